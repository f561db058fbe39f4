package it.pellatec.myangel.auto.mycar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import it.pellatec.myangel.api.model.GlobalSingleton;
import it.pellatec.myangel.api.executor.LoginExecutor;
import it.pellatec.myangel.api.executor.crypt.CryptKey;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.server.MyAngelServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A phone under Robolectric against the replacement server: it opens the activities the app
 * starts (the one below pauses), closes the ones it finishes (the one below gets the result), and
 * touches views with real touch events in whichever window shows them.
 */
final class MyCarPhone {

    final MyAngelServer server;
    final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    MyCarPhone() throws Exception {
        server = new MyAngelServer(new File("."));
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

    /** The app started from its icon; with a user, logged in as the login screen does, then the home again. */
    MainActivity start(String user, String password) throws Exception {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        runUntil(() -> top() instanceof MainActivity);
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
        if (user != null) {
            new LoginExecutor(app).user(user, password).getServiceResponse();
        }
        open(MainActivity.getRestartMainActivityIntent(app));
        idle();
        return (MainActivity) top();
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void open(Intent intent) {
        if (!stack.isEmpty()) {
            stack.peek().pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void closeTop() {
        ActivityController<? extends Activity> done = stack.pop();
        int code = shadowOf(done.get()).getResultCode();
        Intent data = shadowOf(done.get()).getResultIntent();
        Intent request = done.get().getIntent();
        done.pause().stop().destroy();
        if (!stack.isEmpty()) {
            if (code != Activity.RESULT_CANCELED) {
                shadowOf(stack.peek().get()).receiveResult(request, code, data);
            }
            stack.peek().resume();
        }
    }

    /** The back key on the top activity. */
    void back() {
        top().onBackPressed();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the loopers, opening and closing activities, until the condition holds (40 s at most). */
    void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(started);
                    idle();
                }
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                closeTop();
                idle();
            }
            // One that finishes below the top (after starting the next) just goes.
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    stack.remove(c);
                    c.pause().stop().destroy();
                }
            }
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out; showing " + top() + ": " + texts());
    }

    /** The root views of the windows on screen, topmost first (activities, dialogs, sheets). */
    static List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(MyCarPhone.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        List<View> out = new ArrayList<>();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown()) {
                out.add(views.get(i));
            }
        }
        return out;
    }

    /** The texts on screen, topmost window first. */
    static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View w : windows()) {
            for (TextView t : textViews(w)) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The texts of the top activity. */
    List<String> topTexts() {
        List<String> out = new ArrayList<>();
        for (TextView t : textViews(top().getWindow().getDecorView())) {
            out.add(t.getText().toString());
        }
        return out;
    }

    private static List<TextView> textViews(View view) {
        List<TextView> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static TextView text(String text) {
        for (View w : windows()) {
            for (TextView t : textViews(w)) {
                if (t.getText().toString().equals(text)) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The topmost shown view with this id, or null. */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(int id) {
        for (View w : windows()) {
            View v = w.findViewById(id);
            if (v != null && v.isShown()) {
                return (T) v;
            }
        }
        return null;
    }

    /** A finger put down at (x, y) of the view, moved to (toX, y) step by step, and lifted. */
    void drag(View view, float x, float y, float toX) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(root, down, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        // A finger moves a few pixels between two frames.
        int steps = Math.max(1, (int) Math.abs(toX - x) / 4);
        for (int i = 1; i <= steps; i++) {
            touch(root, down, down + i * 8, MotionEvent.ACTION_MOVE, at[0] + x + (toX - x) * i / steps, at[1] + y);
            draw(root);
        }
        touch(root, down, down + steps * 8 + 8, MotionEvent.ACTION_UP, at[0] + toX, at[1] + y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(root);
    }

    void tap(View view, float x, float y) {
        drag(view, x, y, x);
    }

    void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    void tap(String text) throws InterruptedException {
        runUntil(() -> text(text) != null);
        tap(text(text));
    }

    void tap(int id) throws InterruptedException {
        runUntil(() -> view(id) != null);
        tap((View) view(id));
    }

    private static void touch(View root, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A frame drawn, as the screen does after each touch (the list's decorations draw then). */
    private static void draw(View root) {
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
    }
}
