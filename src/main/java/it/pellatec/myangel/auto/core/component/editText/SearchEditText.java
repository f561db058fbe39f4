/*
 * Compound search field that inflates a layout around a CustomizableEditText. It puts a clear icon
 * at the end and allows an optional start icon, both sized to the same fixed square. Click, focus
 * and keyboard calls on the container are forwarded to the inner field, so callers can treat the
 * whole view as the input.
 */
package it.pellatec.myangel.auto.core.component.editText;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.editText.CustomizableEditText;
import it.pellatec.myangel.utilities.tagmanager.Tag;

public class SearchEditText extends ConstraintLayout {

    /**
     * Width and height in raw pixels for every icon this view sets, so icons are not scaled by
     * screen density.
     */
    private static final int BOUNDS_ICON_END = 60;

    private CustomizableEditText editText;

    private Tag tag;


    public SearchEditText(@NonNull Context context) {
        this(context, null);
    }

    public SearchEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // The layout must be inflated into this view before findViewById, and every public method
        // relies on editText being non-null afterwards.
        inflate(getContext(), R.layout.search_edit_text, this);

        editText = findViewById(R.id.google_places_search_layout_editText);

        setBackgroundResource(android.R.color.transparent);

        Drawable icon = getResources().getDrawable(R.mipmap.x_piccola_border);
        icon.setBounds(0, 0, BOUNDS_ICON_END, BOUNDS_ICON_END);
        // Bounds must be set before setCompoundDrawablesRelative, which does not size drawables
        // itself; the start slot is left empty for setLeftEditTextIcon.
        editText.setCompoundDrawablesRelative(null, null, icon, null);
        editText.setOnDrawableClickListener(new CustomizableEditText.DrawableClickListener() {
            @Override
            public void onDrawableClick(Drawable drawable, CustomizableEditText.DrawableClickListener.DrawablePosition target) {
                // Clear the text when the end icon is tapped
                if (target == CustomizableEditText.DrawableClickListener.DrawablePosition.END) {
                    // Only a tap on the end icon clears the text; null leaves the field empty.
                    editText.setText(null);
                }
            }
        });
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setLeftEditTextIcon(@DrawableRes int drawableId) {
        try {
            Drawable icon = getResources().getDrawable(drawableId);
            icon.setBounds(0, 0, BOUNDS_ICON_END, BOUNDS_ICON_END);
            Drawable[] drawables = editText.getCompoundDrawablesRelative();
            // The array order is start, top, end, bottom, so only the start icon is replaced and
            // the clear icon at index 2 is kept. Failures such as an unknown resource id are
            // printed, and the icons stay as they were.
            editText.setCompoundDrawablesRelative(icon, drawables[1], drawables[2], drawables[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLeftEditTextIcon(Drawable drawable) {
        try {
            // This sets the bounds on the caller's drawable itself. A null drawable throws inside
            // the try, so it is printed and ignored.
            drawable.setBounds(0, 0, BOUNDS_ICON_END, BOUNDS_ICON_END);
            Drawable[] drawables = editText.getCompoundDrawablesRelative();
            editText.setCompoundDrawablesRelative(drawable, drawables[1], drawables[2], drawables[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so it only has effect while the view is attached to a
        // window.
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    public void showKeyBoard() {
        // The no-argument requestFocus asks for FOCUS_DOWN, which the override below forwards to
        // the inner field before the keyboard is requested for it.
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // The listener is set on both the container and the inner field, so taps on the field
        // itself reach it too.
        setEditTextOnClickListener(l);
    }

    public void setEditTextOnClickListener(@Nullable OnClickListener l) {
        editText.setOnClickListener(l);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Only FOCUS_DOWN is forwarded to the inner field; the returned value always comes from
        // the container's own request.
        if (direction == FOCUS_DOWN) {
            editText.requestFocus();
        }

        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public CustomizableEditText getEditText() {
        return editText;
    }

}
