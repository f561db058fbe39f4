/*
 * A small-style rating bar that fixes five stars, half-star steps and a starting rating of 2.5.
 * Every constructor leads into the three-argument one.
 */
package it.pellatec.myangel.auto.components.carrage.carrozzerie;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

public class CarrozzeriaRatingBar extends AppCompatRatingBar {

    public CarrozzeriaRatingBar(Context context) {
        this(context, null);
    }

    public CarrozzeriaRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyleSmall);
    }

    public CarrozzeriaRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs after super has read attrs, so these values override any star count, step size
        // or rating given in XML.
        init();
    }

    private void init(){
        setNumStars(5);
        setStepSize(0.5f);
        setRating(2.5f);
    }

}
