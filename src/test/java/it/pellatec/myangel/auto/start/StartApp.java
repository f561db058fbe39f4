/*
 * Drives one full start of the app and reports it. A Phone built on the working folder launches
 * the app and runs until a MainActivity shows. Each activity it opened is then printed with its
 * class name, its fragment tree and the texts on screen, and a PNG of its window is attempted.
 * Pictures go to target/start, named by screen number and activity class. A drawing failure only
 * changes the printed line, never the test's outcome.
 */
package it.pellatec.myangel.auto.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import it.pellatec.myangel.auto.core.component.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the replacement server and the app under Robolectric, as a phone starts it from the
 * launcher icon, until the main screen shows; prints each screen reached (activity, fragments,
 * visible texts) and saves a PNG of it in target/start/ when Robolectric's native graphics can
 * draw here. Run: mvn -B -ntp -Dkotlin.compiler.daemon=false test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone phone = new Phone(new File("."));
        try {
            phone.launch();
            // Throws an AssertionError after 20 s if no MainActivity shows; the finally below
            // still closes the phone.
            phone.runUntil(() -> phone.showing(MainActivity.class) != null);
            File dir = new File("target/start");
            // The folder must exist before png opens its files; without it each FileOutputStream
            // fails and only "no picture" is printed.
            dir.mkdirs();
            for (int i = 0; i < phone.opened.size(); i++) {
                Activity activity = phone.opened.get(i);
                View screen = activity.getWindow().getDecorView();
                System.out.println("Screen " + (i + 1) + ": " + activity.getClass().getSimpleName());
                if (activity instanceof FragmentActivity) {
                    System.out.println("  fragments: " + fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments()));
                }
                System.out.println("  texts: " + Phone.onScreen(screen));
                System.out.println("  " + png(screen, new File(dir, (i + 1) + "-" + activity.getClass().getSimpleName() + ".png")));
            }
        } finally {
            phone.close();
        }
    }

    private static List<String> fragments(List<Fragment> fragments) {
        List<String> names = new ArrayList<>();
        for (Fragment f : fragments) {
            // Recurses into child fragments, so a fragment with one child prints as "Outer
            // [Inner]" and the whole line as "[Outer [Inner]]".
            names.add(f.getClass().getSimpleName() + (f.getChildFragmentManager().getFragments().isEmpty() ? ""
                    : " " + fragments(f.getChildFragmentManager().getFragments())));
        }
        return names;
    }

    private static String png(View screen, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid
            // out still gets a 1 by 1 picture.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return "picture: " + file;
        } catch (Throwable e) {
            file.delete();
            return "no picture (" + e + ")";
        }
    }
}
