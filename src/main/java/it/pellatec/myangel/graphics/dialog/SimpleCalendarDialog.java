/*
 * Shows a CompactCalendarView inside an AbstractCustomDialog and reports the tapped day as a Date
 * plus its formatted text. A day tap writes the formatted date into the header. Depending on
 * dayCheck, it may then compare the date with midnight today, show an error alert and stop.
 * Otherwise actionNone notifies the listener and dismisses when closeDaySelected is true. Setters
 * may be called before the view exists: select keeps the date in dateToSelect, and onCreateView
 * applies it once the calendar is built.
 */
package it.pellatec.myangel.graphics.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.utilities.action.ErrorDataAction;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SimpleCalendarDialog extends AbstractCustomDialog
{
    /**
     * Names which side of today a tapped day may not fall on: BEFORE rejects Dates earlier than
     * midnight today, AFTER rejects Dates later than it, and NONE accepts any day.
     */
    public enum DayCheck
    {
        NONE,
        BEFORE,
        AFTER
    }

    private CompactCalendarView compactCalendarView;
    /**
     * The pattern gives a two-digit day, the full Italian month name and a four-digit year; both
     * the header and the listener's string use it.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ITALIAN);
    private Date dateToSelect;
    /**
     * Defaults to true, so a day that passes the check closes the dialog after the listener runs.
     */
    private boolean closeDaySelected = true;
    private DayCheck dayCheck = DayCheck.NONE;
    /**
     * These are the alert texts for the BEFORE and AFTER checks; the setters replace them.
     */
    private String messageCheckDateBefore = "La data della scadenza non può essere precedente alla data odierna";
    private String messageCheckDateAfter = "La data della scadenza non può essere successiva alla data odierna";
    private OnDaySelectedListener onDaySelectedListener;

    public SimpleCalendarDialog()
    {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View view = inflater.inflate( R.layout.calendar_dialog_layout, container, false );
        final TextView textViewSelectedDay = view.findViewById(R.id.calendar_dialog_selected_day_textView);

        compactCalendarView = view.findViewById(R.id.calendar_dialog_compactCalendarView);
        // Uses the device time zone, the same one Calendar.getInstance uses in getCurrentToday, so
        // the clicked Dates and the midnight bound are compared in one zone.
        compactCalendarView.setLocale(TimeZone.getDefault(), Locale.ITALIAN);
        compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);

        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {

            @Override
            public void onDayClick(Date dateClicked)
            {
                final String strDate = dateFormat.format(dateClicked);
                // The header is updated before validation, so a rejected day still appears in it.
                textViewSelectedDay.setText(strDate);

                try
                {
                    switch (dayCheck)
                    {
                        case BEFORE:
                            // Under BEFORE, a clicked Date at or after 00:00:00.000 today passes,
                            // so today itself is accepted unless its time lies before midnight.
                            if(dateClicked.before(getCurrentToday()))
                            {
                                ErrorAlertDialog.createSimpleAlert(getContext(), messageCheckDateBefore)
                                        .show();
                                // The exception only skips actionNone and is caught just below, so
                                // a rejected tap neither reaches the listener nor closes the
                                // dialog.
                                throw new ErrorDataAction();
                            }
                            break;
                        case AFTER:
                            if(dateClicked.after(getCurrentToday()))
                            {
                                ErrorAlertDialog.createSimpleAlert(getContext(), messageCheckDateAfter)
                                        .show();
                                throw new ErrorDataAction();
                            }
                            break;
                        case NONE:
                        default:
                            break;
                    }

                    actionNone(dateClicked, strDate);
                }
                catch (ErrorDataAction e)
                {
                    // the alert has already been shown, the selection is discarded
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth)
            {
                // Scrolling only changes the header to the new month's first day; it neither
                // selects nor reports a day.
                textViewSelectedDay.setText(dateFormat.format(firstDayOfNewMonth));
            }
        });

        // The header starts at the current date; select() moves the calendar but does not change
        // this text.
        textViewSelectedDay.setText(dateFormat.format(new Date()));

        // Applies a date passed to select() before the view existed.
        setCurrentDate();

        return view;
    }

    /**
     * Returns midnight of today in the default time zone, with hour, minute, second and
     * millisecond all zeroed, as the bound for both checks.
     */
    private Date getCurrentToday()
    {
        final Calendar calendarToday = Calendar.getInstance(Locale.ITALIAN);
        calendarToday.set(Calendar.HOUR_OF_DAY, 0);
        calendarToday.set(Calendar.MINUTE, 0);
        calendarToday.set(Calendar.SECOND, 0);
        calendarToday.set(Calendar.MILLISECOND, 0);
        return calendarToday.getTime();
    }

    /**
     * Runs when no check rejects the day: it calls the listener first, then dismisses if
     * closeDaySelected is set.
     */
    private void actionNone(Date dateSelected, String strDate)
    {
        if(onDaySelectedListener != null)
            onDaySelectedListener.onDaySelected(dateSelected, strDate);

        if(closeDaySelected)
            dismiss();
    }

    public void setCloseDaySelected(boolean closeDaySelected)
    {
        this.closeDaySelected = closeDaySelected;
    }

    public void setDayCheck(DayCheck dayCheck)
    {
        this.dayCheck = dayCheck;
    }

    public DayCheck getDayCheck()
    {
        return dayCheck;
    }

    public void setMessageCheckDateBefore(String messageCheckDateBefore)
    {
        this.messageCheckDateBefore = messageCheckDateBefore;
    }

    public void setMessageCheckDateAfter(String messageCheckDateAfter)
    {
        this.messageCheckDateAfter = messageCheckDateAfter;
    }

    /**
     * Before onCreateView the date is only stored and applied later; once the calendar exists, it
     * is moved at once.
     */
    public void select(Date date)
    {
        this.dateToSelect = date;

        if(compactCalendarView != null)
            setCurrentDate();
    }

    private void setCurrentDate()
    {
        if(dateToSelect != null)
            compactCalendarView.setCurrentDate(dateToSelect);
    }

    public void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener)
    {
        this.onDaySelectedListener = onDaySelectedListener;
    }

    /**
     * applyPattern keeps the Italian locale, and the new pattern affects later header updates and
     * listener strings, not text already shown.
     */
    public void setDateFormat(String pattern)
    {
        this.dateFormat.applyPattern(pattern);
    }

    public interface OnDaySelectedListener
    {
        void onDaySelected(Date date, String formattedDate);
    }
}
