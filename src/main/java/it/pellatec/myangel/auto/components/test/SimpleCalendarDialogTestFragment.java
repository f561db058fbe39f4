/*
 * Exercises SimpleCalendarDialog. One radio button per DayCheck value sets the dialog's day check,
 * and the show button opens the dialog as a child fragment. A chosen day is written into a text
 * view and passed back to the dialog through select(). One dialog instance is created per view and
 * kept in a field, so the radio listener, the day listener and the show button all work on the
 * same dialog.
 */
package it.pellatec.myangel.auto.components.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.dialog.SimpleCalendarDialog;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;

import java.util.Date;

/**
 * Fragment to test SimpleCalendarDialog implementation.
 */
public class SimpleCalendarDialogTestFragment extends ContentFragment implements CompoundButton.OnCheckedChangeListener {

    private SimpleCalendarDialog simpleCalendarDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.test_simple_calendar_dialog_layout, container, false);

        simpleCalendarDialog = new SimpleCalendarDialog();
        // The inflated root is cast to ViewGroup and given to the dialog as the view to blur.
        simpleCalendarDialog.setViewToBlur((ViewGroup) layout);

        final RadioGroup radioGroup = layout.findViewById(R.id.simple_calendar_dialog_test_typeChecks_radioGroup);
        // Buttons are built from DayCheck.values() and labelled with the constant names; the tag
        // carries the enum for onCheckedChanged. None starts checked, so the dialog keeps whatever
        // day check it has until the user picks one.
        for (SimpleCalendarDialog.DayCheck check : SimpleCalendarDialog.DayCheck.values()) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setText(check.name());
            radioButton.setTag(check);
            radioButton.setOnCheckedChangeListener(this);
            radioGroup.addView(radioButton);
        }

        final TextView textViewSelectedDate = layout.findViewById(R.id.simple_calendar_dialog_test_selectedDate_textview);
        simpleCalendarDialog.setOnDaySelectedListener(new SimpleCalendarDialog.OnDaySelectedListener() {
            @Override
            public void onDaySelected(Date day, String formattedDay) {
                textViewSelectedDate.setText(formattedDay);
                simpleCalendarDialog.select(day);
            }
        });

        layout.findViewById(R.id.simple_calendar_dialog_test_show_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTag() is the dialog's own fragment tag, which is null on the first show.
                simpleCalendarDialog.show(getChildFragmentManager(), simpleCalendarDialog.getTag());
            }
        });

        return layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A radio switch fires for both the old and the new button; only the newly checked one
        // sets the day check.
        if (isChecked) {
            SimpleCalendarDialog.DayCheck dayCheck = (SimpleCalendarDialog.DayCheck) buttonView.getTag();
            simpleCalendarDialog.setDayCheck(dayCheck);
        }
    }
}
