/*
 * Hosts an input field created in code inside a TextInputLayout, built from the same attributes as
 * the layout. It exposes the text as a plain string through getString and setValue, the accessors
 * named in the binding annotation. When an EditText child is added, the layout's typeface is set
 * from an asset font.
 */
package it.pellatec.myangel.graphics.editText;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.validator.binder.BindMethod;

@BindMethod(get = "getString", set = "setValue")
public class MaterialEditText extends TextInputLayout {
    protected TextInputEditText editText;

    /**
     * getClass() returns the runtime class, so subclasses log under their own name.
     */
    protected final Logger logger = Logger.getIntance(getClass());

    public MaterialEditText(Context context) {
        this(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initMaterialEditText(attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // This also runs for the field added during init, so the font is set during construction.
        if (child instanceof EditText) {
            this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Medium.ttf"));
        }
    }

    private void initMaterialEditText(AttributeSet attrs)
    {
    editText = new TextInputEditText(getContext(), attrs);
        // The inner field gets its own id, different from the layout's and from every other field's.
        editText.setId(View.generateViewId());
        addView(editText);
        editText.setHint(null);
    }

    public String getString() {
        return editText.getText().toString();
    }

    /**
     * Any exception from setText is printed and swallowed, so callers get no sign that the value
     * was not set.
     */
    public void setValue(CharSequence value) {
        try {
            editText.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
