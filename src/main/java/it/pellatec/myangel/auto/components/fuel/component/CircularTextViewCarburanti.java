/*
 * Circular text badge that shows a short abbreviation string resource for a fuel type, with white
 * 10sp text. All three constructors chain to the three-argument one, which applies this text style
 * after the superclass setup. setTextCircle puts a type's abbreviation on the badge, and
 * getTextCircle returns the same string from any Context without needing a view.
 */
package it.pellatec.myangel.auto.components.fuel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import it.pellatec.myangel.api.model.auto.fuel.FuelType;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.textview.CircularTextView;

public class CircularTextViewCarburanti extends CircularTextView {
    public CircularTextViewCarburanti(Context context) {
        this(context, null);
    }

    public CircularTextViewCarburanti(Context context, AttributeSet attrs) {
        // Passes -1 as defStyle to the three-argument constructor.
        this(context, attrs, -1);
    }

    public CircularTextViewCarburanti(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Runs after super, so the white color and 10sp size set here take effect after the
        // superclass setup.
        this.init();
    }

    private void init() {
        this.setTextColor(getResources().getColor(R.color.white));
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
    }

    public void setTextCircle(FuelType fuelType) {

        // A type other than the four listed leaves the current text unchanged; a null fuelType
        // throws NullPointerException at the switch.
        switch (fuelType) {
            case METANO:
                this.setText(getResources().getString(R.string.siglaIconaMetano));
                break;
            case GPL:
                this.setText(getResources().getString(R.string.siglaIconaGPL));
                break;
            case BENZINA:
                this.setText(getResources().getString(R.string.siglaIconaBenzina));
                break;
            case DIESEL:
                this.setText(getResources().getString(R.string.siglaIconaDiesel));
                break;
            default:
                break;
        }
    }

    public static String getTextCircle(Context context, FuelType fuelType) {
        // Types other than the four listed fall to default and return this initial value; as in
        // setTextCircle, a null fuelType throws at the switch.
        String textCircle = "";
        switch (fuelType) {
            case METANO:
                textCircle = context.getResources().getString(R.string.siglaIconaMetano);
                break;
            case GPL:
                textCircle = context.getResources().getString(R.string.siglaIconaGPL);
                break;
            case BENZINA:
                textCircle = context.getResources().getString(R.string.siglaIconaBenzina);
                break;
            case DIESEL:
                textCircle = context.getResources().getString(R.string.siglaIconaDiesel);
                break;
            default:
                break;
        }
        return textCircle;
    }

}
