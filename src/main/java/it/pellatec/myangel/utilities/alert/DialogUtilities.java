package it.pellatec.myangel.utilities.alert;

import android.app.Dialog;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import it.pellatec.myangel.utilities.util.DisplayUtils;

/**
 * Places and sizes a dialog's window. The dialog's content view is never touched, so these can be
 * called after setContentView.
 */
public abstract class DialogUtilities {

    protected DialogUtilities() {
        super();
    }

    /**
     * Centred, as wide as the display less marginPx on each side.
     */
    public static void setCenterDialog(Dialog dialog, int marginPx) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(DisplayUtils.getDisplayWidth(dialog.getContext().getResources()) - 2 * marginPx,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * At the bottom, full width.
     */
    public static void setBottomDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * At the end side, full height, as wide as the display less marginPx. The window alone is
     * placed; the view (the dialog's content) is left as it is.
     */
    public static void setEndDialog(Dialog dialog, View view, int marginPx) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.END | Gravity.TOP);
        window.setLayout(DisplayUtils.getDisplayWidth(dialog.getContext().getResources()) - marginPx,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void setMargins(Dialog dialog, int margin) {
        setMargins(dialog, margin, margin, margin, margin);
    }

    /**
     * Puts the window's top-left corner at (left, top) and sizes it to the display less the
     * margins. A top past the display height gives a negative height (WRAP_CONTENT for -2), and
     * the window manager keeps the window on screen, at the bottom.
     */
    public static void setMargins(Dialog dialog, int left, int top, int right, int bottom) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = left;
        params.y = top;
        window.setAttributes(params);
        Point p = DisplayUtils.getDisplayDimensions(dialog.getContext());
        window.setLayout(p.x - left - right, p.y - top - bottom);
    }
}
