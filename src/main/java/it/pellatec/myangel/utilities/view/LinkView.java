package it.pellatec.myangel.utilities.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * An underlined text that toggles its checked state on click, without the check box. When
 * inactive it shows the disabled text and cannot be toggled.
 */
public class LinkView extends AppCompatCheckBox {

    private final CharSequence activeText;
    private CharSequence disabledText;

    public LinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        activeText = getText();
    }

    public void setDisabledText(String disabledText) {
        this.disabledText = disabledText;
    }

    public void setActiveStatus(boolean active) {
        if (!active) {
            setChecked(false);
        }
        setEnabled(active);
        setText(active || disabledText == null ? activeText : disabledText);
    }
}
