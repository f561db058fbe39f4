package it.pellatec.myangel.auto.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import it.pellatec.myangel.auto.Handset;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric: the replacement server on the port of the
 * app's settings, the launcher intent, the loopers, and every activity the app starts opened as a
 * phone opens it (Robolectric only records started intents).
 */
final class Phone extends Handset {

    Phone(File projectDir) throws Exception {
        super(projectDir);
    }

    /** Taps the launcher icon: the app's launcher activity with its launcher intent. */
    Activity launch() {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    Activity open(Intent intent) {
        return build(intent).get();
    }

    /** Runs the main looper and opens started activities until the condition holds (20 s at most). */
    void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric hands back the most recent start first: open them in start order.
            List<Intent> started = new ArrayList<>();
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, i);
            }
            for (Intent i : started) {
                if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(i);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out; opened: " + opened);
    }

    /** The fragment in the container, and the fragment it shows in turn, innermost last. */
    static List<Fragment> fragments(Activity activity, int containerId) {
        List<Fragment> out = new ArrayList<>();
        Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
        while (f != null) {
            out.add(f);
            List<Fragment> children = f.getChildFragmentManager().getFragments();
            f = children.isEmpty() ? null : children.get(0);
        }
        return out;
    }

    /** The texts a user sees on screen in the view tree, in drawing order. */
    static List<String> onScreen(View view) {
        List<String> out = new ArrayList<>();
        for (TextView t : textViews(view)) {
            // Laid-out views outside the window (a pager's next page) are not seen either.
            if (t.getWidth() == 0 || t.getGlobalVisibleRect(new Rect())) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }
}
