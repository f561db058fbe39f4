package it.pellatec.myangel.auto.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import it.pellatec.myangel.api.model.GlobalSingleton;
import it.pellatec.myangel.api.executor.crypt.CryptKey;
import it.pellatec.myangel.server.MyAngelServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric: the replacement server on the port of the
 * app's settings, the launcher intent, the loopers, and every activity the app starts opened as a
 * phone opens it (Robolectric only records started intents).
 */
final class Phone {

    final MyAngelServer server;
    final Application app = RuntimeEnvironment.getApplication();
    /** Activities opened so far, oldest first. */
    final List<Activity> opened = new ArrayList<>();

    Phone(File projectDir) throws Exception {
        server = new MyAngelServer(projectDir);
        server.start();
        // A user logged in by an earlier test of this JVM is not known to the new server
        GlobalSingleton.getInstance().setUtente(null);
        GlobalSingleton.getInstance().setUserLogged(null);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        ShadowBuild.setTags("release-keys");
    }

    void close() {
        server.stop();
        CryptKey.setPublicKeyServer(null);
    }

    /** Taps the launcher icon: the app's launcher activity with its launcher intent. */
    Activity launch() {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller.get());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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

    /** The last opened activity of that type still showing, or null. */
    <T extends Activity> T showing(Class<T> type) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity a = opened.get(i);
            if (type.isInstance(a) && !a.isFinishing()) {
                return type.cast(a);
            }
        }
        return null;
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

    /** The texts a user sees in the view tree, in drawing order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Laid-out views outside the window (a pager's next page) are not seen either.
        boolean onScreen = view.getWidth() == 0 || view.getGlobalVisibleRect(new Rect());
        if (onScreen && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
