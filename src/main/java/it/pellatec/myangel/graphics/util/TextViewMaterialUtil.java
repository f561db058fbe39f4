/*
 * Loads font files from assets by path and caches each Typeface in a static map keyed by that
 * path, so later calls return the same instance. The public helpers pick a path and apply the font
 * either to a whole TextView or to a range of text.
 */
package it.pellatec.myangel.graphics.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's fonts (assets/fonts), each loaded once and then reused.
 */
public final class TextViewMaterialUtil {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private TextViewMaterialUtil() {
    }

    /**
     * Synchronized so that two threads cannot both miss the cache and create the same font; the
     * context is used only on a miss.
     */
    private static synchronized Typeface get(Context context, String asset) {
        Typeface typeface = CACHE.get(asset);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), asset);
            CACHE.put(asset, typeface);
        }
        return typeface;
    }

    public static Typeface getBold(Context context) {
        return get(context, "fonts/Raleway-ExtraBold.ttf");
    }

    public static Typeface getBoldRoboto(Context context) {
        return get(context, "fonts/Roboto-Bold.ttf");
    }

    public static Typeface getRobotoRegular(Context context) {
        return get(context, "fonts/Roboto-Regular.ttf");
    }

    public static void setTypefaceRalewayExtra(Context context, TextView textView) {
        textView.setTypeface(getBold(context));
    }

    public static void setTypefaceRalewayExtraBold(Context context, TextView textView) {
        textView.setTypeface(getBold(context), Typeface.BOLD);
    }

    /**
     * The text with [start, end) in the bold font.
     */
    public static SpannableStringBuilder setBold(Context context, String text, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The indices must lie within the text, or setSpan throws. Example: "Ciao Mario" with 5
        // and 10 sets "Mario" in the bold font. The exclusive flag keeps text inserted at either
        // edge out of the span.
        builder.setSpan(new CustomTypefaceSpan("", getBold(context)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
