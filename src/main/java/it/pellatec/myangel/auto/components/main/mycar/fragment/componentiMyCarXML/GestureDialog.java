/*
 * A dialog whose content is given only through setView(View); every other way of setting content
 * throws. setView adds a swipe listener, and a downward swipe closes the dialog. setBehavior and
 * setHeight both go through setMargins. setMargins pins the window to the top of the screen, moves
 * it down by a top offset, and sizes it to the usable display area minus the margins. It also puts
 * an empty full-size LinearLayout in as content through the superclass. getDisplayDimensions works
 * out that usable area, taking the status bar off only when the gap between the real and the
 * usable height allows for no system bar other than the soft navigation bar.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment.componentiMyCarXML;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.utilities.OnSwipeTouchListener;

public class GestureDialog extends AlertDialog {

    public GestureDialog(Context context) {
        super(context);
    }

    /**
     * Replaced with a new empty layout each time setMargins runs.
     */
    private LinearLayout root;

    public enum Behavior {
        BOTTOM_SHEET, DIALOG
    }

    /**
     * BOTTOM_SHEET leaves a 90-pixel gap above the window and sets the window animation style.
     * DIALOG leaves the window as it is.
     */
    public void setBehavior(Behavior behavior) {
        switch (behavior) {
            case BOTTOM_SHEET:
                setMargins(0, 90, 0, 0);
                getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                break;
            case DIALOG:
                break;
        }
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        // Content-setting overloads throw so that every view goes through setView(View), which
        // adds the swipe handling.
        throw new UnsupportedOperationException("setContentView -> Use setView");
    }

    @Override
    public void setContentView(@NonNull View view) {
        throw new UnsupportedOperationException("setContentView -> Use setView");
    }

    @Override
    public void addContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException("addContentView -> Use setView");
    }

    @Override
    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        throw new UnsupportedOperationException("setView(View, int, int, int, int) -> Use setView");
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        view.setOnTouchListener(new OnSwipeTouchListener(getOwnerActivity()) {
            @Override
            public void onSwipeTop() {
                print("Swipe to TOP");
            }

            @Override
            public void onSwipeRight() {
                print("Swipe to END");
            }

            @Override
            public void onSwipeLeft() {
                print("Swipe to LEFT");
            }

            // Of the four directions, only a downward swipe dismisses the dialog.
            @Override
            public void onSwipeBottom() {
                print("Swipe to BOTTOM");
                dismiss();
            }

        });
    }

    /**
     * Takes a percentage of usable display height and turns it into a top offset. For example,
     * with a height of 2000 and perCent 40, result is 800, the top margin is 1200, and setMargins
     * gives the window 2000 - 1200 = 800 pixels.
     */
    public void setHeight(int perCent) {
        Context context = this.getContext();
        Point displayDimensions = getDisplayDimensions(context);
        int result = displayDimensions.y * perCent / 100;
        print("getDisplayDimensions(getContext()).y " + displayDimensions.y);
        print("heightPerCent " + perCent);
        print("Result " + result);
        setMargins(0, displayDimensions.y - result, 0, 0);
    }

    private void setMargins(int left, int top, int right, int bottom) {
        Window window = getWindow();
        // With no window yet, nothing is changed, not even the content or root.
        if (window == null) {
            return;
        }

        Context context = this.getContext();
        root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Calls the superclass directly, because this class's own setContentView overrides throw.
        super.setContentView(root);

        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = left;
        params.y = top;
        window.setAttributes(params);

        Point displayDimensions = getDisplayDimensions(context);
        // The window fills what the margins leave. For example, a 1080x1860 area with top 90 gives
        // 1080x1770.
        window.setLayout(displayDimensions.x - left - right, displayDimensions.y - top - bottom);
    }

    private Point getDisplayDimensions(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;
        display.getRealMetrics(dm);
        int realHeight = dm.heightPixels;
        int statusBarHeight = getStatusBarHeight(context);
        int navigationBarHeight = getNavigationBarHeight(context);
        // This is the height hidden from the app metrics. For example, with a real height of 2040,
        // a usable height of 1920 and a navigation bar of 120, the delta equals the bar height, so
        // a 60-pixel status bar is also taken off, giving 1860. Any other delta leaves the height
        // unchanged.
        int heightDelta = realHeight - displayHeight;
        if (heightDelta == 0 || heightDelta == navigationBarHeight) {
            // we have only soft navbar, or none
            displayHeight -= statusBarHeight;
        }
        return new Point(displayWidth, displayHeight);
    }

    private void print(String s) {
    }

    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the system dimension is missing, so the height stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // As with the status bar, a missing resource makes this return 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
