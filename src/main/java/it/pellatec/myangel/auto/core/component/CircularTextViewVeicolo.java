package it.pellatec.myangel.auto.core.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import it.pellatec.myangel.api.model.auto.VehicleType;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.textview.CircularTextView;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;

/**
 * The Class CircularTextViewVeicolo.
 */
public class CircularTextViewVeicolo extends CircularTextView {

    /**
     * Instantiates a new circular text view veicolo.
     *
     * @param context the context
     */
    public CircularTextViewVeicolo(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new circular text view veicolo.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CircularTextViewVeicolo(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Instantiates a new circular text view veicolo.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public CircularTextViewVeicolo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so every instance runs init.
        init();
    }

    /**
     * Sets text color, text size and circle color.
     */
    private void init() {
        // Every instance starts with white 10sp text and the primary circle color.
        setTextColor(getResources().getColor(R.color.white));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        setColor(R.color.colorPrimary);
    }

    /**
     * Sets the text circle.
     *
     * @param vehicleType the new text circle
     */
    public void setTextCircle(VehicleType vehicleType) {
        // Only Autovettura and Motociclo set a text, and any other VehicleType keeps the previous
        // text. A null vehicleType throws NullPointerException at the switch.
        switch (vehicleType) {
            case Autovettura:
                setText(R.string.acronymCar);
                break;
            case Motociclo:
                setText(R.string.acronymMotorBicycle);
                break;
        }
        // The bold typeface is applied on every call, whatever the vehicle type.
        setTypeface(TextViewMaterialUtil.getBold(getContext()));
    }

}
