/*
 * An item row whose end view is a Switch that is visible from the start. Checked-change listeners
 * are forwarded to that switch.
 */
package it.pellatec.myangel.graphics.textview.itemtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

public class ItemSwitchTextView extends ItemTextView {


    public ItemSwitchTextView(Context context) {
        super(context);
    }

    public ItemSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemSwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected InitData initEndView() {
        Switch switchSmartphone = new Switch(getContext());
        // VISIBLE at start, unlike the arrow row, so the switch shows whether or not the row is
        // clickable.
        return new InitData(switchSmartphone, View.VISIBLE);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // The generic getEndView infers Switch here, which is the child that base init added from
        // initEndView.
        Switch switchSmartphone = getEndView();
        switchSmartphone.setOnCheckedChangeListener(listener);
    }
}
