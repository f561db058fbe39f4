/*
 * An item row whose end view is a gray right-arrow icon. The arrow starts hidden and is shown when
 * the base class applies its click styling, so only rows given a click listener display it.
 */
package it.pellatec.myangel.graphics.textview.itemtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import it.pellatec.myangel.graphics.R;

public class ItemArrowTextView extends ItemTextView {

    public ItemArrowTextView(Context context) {
        super(context);
    }

    public ItemArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemArrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected InitData initEndView() {
        ImageView imgView = new ImageView(getContext());
        imgView.setImageResource(R.drawable.ic_arrow_right_gray_light_24dp);
        // GONE at start keeps non-clickable rows without an arrow.
        return new InitData(imgView, View.GONE);
    }

    @Override
    protected void initOnClick() {
        // The base pressed background is kept, and the arrow is then revealed.
        super.initOnClick();
        showArrow();
    }

    public void showArrow() {
        showEndView();
    }
}
