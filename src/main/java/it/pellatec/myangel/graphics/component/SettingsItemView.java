/*
 * Settings row with an optional icon, a bold label and one trailing control chosen by setType: an
 * arrow for CLICK, a Switch for SWITCH or a Button for BUTTON. setType shows the matching control,
 * hides the others and wires its events to the single OnActionActiveListener. Each event reads
 * that listener when it fires, so the listener can be set before or after setType. The public
 * setOnClickListener does nothing, so row clicks reach callers only through that listener.
 */
package it.pellatec.myangel.graphics.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;

public class SettingsItemView extends ConstraintLayout {

    private ImageView imageViewIcon;
    private TextView textViewText;
    private View viewFreccia;
    private Button actionButton;
    private Switch actionSwitch;
    /**
     * setType stores this, but no method here reads it back.
     */
    private Type type;

    private OnActionActiveListener onActionActiveListener;

    public SettingsItemView(Context context) {
        this(context, null);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SettingsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The icon starts hidden and appears only once setIcon is called.
     */
    private void init() {
        inflate(getContext(), R.layout.settings_item_layout, this);
        imageViewIcon = findViewById(R.id.settings_item_icon_imageView);
        imageViewIcon.setVisibility(GONE);
        textViewText = findViewById(R.id.settings_item_text_textView);
        textViewText.setTypeface(TextViewMaterialUtil.getBold(getContext()));
        viewFreccia = findViewById(R.id.settings_item_action_freccia);
        actionSwitch = findViewById(R.id.settings_item_action_switch);
        actionButton = findViewById(R.id.settings_item_action_button);
    }

    /**
     * type must not be null, because switching on a null enum throws NullPointerException. For
     * CLICK the whole row gets a clickable background and a click handler registered through
     * super, since this class's own setOnClickListener is empty.
     */
    public void setType(Type type) {
        this.type = type;
        switch (type) {
            case CLICK:
                viewFreccia.setVisibility(VISIBLE);
                actionSwitch.setVisibility(GONE);
                actionButton.setVisibility(GONE);
                setBackgroundResource(R.drawable.material_square_click);
                super.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For CLICK the view passed on is the row itself.
                        if (onActionActiveListener != null)
                            onActionActiveListener.onClick(SettingsItemView.this, view);
                    }
                });
                break;
            case SWITCH:
                viewFreccia.setVisibility(GONE);
                actionSwitch.setVisibility(VISIBLE);
                actionButton.setVisibility(GONE);
                actionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // The compound button passed on as v is the Switch.
                        if (onActionActiveListener != null)
                            onActionActiveListener.onChecked(SettingsItemView.this, compoundButton, isChecked);
                    }
                });
                break;
            case BUTTON:
                viewFreccia.setVisibility(GONE);
                actionSwitch.setVisibility(GONE);
                actionButton.setVisibility(VISIBLE);
                actionButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Here v is the action button, not the row, so a single onClick can tell
                        // BUTTON from CLICK by checking v.
                        if (onActionActiveListener != null)
                            onActionActiveListener.onClick(SettingsItemView.this, view);
                    }
                });
                break;
        }
    }

    public void setIcon(int iconResId) {
        imageViewIcon.setImageResource(iconResId);
        imageViewIcon.setVisibility(VISIBLE);
    }

    public void setIcon(Drawable drawable) {
        imageViewIcon.setImageDrawable(drawable);
        imageViewIcon.setVisibility(VISIBLE);
    }

    public void setText(CharSequence text) {
        textViewText.setText(text);
    }

    public void setText(int resText) {
        textViewText.setText(resText);
    }

    /**
     * Sets the switch state. A real change is reported to the Switch's checked-change listener, so
     * after setType(SWITCH) this also calls onChecked.
     */
    public void setValue(boolean value) {
        actionSwitch.setChecked(value);
    }

    public void setValue(CharSequence value){
        actionButton.setText(value);
    }

    /**
     * The int is taken as a string resource ID for the button text, not as a number to display.
     */
    public void setValue(int value){
        actionButton.setText(value);
    }

    public void setOnActionActiveListener(OnActionActiveListener onActionActiveListener) {
        this.onActionActiveListener = onActionActiveListener;
    }

    /**
     * Final and empty, so any click listener passed from outside is dropped. The CLICK type
     * registers its handler through super.setOnClickListener instead.
     */
    @Deprecated
    @Override
    public final void setOnClickListener(OnClickListener l) {
    }

    /**
     * A class with empty methods rather than an interface, so callers override only onClick or
     * onChecked.
     */
    public static class OnActionActiveListener {
        public void onClick(SettingsItemView settingsItemView, View v) {
        }

        public void onChecked(SettingsItemView settingsItemView, View v, boolean checked) {
        }
    }

    public enum Type {
        CLICK,
        SWITCH,
        BUTTON
    }
}
