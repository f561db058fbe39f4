/*
 * Shows a time of day as "HH:mm" text in bold Roboto. The displayed text is the only store of the
 * chosen time. setHour and setMinute parse the text back into a calendar, change one field and
 * format it again. getSelectedTimeCalendar copies the parsed hour and minute into one calendar
 * kept per instance, so its date part stays the one from construction.
 */
package it.pellatec.myangel.graphics.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeTextView extends AppCompatTextView {

    /**
     * Used both to format and to parse. It is a single instance shared by every view, and
     * SimpleDateFormat is not synchronized, so calls should stay on one thread.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm", Locale.ITALIAN);

    /**
     * Returned by getSelectedTimeCalendar and changed by setValue. Only HOUR_OF_DAY and MINUTE are
     * ever overwritten, so the date and seconds stay those of construction.
     */
    private final Calendar calendar = Calendar.getInstance(Locale.ITALIAN);

    public TimeTextView(Context context) {
        this(context, null);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextColor(getResources().getColor(R.color.colorCarattereGrigio));
        // Starting with the current time gives getSelectedTimeCalendar a parseable string from the
        // start.
        setTime(new Date());
    }

    public void setTime(Date date) {
        final String dateFormatted = DATE_FORMAT.format(date);
        setText(dateFormatted);
    }

    public void setHour(int hour) {
        setValue(hour, Calendar.HOUR_OF_DAY);
    }

    public void setMinute(int minute) {
        setValue(minute, Calendar.MINUTE);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        final SpannableStringBuilder span = new SpannableStringBuilder(text);
        final Typeface typeface = TextViewMaterialUtil.getBoldRoboto(getContext());
        // SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end also take the typeface.
        span.setSpan(new CustomTypefaceSpan("", typeface), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        super.setText(span, type);
    }

    private void setValue(int value, int calendarField) {
        final Calendar oldCalendar = getSelectedTimeCalendar();
        // The calendar is lenient, so out-of-range values roll over. With "09:45" shown,
        // setMinute(75) gives 10:15, and setHour(14) gives "14:45".
        oldCalendar.set(calendarField, value);

        setTime(oldCalendar.getTime());
    }

    /**
     * If the text fails to parse, the error is printed and the calendar is returned with the hour
     * and minute it already had.
     */
    public Calendar getSelectedTimeCalendar() {
        try {
            final Calendar oldCalendar = Calendar.getInstance(Locale.ITALIAN);
            final String dateStr = getText().toString();
            final Date dateElement = DATE_FORMAT.parse(dateStr);
            oldCalendar.setTime(dateElement);

            // Only hour and minute are copied, because the parsed Date carries the formatter's
            // default day rather than a real date.
            calendar.set(Calendar.HOUR_OF_DAY, oldCalendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, oldCalendar.get(Calendar.MINUTE));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public Time getSelectedTime() {
        final Calendar cal = getSelectedTimeCalendar();
        // Reads the current text, so the pair always matches what is displayed.
        return new Time(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    public String getSelectedTimeFormetted() {
        // Returns the raw label, which is "HH:mm" whenever it was set through setTime.
        return getText().toString();
    }

    /**
     * This is independent of the view's text and fields. On a parse failure it returns a calendar
     * still set to the current moment, and on success the date fields take the formatter's default
     * day.
     */
    public Calendar getCalendar(String time) {
        final Calendar calendar = Calendar.getInstance(Locale.ITALIAN);
        try {
            calendar.setTime(DATE_FORMAT.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * An immutable hour and minute pair. Being an inner class, each instance is tied to an
     * enclosing TimeTextView.
     */
    public class Time {

        private final int hour;

        private final int minute;

        public Time(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        @Override
        public String toString() {
            return "Time{" +
                    "hour=" + hour +
                    ", minute=" + minute +
                    '}';
        }
    }
}
