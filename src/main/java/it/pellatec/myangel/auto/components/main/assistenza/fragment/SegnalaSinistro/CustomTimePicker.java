package it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.dialog.AbstractCustomDialog;
import it.pellatec.myangel.graphics.textview.TimeTextView;
import it.pellatec.myangel.utilities.action.ErrorDataAction;
import it.pellatec.myangel.utilities.logger.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dialog che permette di selezionare l'ora e i minuti
 */
public class CustomTimePicker extends AbstractCustomDialog {

    private final Logger logger = Logger.getIntance(getClass());

    /**
     * Ore principali che possono essere selezionate
     */
    private static final List<Integer> hoursSource = new ArrayList<>();

    /**
     * Minuti principali che possono essere selezionati
     */
    private static final List<Integer> minutesSource = new ArrayList<>();

    static {
        //Setto le ore
        for (int i = 0; i < 24; i++) {
            // Hours run from 0 to 23, so an index in this list equals the hour itself.
            // setTimeToPickers relies on this when it passes hoursIndex straight to setHour.
            hoursSource.add(i);
        }
        //Setto i minuti
        for (int i = 0; i < 60; i += 5) {
            // There are twelve entries, 0, 5, … 55, in the same order as minsArray, so one index
            // serves both lists. Keep the two aligned.
            minutesSource.add(i);
        }
    }

    /**
     * Picker delle ore
     */
    private CustomNumberPicker hourPicker;

    /**
     * Picker dei minuti
     */
    private CustomNumberPicker minutePicker;

    /**
     * Oggetto che mostra l'ora settata dai picker
     */
    private TimeTextView timeTextView;

    /**
     * Il momento attuale del sistema
     */
    private Calendar rightNow = Calendar.getInstance();

