/*
 * Text view that draws with Raleway fonts from the app assets, and switches to Roboto whenever its
 * text contains a digit at draw time. Fonts are loaded through a static cache keyed by asset path,
 * so each file is read once per process.
 */
package it.pellatec.myangel.graphics.editText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

public class CustTextView extends AppCompatTextView {
    public CustTextView(Context context) {
        this(context, null);
    }

    public CustTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Goes through super.setTypeface so the style mapping in the override below is skipped.
        init();
    }

    private void init() {
        Typeface myTypeface =   FontCache.getTypeface("fonts/Raleway-Regular.ttf", getContext());
        super.setTypeface(myTypeface);
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (tf != null) {
            switch (tf.getStyle()) {
                case Typeface.BOLD: {
                    Typeface myTypeface = FontCache.getTypeface("fonts/Raleway-ExtraBold.ttf", getContext());
                    super.setTypeface(myTypeface);
                    return;
                }
                case Typeface.BOLD_ITALIC: {
                    Typeface myTypeface = FontCache.getTypeface("fonts/Raleway-ExtraBoldItalic.ttf", getContext());
                    super.setTypeface(myTypeface);
                    return;
                }
            }
        }
        super.setTypeface(tf);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        //ridefnisco il typeface in base al contenuto della stringa e al tipo del carattere
        if(hasDigit(super.getText().toString())){
            Typeface newFont = FontCache.getTypeface("fonts/Roboto-Regular.ttf", getContext());

            if(super.getTypeface().getStyle() == Typeface.BOLD){
                newFont = FontCache.getTypeface("fonts/Roboto-Bold.ttf", getContext());
                super.setTypeface(newFont);
            }

            super.setTypeface(newFont);
        }
        super.onDraw(canvas);
    }


   /**
    * True when any digit appears, e.g. "Room 4" gives true and "Room" gives false.
    */
   private boolean hasDigit(String str){
        return str.toString().matches(".*\\d+.*");
    }


    public static class FontCache {

        /**
         * Shared by every instance, keyed by asset path.
         */
        private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

        public static Typeface getTypeface(String fontname, Context context) {
            Typeface typeface = fontCache.get(fontname);

            if (typeface == null) {
                try {

                    // A failed load returns null without caching anything, so the next call tries
                    // the asset again.
                    typeface = Typeface.createFromAsset(context.getAssets(), fontname);
                } catch (Exception e) {
                    return null;
                }

                fontCache.put(fontname, typeface);
            }

            return typeface;
        }

    }

}
