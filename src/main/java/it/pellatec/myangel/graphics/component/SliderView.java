/*
 * Slider built from a SeekBar, a caption and min/max labels, which snaps values to a configurable
 * step and shows a caption made of text, value and unit. setValue rounds through getRoundValue,
 * moves the thumb and rebuilds the caption via initText. When the user lifts their finger,
 * onStopTrackingTouch takes the same path, so the thumb snaps to a step. setStep and setMin need
 * to run before values are set, because rounding reads step, stepMet and min.
 */
package it.pellatec.myangel.graphics.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.java.TextUtils;

public class SliderView extends ConstraintLayout {

    private SeekBar seekBar;
    private TextView textViewText;
    private TextView textViewMin;
    private TextView textViewMax;
    /**
     * Lower bound for rounded values. Below API 26 SeekBar.setMin is not called, so getRoundValue
     * is the only place this bound applies.
     */
    private int min;

    private int step = 1;
    private double stepMet;
    private CharSequence text = "";
    private CharSequence value = "";
    private CharSequence unit = "";
    private OnChanceValueListener onChanceValueListener;
    private OnStopTrackingTouchListener onStopTrackingTouchListener;

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init() {
        inflate(getContext(), R.layout.slider_view_layout, this);
        textViewText = findViewById(R.id.slider_view_text_textView);
        textViewText.setVisibility(GONE);
        seekBar = findViewById(R.id.slider_view_seekBar);
        textViewMin = findViewById(R.id.slider_view_min_seekBar);
        textViewMax = findViewById(R.id.slider_view_max_seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Forwards raw progress on every change, including changes made by setValue, where
                // fromUser is false. The listener therefore also sees values before they are
                // snapped.
                if (onChanceValueListener != null)
                    onChanceValueListener.onChanceValue(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the released position to a step and updates the caption before the
                // listener runs, so seekBar.getProgress there already returns the rounded value.
                setValue(seekBar.getProgress());
                if (onStopTrackingTouchListener != null) onStopTrackingTouchListener.onStopTrackingTouch(seekBar);
            }
        });
    }

    // Rounds to the nearest multiple of step, never below min
    private int getRoundValue(int val){
        // Integer division drops the remainder to reach a step multiple, then the value moves up
        // one step once it reaches the halfway point. With step 5 (stepMet 2.5), val 13 gives i
        // 10, and 13 >= 12.5 raises it to 15; val 12 stays at 10.
        int i = val/step*step;
        double result = i + stepMet;
        if(val >= result)
            i += step;
        if(i < min)
            i = min;
        return i;
    }

    /**
     * Resource text is stored as it is, without the empty check that setText(CharSequence)
     * applies.
     */
    public void setText(int resText) {
        this.text = getResources().getText(resText);
        initText();
    }

    public void setText(CharSequence text) {
        this.text = getValueCorrectValue(text);
        initText();
    }


    /**
     * Integer.valueOf throws NumberFormatException for text that is not a whole number.
     */
    public int setValue(String value) {
        return setValue(Integer.valueOf(value));
    }

    public int setValue(int val) {
        val = getRoundValue(val);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) seekBar.setProgress(val, true);
        else seekBar.setProgress(val);
        // Stores the rounded value rather than the argument, so the caption matches the thumb.
        this.value = getValueCorrectValue(String.valueOf(val));
        initText();
        return val;
    }

    private void initText() {
        // The ": " separator appears only when both text and value are non-empty, and the unit is
        // appended with no space. For example, text Speed, value 50 and unit km/h give Speed:
        // 50km/h.
        CharSequence text = this.text
                + (TextUtils.isEmptyNull(this.text) || TextUtils.isEmptyNull(this.value) ? "" : ": ") + this.value + this.unit;
        // An empty result leaves the caption as it was, and nothing here hides the caption again
        // once it is shown.
        if (!TextUtils.isEmptyNull(text)) {
            textViewText.setText(text);
            textViewText.setVisibility(VISIBLE);
        }
    }

    public void setMax(int max) {
        seekBar.setMax(max);
        // Reads the max back from the SeekBar, so the label shows the value the SeekBar kept.
        textViewMax.setText(String.valueOf(seekBar.getMax()));
    }

    public void setMin(int min) {
        this.min = min;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            seekBar.setMin(min);
        textViewMin.setText(String.valueOf(min));
    }

    /**
     * Unlike setValue, both setProgress overloads skip rounding and leave the caption unchanged,
     * though a changed progress still reaches onChanceValueListener.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setProgress(int progress, boolean anim) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) seekBar.setProgress(progress, anim);
        else seekBar.setProgress(progress);
    }

    /**
     * Also skips rounding and leaves the caption unchanged.
     */
    public void incrementProgressBy(int diff) {
        seekBar.incrementProgressBy(diff);
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
        // Half of step, kept fractional for odd steps. For example, step 4 gives 2.0 and step 3 gives 1.5.
        this.stepMet = step/2.0;
    }

    public CharSequence getUnit() {
        return unit;
    }

    /**
     * The new unit shows up at the next initText, which runs from setText or setValue, not from
     * here.
     */
    public void setUnit(CharSequence unit) {
        this.unit = getValueCorrectValue(unit);
    }

    /**
     * Replaces any value that TextUtils.isEmptyNull flags with an empty string, so initText
     * concatenates plain CharSequences.
     */
    private CharSequence getValueCorrectValue(CharSequence value) {
        return TextUtils.isEmptyNull(value) ? "" : value;
    }

    public void setTextBold() {
        textViewText.setTypeface(TextViewMaterialUtil.getBoldRoboto(getContext()));
    }

    public void setOnChanceValueListener(OnChanceValueListener onChanceValueListener) {
        this.onChanceValueListener = onChanceValueListener;
    }

    public void setOnStopTrackingTouchListener(OnStopTrackingTouchListener onStopTrackingTouchListener) {
        this.onStopTrackingTouchListener = onStopTrackingTouchListener;
    }

    public interface OnChanceValueListener {
        void onChanceValue(SeekBar seekBar, int progress, boolean fromUser);
    }

    public interface OnStopTrackingTouchListener {
        void onStopTrackingTouch(SeekBar seekBar);
    }
}
