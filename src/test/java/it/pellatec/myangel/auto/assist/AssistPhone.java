package it.pellatec.myangel.auto.assist;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import it.pellatec.myangel.api.executor.LoginExecutor;
import it.pellatec.myangel.auto.Handset;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.AssistenceFragment;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.espertoSulPosto.EspertoSulPostoService;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.directions.DirectionsServer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric for the assistance tab: the replacement
 * backend and Directions servers on the ports of the app's settings, a phone with a location
 * fix and the permissions granted, and the system's work Robolectric only records: started
 * activities and services are run, finished activities destroyed, permission requests answered.
 */
final class AssistPhone extends Handset {

    private final DirectionsServer directions;
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<Activity, ShadowActivity.PermissionsRequest> answered = new HashMap<>();
    private final Map<Activity, Activity> openers = new HashMap<>();

    /** A phone with a location fix at lat, lng; a null lat gives one that has no fix yet. */
    AssistPhone(Double lat, double lng) throws Exception {
        super(new File("."), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        directions = new DirectionsServer(new File("."));
        directions.start();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat == null ? 0 : lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (lat != null) {
            shadowOf(lm).simulateLocation(fix);
        }
    }

    /** The Directions service stops answering. */
    void stopDirections() {
        directions.stop();
    }

    @Override
    public void close() {
        for (ServiceController<? extends Service> s : services.values()) {
            s.destroy();
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("IntentService[")) {
                t.interrupt();
            }
        }
        directions.stop();
        // the app's process ends: its screens go, and with them their place in the app's static state
        for (ActivityController<? extends Activity> c : controllers.values()) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        new EspertoSulPostoService().stop(app);
        super.close();
    }

    /** Starts the app from the launcher, logs the user in and shows the Assistance tab. */
    AssistenceFragment assistanceTab() throws Exception {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        runUntil(() -> showing(MainActivity.class) != null);
        new LoginExecutor(app).user("mario.rossi", "Password1").getServiceResponse();
        MainActivity main = showing(MainActivity.class);
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout_navigation);
        tabs.setSelectedItemId(tabs.getMenu().getItem(1).getItemId());
        runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.tab_layout_content_fl) instanceof AssistenceFragment);
        return (AssistenceFragment) main.getSupportFragmentManager().findFragmentById(R.id.tab_layout_content_fl);
    }

    Activity open(Intent intent) {
        Activity opener = showing(Activity.class);
        ActivityController<? extends Activity> controller = build(intent);
        openers.put(controller.get(), opener);
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The phone turned: the activity is destroyed and made again from its saved state; the new one. */
    Activity rotate(Activity a) {
        ActivityController<? extends Activity> c = controllers.remove(a);
        c.recreate();
        controllers.put(c.get(), c);
        openers.put(c.get(), openers.remove(a));
        opened.set(opened.indexOf(a), c.get());
        return c.get();
    }

    /** Does the system's share of the work until the condition holds (40 s at most). */
    void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            step();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out; opened: " + opened);
    }

    private void step() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                open(started);
            } else {
                outside.add(started);
            }
        }
        while ((started = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> s = services.remove(started.getComponent().getClassName());
            if (s != null) {
                s.destroy();
            }
        }
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            try {
                String name = started.getComponent().getClassName();
                ServiceController<? extends Service> s = services.get(name);
                if (s == null) {
                    s = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create();
                    services.put(name, s);
                }
                s.withIntent(started).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Activity a : new ArrayList<>(opened)) {
            ActivityController<? extends Activity> c = controllers.get(a);
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            if (asked != null && !a.isFinishing() && answered.get(a) != asked) {
                answered.put(a, asked);
                int[] results = new int[asked.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    results[i] = app.checkSelfPermission(asked.requestedPermissions[i]);
                }
                a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            }
            if (a.isFinishing() && c != null && !a.isDestroyed()) {
                c.pause().stop().destroy();
                Activity opener = openers.get(a);
                if (opener != null && !opener.isFinishing()) {
                    try {
                        shadowOf(opener).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    } catch (RuntimeException notStartedForResult) {
                        // started without asking for a result
                    }
                }
            }
        }
    }

    /** The fragment a showing ContentActivity holds, when it is of that type. */
    <T extends Fragment> T screen(Class<T> type) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity a = opened.get(i);
            Fragment f = a.isFinishing() ? null : ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.content_container);
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A finger down and up in the middle of the view, as its window receives it. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the views with that id, in drawing order. */
    static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        collectId(view, id, out);
        return out;
    }

    private static void collectId(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectId(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The first view in the tree showing that text, or null. */
    static View withText(View view, String text) {
        for (TextView t : textViews(view)) {
            if (text.equals(t.getText().toString().trim())) {
                return t;
            }
        }
        return null;
    }
}
