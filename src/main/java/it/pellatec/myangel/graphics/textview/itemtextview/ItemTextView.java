/*
 * A horizontal row inflated from a layout, holding an optional start icon, a bold label and an end
 * frame. Subclasses provide the end view through initEndView, which init calls from the
 * constructor and adds to the frame with its starting visibility. Setting a click listener, or
 * declaring one in XML, applies a pressed background through initOnClick, which subclasses extend.
 */
package it.pellatec.myangel.graphics.textview.itemtextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;

public class ItemTextView extends LinearLayout {

    protected TextView textTextView;

    protected ImageView imageView;

    protected FrameLayout endLayout;


    public ItemTextView(Context context) {
        this(context, null);
    }

    public ItemTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_text_view_layout, this);
        imageView = (ImageView) findViewById(R.id.itemTextViewImageView);
        // The icon stays hidden until setIcon supplies an image.
        imageView.setVisibility(GONE);
        textTextView = (TextView) findViewById(R.id.itemTextViewtextTextView);
        textTextView.setTypeface(TextViewMaterialUtil.getBold(getContext()));

        endLayout = (FrameLayout) findViewById(R.id.itemTextViewEndLayout);

        // This runs from the base constructor, so overrides run before subclass field initializers
        // and constructor bodies. They must not depend on subclass fields.
        final InitData initData = initEndView();
        // A null result, the base default, leaves the end frame empty and at the visibility given
        // in the layout.
        if(initData != null) {
            endLayout.addView(initData.endView);
            endLayout.setVisibility(initData.visibilityStart);
        }
        // A listener declared with android:onClick was set by the View constructor, before the
        // views above existed.
        if (hasOnClickListeners()) {
            initOnClick();
        }
    }

    /**
     * Setting any listener, null included, also applies the pressed background through
     * initOnClick; during the View constructor, init applies it instead.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        if (endLayout != null) {
            initOnClick();
        }
    }

    protected void initOnClick() {
        setBackgroundResource(R.drawable.material_square_click);
    }

    public void setText(int resId) {
        textTextView.setText(resId);
    }

    public void setText(CharSequence text) {
        textTextView.setText(text);
    }

    public void setIcon(int resId) {
        imageView.setImageResource(resId);
        // Setting an icon is the only way the hidden icon becomes visible.
        imageView.setVisibility(VISIBLE);
    }

    public void setIcon(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(VISIBLE);
    }

    public void setTextColor(int color) {
        textTextView.setTextColor(color);
    }

    /**
     * The cast is unchecked, so a wrong type argument only fails at the caller's assignment.
     * Returns null when no end view was added.
     */
    public <T extends View> T getEndView() {
        if (endLayout.getChildCount() > 0) {
            return (T) endLayout.getChildAt(0);
        }
        return null;
    }

    /**
     * Both toggles act on the frame, so the child's own visibility is left unchanged.
     */
    public void showEndView() {
        endLayout.setVisibility(VISIBLE);
    }

    public void hideEndView() {
        endLayout.setVisibility(GONE);
    }

    protected InitData initEndView() {
        return null;
    }

    /**
     * Pairs the subclass's end view with the visibility constant the frame starts with, such as
     * VISIBLE or GONE.
     */
    protected class InitData {
        private final View endView;
        private final int visibilityStart;

        public InitData(View endView, int visibility) {
            this.endView = endView;
            this.visibilityStart = visibility;
        }
    }
}
