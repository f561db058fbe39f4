/*
 * Replaces the checked text view's own check mark with the theme's single-choice indicator, which
 * is resolved once at construction and drawn as the start compound drawable.
 */
package it.pellatec.myangel.graphics.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatCheckedTextView;

public class CheckedRightTextView extends AppCompatCheckedTextView {

    public CheckedRightTextView(Context context) {
        this(context, null);
    }

    public CheckedRightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedRightTextView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clearing the built-in check mark leaves the theme indicator set below as the only check
        // indicator.
        setCheckMarkDrawable(null);
        final TypedValue out = new TypedValue();
        // The attribute is resolved through references (resolve true), so out.resourceId holds the
        // drawable resource itself.
        context.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, out, true);
        setCompoundDrawablesRelativeWithIntrinsicBounds(out.resourceId, 0, 0, 0);
    }

}
