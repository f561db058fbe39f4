package it.pellatec.myangel.auto.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.android.controller.ActivityController;

import it.pellatec.myangel.auto.Handset;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.graphics.editText.MaterialEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric for the account screens: the replacement
 * server on the port of the app's settings, the launcher intent, and the system's work that
 * Robolectric only records (started activities are opened, finished ones destroyed, a task
 * cleared by FLAG_ACTIVITY_CLEAR_TASK).
 */
final class AccountPhone extends Handset {

    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    AccountPhone() throws Exception {
        super(new File("."), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    /** Starts the app from the launcher until the main screen shows. */
    MainActivity launch() throws InterruptedException {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        runUntil(() -> showing(MainActivity.class) != null);
        return showing(MainActivity.class);
    }

    /** Selects the Profile tab of the showing main screen; returns the fragment it shows inside. */
    Fragment profileTab() throws InterruptedException {
        final MainActivity main = showing(MainActivity.class);
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout_navigation);
        tabs.setSelectedItemId(tabs.getMenu().getItem(3).getItemId());
        runUntil(() -> inner(main) != null || main.isFinishing());
        return inner(main);
    }

    private static Fragment inner(MainActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.tab_layout_content_fl);
        if (tab == null || tab.getChildFragmentManager().getFragments().isEmpty()) {
            return null;
        }
        Fragment f = tab.getChildFragmentManager().getFragments().get(0);
        return f.getView() != null ? f : null;
    }

    Activity open(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Activity a : opened) {
                a.finish();
            }
        }
        ActivityController<? extends Activity> controller = build(intent);
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Does the system's share of the work until the condition holds (30 s at most). */
    void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(started);
                } else {
                    outside.add(started);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (Activity a : new ArrayList<>(opened)) {
                ActivityController<? extends Activity> c = controllers.get(a);
                if (a.isFinishing() && !a.isDestroyed()) {
                    c.pause().stop().destroy();
                }
            }
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out; opened: " + opened + ", texts: " + texts(top()));
    }

    /** The fragment of the topmost showing ContentActivity, when it is of that type. */
    <T extends Fragment> T screen(Class<T> type) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity a = opened.get(i);
            if (!a.isFinishing()) {
                Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.content_container);
                return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
            }
        }
        return null;
    }

    /** Waits for the screen with that fragment on top. */
    <T extends Fragment> T await(Class<T> type) throws InterruptedException {
        runUntil(() -> screen(type) != null);
        return screen(type);
    }

    private View top() {
        Dialog d = dialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).isFinishing()) {
                return opened.get(i).getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Waits for a dialog showing that text and returns its texts. */
    List<String> awaitDialog(String text) throws InterruptedException {
        runUntil(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains(text));
        return texts(dialog().getWindow().getDecorView());
    }

    /** Taps the view of the topmost window (dialog or screen) that shows exactly this text. */
    void tap(String text) throws InterruptedException {
        View v = find(top(), text);
        if (v == null) {
            throw new AssertionError("No \"" + text + "\" in " + texts(top()));
        }
        v.performClick();
        runUntil(() -> true);
    }

    void tap(Object holder, int id) throws InterruptedException {
        View v = holder instanceof Fragment ? ((Fragment) holder).getView().findViewById(id)
                : holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((View) holder).findViewById(id);
        v.performClick();
        runUntil(() -> true);
    }

    static void type(Fragment screen, int id, String text) {
        View v = screen.getView().findViewById(id);
        if (v instanceof MaterialEditText) {
            ((MaterialEditText) v).setValue(text);
        } else {
            ((TextView) v).setText(text);
        }
    }

    /** The first view of that type in the tree, or null. */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        for (TextView t : textViews(view)) {
            if (text.equals(t.getText().toString())) {
                return t;
            }
        }
        return null;
    }
}
