/*
 * Two-option toggle with an info button: the start label reads distance and the end label reads
 * price, and exactly one of the two is highlighted at a time. init inflates the layout into this
 * view, wires the info button to a simple alert dialog, makes both labels bold and highlights the
 * start side. Callers attach per-side click listeners; each click runs the caller's listener first
 * and then moves the highlight to that side. selectStart and selectEnd change the highlight
 * directly without firing any listener, and showDialog opens the info alert by simulating a button
 * click.
 */
package it.pellatec.myangel.auto.components.fuel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.alert.InfoAlertDialog;

public class FuelChooseView extends ConstraintLayout {

    private TextView textViewStart;
    private TextView textViewEnd;
    private ImageView infoButton;


    public FuelChooseView(Context context) {
        this(context, null);
    }

    public FuelChooseView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }


    public FuelChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        // Attaches the layout as children of this view; this must run before the findViewById
        // calls below, which search those children.
        inflate(getContext(), R.layout.fuel_choose_view_layout, this);

        infoButton = findViewById(R.id.info_fuel);
        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoAlertDialog.createSimpleAlert(getContext(), R.string.info, R.string.info_fuel, R.string.close).show();
            }
        });

        textViewStart = findViewById(R.id.fcv_start);
        textViewStart.setText(R.string.distance);
        textViewStart.setTypeface(TextViewMaterialUtil.getBold(getContext()));

        textViewEnd = findViewById(R.id.fcv_end);
        textViewEnd.setText(R.string.price);
        textViewEnd.setTypeface(TextViewMaterialUtil.getBold(getContext()));
        // The start side is highlighted by default, before any listener is set.
        selectStart();
    }

    /**
     * Each call replaces the start label's previous click handler; a null listener is allowed and
     * the click still moves the highlight.
     */
    public void setOnStartClickListener(final OnClickListener startClickListener) {
        textViewStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (startClickListener != null) {
                    startClickListener.onClick(view);
                }
                // Runs after the caller's listener, so while that listener runs the previous side
                // is still highlighted.
                selectStart();
            }
        });
    }

    public void setOnEndClickListener(final OnClickListener onEndClickListener) {
        textViewEnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEndClickListener != null) {
                    onEndClickListener.onClick(view);
                }
                selectEnd();
            }
        });
    }

    /**
     * Highlighted style: the given rounded background with white text.
     */
    private void setSelected(@NonNull final TextView textView, @DrawableRes final int drawableRes) {
        textView.setBackgroundResource(drawableRes);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Plain style: transparent background with primary-colored text.
     */
    private void setUnSelected(@NonNull final TextView textView) {
        textView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Start takes the left-corner rounded drawable and end takes the right-corner one; each select
     * call styles both labels, so exactly one stays highlighted.
     */
    public void selectStart() {
        setSelected(textViewStart, R.drawable.round_left_corner_primary);
        setUnSelected(textViewEnd);
    }

    public void selectEnd() {
        setSelected(textViewEnd, R.drawable.round_right_corner_primary);
        setUnSelected(textViewStart);
    }

    public void showDialog() {
        // performClick runs the listener set in init, so this opens the same alert the user gets
        // by tapping the button.
        infoButton.performClick();
    }

}
