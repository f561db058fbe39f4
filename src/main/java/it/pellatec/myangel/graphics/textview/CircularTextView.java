/*
 * Shows centered text on a circle drawable background that can be recolored. setColor and
 * setColorInt tint the background's current GradientDrawable, so they rely on the background still
 * being the circle set by setDefaultBackground or another gradient shape; any other drawable makes
 * the cast fail.
 */
package it.pellatec.myangel.graphics.textview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;

public class CircularTextView extends AppCompatTextView {

    public CircularTextView(Context context) {
        this(context, null);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setDefaultBackground();
    }

    /**
     * Resolves a color resource to its value, then delegates to setColorInt.
     */
    public void setColor(@ColorRes int color) {
        setColorInt(getResources().getColor(color));
    }

    public void setColorInt(@ColorInt int color) {
        getGradientDrawable().setColor(color);
        // Recoloring also switches the label to the bold typeface.
        setTypeface(TextViewMaterialUtil.getBold(getContext()));
    }

    private GradientDrawable getGradientDrawable() {
        // mutate() keeps the new color from reaching other views that share the same drawable
        // resource, and getCurrent() picks the active child when the background is a state-list
        // drawable.
        return (GradientDrawable) getBackground().mutate().getCurrent();
    }

    public void setDefaultBackground() {
        setBackgroundResource(R.drawable.circle);
    }
}
