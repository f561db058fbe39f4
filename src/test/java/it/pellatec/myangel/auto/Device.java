package it.pellatec.myangel.auto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import it.pellatec.myangel.api.executor.LoginExecutor;
import it.pellatec.myangel.auto.core.component.main.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A phone under Robolectric against the replacement server: it opens what the app starts (the
 * one below pauses), closes what the app finishes (the one below gets the result and resumes),
 * and taps views with real touch events in whichever window shows them.
 */
public final class Device extends Handset {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    public Device() throws Exception {
        super(new File("."));
    }

    /** Starts the app from its icon (splash, handshake); with a user, logs it in; opens the home. */
    public MainActivity start(String user, String password) throws Exception {
        launch();
        if (user != null) {
            login(user, password);
        }
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
        open(MainActivity.getRestartMainActivityIntent(app));
        idle();
        return (MainActivity) top();
    }

    /** Taps the app's icon and waits for the home (the handshake is done by then), loaded: no spinner over it. */
    public void launch() throws Exception {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        runUntil(() -> top() instanceof MainActivity && windows().indexOf(top().getWindow().getDecorView()) == 0);
    }

    /** The login the login screen makes: the user and its credentials are stored. */
    public void login(String user, String password) throws Exception {
        new LoginExecutor(app).user(user, password).getServiceResponse();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public void open(Intent intent) {
        if (!stack.isEmpty()) {
            stack.peek().pause();
        }
        stack.push(build(parcelled(intent)));
    }

    /** The copy the system hands over: intents cross processes as parcels. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private void closeTop() {
        ActivityController<? extends Activity> done = stack.pop();
        Activity finished = done.get();
        int code = shadowOf(finished).getResultCode();
        Intent data = shadowOf(finished).getResultIntent();
        done.pause().stop().destroy();
        if (!stack.isEmpty()) {
            if (code != Activity.RESULT_CANCELED) {
                shadowOf(stack.peek().get()).receiveResult(finished.getIntent(), code, data == null ? null : parcelled(data));
            }
            stack.peek().resume();
        }
    }

    /** Runs what is due on the main thread, with the clock moved on a frame (scrolls move on). */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        for (View w : windows()) {
            scroll(w);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What drawing a frame does for scrolls in progress (Robolectric draws none). */
    private static void scroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The phone turned: the top activity is destroyed and made again from its saved state. */
    public void rotate() {
        stack.peek().recreate();
        idle();
    }

    /** The back key on the top activity. */
    public void back() {
        top().onBackPressed();
        idle();
    }

    /** Runs the loopers, opening and closing activities, until the condition holds (40 s at most). */
    public void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(started);
                    idle();
                } else {
                    outside.add(started);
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

    /** The windows of the activity on top (its own, its dialogs and sheets), topmost first. */
    public List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(Device.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        List<View> out = new ArrayList<>();
        for (int i = views.size() - 1; i >= 0; i--) {
            Context c = views.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            boolean ofTop = c == top() || (top() != null && views.get(i) == top().getWindow().getDecorView());
            if (ofTop && views.get(i).isShown()) {
                out.add(views.get(i));
            }
        }
        // The activity's own window lies under its dialogs, even one shown before it was added.
        if (top() != null && out.remove(top().getWindow().getDecorView())) {
            out.add(top().getWindow().getDecorView());
        }
        return out;
    }

    /** The texts on screen, topmost window first. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View w : windows()) {
            for (TextView t : textViews(w)) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The topmost view showing exactly this text, or null. */
    public TextView text(String text) {
        for (View w : windows()) {
            for (TextView t : textViews(w)) {
                if (t.getText().toString().equals(text)) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The topmost view with this id, or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        for (View w : windows()) {
            View v = w.findViewById(id);
            if (v != null && v.isShown()) {
                return (T) v;
            }
        }
        return null;
    }

    /**
     * A finger on the middle of the view and lifted again (a list row: the list's own item click),
     * once no window lies over the view's own: as on a phone, a spinner showing takes the finger.
     */
    public void tap(View view) throws InterruptedException {
        runUntil(() -> view.isLaidOut() && view.getWidth() > 0 && view.getGlobalVisibleRect(new Rect())
                && windows().indexOf(view.getRootView()) == 0);
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        touch(view.getRootView(), now, now, MotionEvent.ACTION_DOWN, x, y);
        touch(view.getRootView(), now, now + 50, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    public void tap(String text) throws InterruptedException {
        runUntil(() -> text(text) != null);
        tap(text(text));
    }

    public void tap(int id) throws InterruptedException {
        runUntil(() -> view(id) != null);
        tap((View) view(id));
    }

    /** Types into the field (an EditText, or the one inside the given layout). */
    public void type(int id, String text) throws InterruptedException {
        runUntil(() -> view(id) != null);
        View v = view(id);
        EditText field = v instanceof EditText ? (EditText) v : ((com.google.android.material.textfield.TextInputLayout) v).getEditText();
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
        idle();
    }

    /** A finger put down at (x, y) of the view, moved to (toX, y) step by step, and lifted. */
    public void drag(View view, float x, float y, float toX) {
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

    /** A finger down and up at (x, y) of the view, with a frame drawn after it. */
    public void tap(View view, float x, float y) {
        drag(view, x, y, x);
    }

    private static void touch(View root, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A frame drawn, as the screen does after each touch (a list's decorations draw then). */
    private static void draw(View root) {
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
    }
}