    /**
     * I minuti mostrati nel NumberPicker
     */
    private String[] minsArray = new String[]{"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    /**
     * I minuti attuali
     */
    private int minutes = rightNow.get(Calendar.MINUTE);

    /**
     * Le ore attuali
     */
    private int hours = rightNow.get(Calendar.HOUR_OF_DAY);

    /**
     * Listener da chiamare quando il dialog viene chiuso
     */
    private OnTimeSelectedListener onTimeSelectedListener;

    /**
     * @param savedInstanceState Eventuali informazioni passate attraverso il Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Crea la view e ne inizializza gli elementi
     *
     * @param inflater           LayoutInflater utilizzato per costruire la view
     * @param container          ViewGroup che conterrà la view
     * @param savedInstanceState Il contenuto del bundle
     * @return La view da mostrare
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Viene inflatta la view
        View view = inflater.inflate(R.layout.custom_date_picker, container, false);
        //Mappo, acquisisco i riferimenti
        hourPicker = view.findViewById(R.id.custom_picker_hour);
        minutePicker = view.findViewById(R.id.custom_picker_minute);
        timeTextView = view.findViewById(R.id.id_time_dialog_result);

        //Setto le ore
        hourPicker.setMinValue(0);
        // Wrapping is off, so scrolling stops at 0 and at 23.
        hourPicker.setMaxValue(23);
        hourPicker.setWrapSelectorWheel(false);
        //Formatter per far si che i valori minori di dieci abbiano uno zero prima
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // For example, 7 becomes "07", while 10 to 23 are shown unchanged.
                return value < 10 ? String.format("%02d", value) : String.valueOf(value);
            }
        });
        //Setto i minuti
        minutePicker.setMinValue(0);
        minutePicker.setDisplayedValues(minsArray);
        // The range 0..11 indexes minsArray, so the picker value is an index, not minutes: value 3
        // means minute 15.
        minutePicker.setMaxValue(minsArray.length - 1);
        minutePicker.setWrapSelectorWheel(false);

        // This runs before the listeners are attached, so timeTextView is set here directly rather
        // than through onValueChange.
        setTimeToPickers();

        //Gestisco i cambiamenti di valore
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                timeTextView.setHour(newVal);
            }
        });
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The displayed text is parsed back to minutes, so "05" gives 5.
                timeTextView.setMinute(Integer.parseInt(minsArray[newVal]));
            }
        });
        //Ritorno la view
        return view;
    }

    /**
     * Imposta l'orario di partenza
     */
    private void setTimeToPickers() {
        // Before onCreateView the pickers are null. In that case select only stores hours and
        // minutes, and onCreateView applies them later.
        if (minutePicker != null) {
            //Imposto i minuti
            int minutesIndex;
            try {
                // Minutes that are not a multiple of 5 round up: at 14:07, 7 lies between 5 and
                // 10, so index 2 is chosen and the time becomes 14:10.
                minutesIndex = getIndexNextCloserValue(minutesSource, minutes);
            } catch (ErrorDataAction e) {
                // Minutes above 55 roll over to :00 of the next hour. This is why hours can reach
                // 24 here.
                minutesIndex = 0;
                hours += 1;
            }
            minutePicker.setValue(minutesIndex);
            timeTextView.setMinute(minutesSource.get(minutesIndex));

            //Imposto l'ora dei picker
            int hoursIndex;
            try {
                hoursIndex = getIndexNextCloserValue(hoursSource, hours);
            } catch (ErrorDataAction e) {
                // An hour outside 0..23, such as 24 after a rollover, becomes 0, so 23:58 is shown
                // as 00:00.
                hoursIndex = 0;
            }
            hourPicker.setValue(hoursIndex);
            timeTextView.setHour(hoursIndex);
        }
    }

    /**
     * Per ottenere l'index di un numero mediato da una lista di numeri
     *
     * @param source       il datasource di partenza
     * @param currentValue il valore che si vuole cercare e di cui si vuole l'index
     * @return l'index del numero, o se è -1 il successivo
     */
    private int getIndexNextCloserValue(List<Integer> source, int currentValue) throws ErrorDataAction {
        // An exact match returns its index. Otherwise the result is the first index whose value is
        // strictly greater than currentValue, which assumes the list is ascending.
        int indexInSource = source.indexOf(currentValue);
        //Se ha trovato il valore corrispondente esatto lo ritorna
        if (indexInSource != -1) {
            return indexInSource;
        }
        //Altrimenti cerca il valore immediatamente successivo
        for (int i = 1; i < source.size(); i++) {
            Integer tempLeftValue = source.get(i - 1);                      //Valore precedente
            Integer tempRightValue;
            try {
                tempRightValue = source.get(i);                          //Valore successivo
                if (tempLeftValue < currentValue && tempRightValue > currentValue) {
                    return i;                                           //Se il value si trova tra quei due valori lo ritorna
                }
            } catch (IndexOutOfBoundsException e) {
                //Se è stato superato il limite della lista di minuti
                return source.get(source.size() - 1);
            }
        }
        // This is reached when currentValue is below the first value, above the last one, or the
        // list has fewer than two entries.
        throw new ErrorDataAction();
    }

    /**
     * Permette di impostare l'ora selezionata nei picker
     *
     * @param dateV la stringa che riporta l'ora nel formato di TimeTextView.DATE_FORMAT
     */
    public void select(String dateV) {
        // If parsing fails, time keeps the current moment, so the pickers fall back to now.
        Calendar time = Calendar.getInstance(Locale.ITALIAN);
        try {
            time.setTime(TimeTextView.DATE_FORMAT.parse(dateV));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        hours = time.get(Calendar.HOUR_OF_DAY);
        minutes = time.get(Calendar.MINUTE);
        setTimeToPickers();
    }

    /**
     * Richiamato alla chiusura del dialog
     *
     * @param dialog Il dialog che è stato chiuso
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onTimeSelectedListener != null) {
            // The result is read from timeTextView, so the view must have been created before the
            // dialog is dismissed.
            onTimeSelectedListener.onTimeSelected(timeTextView.getSelectedTimeCalendar(),
                    timeTextView.getSelectedTimeFormetted(), timeTextView.getSelectedTime());
        }
    }

    /**
     * Setta il listener chiamato alla chiusura del dialog
     *
     * @param onTimeSelectedListener il listener
     */
    public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        this.onTimeSelectedListener = onTimeSelectedListener;
    }

    /**
     * Listener chiamato quando l'utente ha scelto l'orario
     */
    public interface OnTimeSelectedListener {
        /**
         * Metodo chiamato alla chiusura del dialog con l'orario selezionato
         *
         * @param selectedTime                l'oggetto Calendar con impostata la data selezionata
         * @param selectedTimeAsStringFormat i momento selezionato in formato stringa
         * @param time il tempo selezionato
         */
        void onTimeSelected(Calendar selectedTime, String selectedTimeAsStringFormat, TimeTextView.Time time);
    }
}
