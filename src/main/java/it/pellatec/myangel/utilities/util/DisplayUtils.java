package it.pellatec.myangel.utilities.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * Classe di utilità relativa alle operazioni sui singoli elementi della View
 *
 */
public abstract class DisplayUtils {

    /** Costruttore di classe protected per evitare l'instanziazione della classe. */
    protected DisplayUtils() {}

    /**
     * Trasforma una misura in DP in PX.
     *
     * @param resources le {@link Resources}
     * @param sizeInDp  la misura in DP
     *
     * @return la misura in PX
     */
    public static int getPxSizeByDp(Resources resources, int sizeInDp) {
        // applyDimension scales by density and returns a float, and the cast truncates it. For
        // example, 10 dp at density 1.5 gives 15 px, and 3 dp at density 1.33 gives 3.99, which
        // becomes 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, resources.getDisplayMetrics());
    }

    /**
     * Restituisce l'altezza dello schermo.
     *
     * @param resources le {@link Resources}
     *
     * @return l'altezza dello schermo
     */
    public static int getDisplayHeight(Resources resources) {
        return resources.getDisplayMetrics().heightPixels;
    }

    /**
     * Restituisce la larghezza dello schermo.
     *
     * @param resources le {@link Resources}
     *
     * @return la larghezza dello schermo
     */
    public static int getDisplayWidth(Resources resources) {
        return resources.getDisplayMetrics().widthPixels;
    }

    /**
     * Calculate the height component of a dimension, relative to a percentage of the current display info, and scaled to the given values.
     *
     * @param resources      le {@link Resources}
     * @param originalHeight la misura originale in px (ad esempio, una proporzione sull'immagine, dove originale indica l'altezza originale).
     * @param percentage     la percentuale relativa sullo schermo: valori compresi tra 0 e 100 (limiti compresi).
     *
     * @return l'altezza relativa.
     */
    public static int getHeightSizeByPercentage(Resources resources, int originalHeight, int percentage) {
        if (percentage < 0 || percentage > 100)
            throw new IllegalArgumentException("The percentage value must be between 0 and 100");

        // The base here is the screen height minus originalHeight. For example, 200 px on a 1920 px
        // screen at 50% gives (1920 - 200) * 50 / 100 = 860.
        final int screenHeight = resources.getDisplayMetrics().heightPixels;
        final int dimension    = screenHeight - originalHeight;

        // At 100% the base is returned unchanged. Below that, integer division truncates toward
        // zero.
        if (percentage == 100) return dimension;

        return dimension * percentage / 100;
    }

    /**
     * Calculate the height component of a dimension, relative to a percentage of the current display info.
     *
     * @param resources  le {@link Resources}
     * @param percentage la percentuale relativa sullo schermo: valori compresi tra 0 e 100 (limiti compresi).
     *
     * @return l'altezza relativa.
     */
    public static int getHeightSizeByPercentage(Resources resources, int percentage) {
        final int screenHeight = resources.getDisplayMetrics().heightPixels;

        return getSizeByPercentage(screenHeight, percentage);
    }


    /**
     * Calculate the width component of a dimension, relative to a percentage of the current display info.
     *
     * @param resources  le {@link Resources}
     * @param percentage la percentuale relativa sullo schermo: valori compresi tra 0 e 100 (limiti compresi).
     *
     * @return la larghezza relativa.
     */
    public static int getWidthSizeByPercentage(Resources resources, int percentage) {
        final int screenWidth = resources.getDisplayMetrics().widthPixels;

        return getSizeByPercentage(screenWidth, percentage);
    }

    /**
     * Shared range check: a percentage outside 0..100 throws IllegalArgumentException, and 0
     * yields 0.
     */
    private static int getSizeByPercentage(int screenSize, int percentage) {
        if (percentage < 0 || percentage > 100)
            throw new IllegalArgumentException("The percentage value must be between 0 and 100");

        if (percentage == 100) return screenSize;

        // Multiplying before dividing keeps precision. For example, 1080 px at 33% gives 35640 /
        // 100 = 356.
        return screenSize * percentage / 100;
    }

    /**
     * Calculate the height component of a dimension relative to a percentage of the current display info (in dp).
     *
     * @param resources  le {@link Resources}
     * @param percentage la percentuale relativa sullo schermo: valori compresi tra 0 e 100 (limiti compresi).
     *
     * @return l'altezza relativa (in dp).
     */
    public static int getDpSizeByPercentage(Resources resources, int percentage) {
        // With COMPLEX_UNIT_PX, applyDimension applies no scaling, so the result equals the pixel
        // height from getHeightSizeByPercentage after the float round trip.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                getHeightSizeByPercentage(resources, percentage),
                resources.getDisplayMetrics()
        );
    }

    /**
     * Calculate the dimensions of display info.
     *
     * @param context il <code>Context</code>
     *
     * @return dimensioni del display (come punto avente come x larghezza come y altezza)
     */
    public static Point getDisplayDimensions(Context context) {
        // The context must provide WINDOW_SERVICE as a WindowManager, or the cast fails.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        // Determina la larghezza
        display.getMetrics(metrics);
        // The width has to be read now, because getRealMetrics below overwrites the same metrics
        // object.
        int width = metrics.widthPixels;

        // Determina l'altezza
        int visibleHeight = metrics.heightPixels;
        int totalHeight = 0;

        // getMetrics gives the area usable by the app, while getRealMetrics gives the full
        // physical display.
        display.getRealMetrics(metrics);
        totalHeight = metrics.heightPixels;

        // In alcuni device possono apparire sia la barra di status che quella di navigazione
        int statusBarHeight = getStatusBarHeight(context);
        int navigationBarHeight = getNavigationBarHeight(context);
        // Example: real height 2340, usable height 2214 and navigation bar 126 give a difference
        // of 126. The status bar, say 63, is then removed, leaving 2151.
        int heightDifference = totalHeight - visibleHeight;

        // A difference of 0, or one equal to the navigation bar alone, means the status bar is
        // still counted in visibleHeight. Any other difference leaves the height untouched.
        if (heightDifference == 0 || heightDifference == navigationBarHeight) {
            // Sottrae l'altezza della barra di status
            visibleHeight -= statusBarHeight;
        }

        return new Point(width, visibleHeight);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform defines no such dimen, and the method then
        // returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform defines no such dimen, and the method then
        // returns 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }
}
