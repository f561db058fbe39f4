/*
 * Runs the first data step of the claim report: it collects a plate, a date and a time, stores
 * them in the DatiSegnalaSinistro passed through the intent, and opens
 * SegnalaSinistroNumVeicoliFragment with that object. Each of the three fields is single-line and
 * flagged not-empty. Tapping a field opens a dialog: a plate list from MyAngelAutoService filtered
 * for SEGNALA_SINISTRO, a calendar, or a CustomTimePicker, each blurring the inflated view behind
 * it. The forward button reads the three values, and a ValidationException from those reads stops
 * navigation.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.pellatec.myangel.api.model.DatiSegnalaSinistro;
import it.pellatec.myangel.api.model.Service;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.profilo.fragment.SegnalaSinistroAbstractFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.service.MyAngelAutoService;
import it.pellatec.myangel.graphics.dialog.SimpleCalendarDialog;
import it.pellatec.myangel.graphics.dialog.SimpleObjectDialog;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.textview.TimeTextView;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SegnalaSinistroDatiFragment extends SegnalaSinistroAbstractFragment {
    private Button buttonAvanti;
    private TextView tvBody;
    private CustomizableMaterialEditText editTextTarga;
    private CustomizableMaterialEditText editTextData;
    private CustomizableMaterialEditText editTextOra;
    /**
     * Mutated in place and handed on as an intent extra, so later steps see these values.
     */
    private DatiSegnalaSinistro datiSegnalaSinistro;

    /**
     * Formats the picked day, for example "05/03/2021". The commit step appends a space and the
     * time, then parses with the same day pattern.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyy", Locale.ITALIAN);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same key as the putExtra in the forward handler, so data from earlier steps carries
        // through.
        datiSegnalaSinistro = (DatiSegnalaSinistro) getActivity().getIntent().getExtras().getParcelable(DatiSegnalaSinistro.class.getName());

        if (datiSegnalaSinistro == null) {
            datiSegnalaSinistro = new DatiSegnalaSinistro();
        }
    }

    @Override
    public View onCreateViewSegnaleSinistro(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateViewSegnaleSinistro(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.segnala_sinistro_dati_sinistro, container, false);
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        tvBody = (TextView) view.findViewById(R.id.id_tv_segnala_sinistro_dati_body);
        buttonAvanti = (Button) view.findViewById(R.id.id_button_segnala_sinistro_dati);
        editTextTarga = (CustomizableMaterialEditText) view.findViewById(R.id.id_edittext_segnala_sinistro_targa);
        editTextData = (CustomizableMaterialEditText) view.findViewById(R.id.id_editText_segnala_sinistro_data);
        editTextOra = (CustomizableMaterialEditText) view.findViewById(R.id.id_edittext_segnala_sinistro_ora);

        setTvBody();
        setBoldButtonAvanti();

        setDrawableToEditText(editTextTarga);
        setDrawableToEditText(editTextData);
        setDrawableToEditText(editTextOra);

        // Required, single-line fields; their values are only read when the forward button is
        // pressed.
        editTextTarga.setNotEmpty(true);
        editTextTarga.getEditText().setSingleLine(true);

        editTextData.setNotEmpty(true);
        editTextData.getEditText().setSingleLine(true);
        editTextOra.setNotEmpty(true);
        editTextOra.getEditText().setSingleLine(true);

        View.OnClickListener onEditTextTargaClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any of the listed exceptions from loading the car list is only logged, and
                    // no dialog opens.
                    List<AutoModel> autoList = MyAngelAutoService.getAutoList(getContext(), Service.ServiceType.SEGNALA_SINISTRO);
                    SimpleObjectDialog<AutoModel> simpleObjectDialog = new SimpleObjectDialog<>();
                    simpleObjectDialog.setViewToBlur((ViewGroup) view);
                    simpleObjectDialog.setSourceList(autoList);
                    // Entries are shown and matched by their "targa" property.
                    simpleObjectDialog.setPropertyName("targa");
                    simpleObjectDialog.setOnItemClickListener(new SimpleObjectDialog.OnItemClickListener<AutoModel>() {
                        @Override
                        public void onItemClick(AutoModel item) {
                            editTextTarga.setValue(item.getTarga());
                        }
                    });
                    simpleObjectDialog.show(getChildFragmentManager(), simpleObjectDialog.getTag());
                    // After showing, the plate already in the field is highlighted.
                    simpleObjectDialog.select(editTextTarga.getString());

                } catch (MyAngelAutoService.NoPhoneExeception | EmptyDataAction | MyAngelAutoService.UserNotAvailableExeception | MyAngelAutoService.NoUserExeception | MyAngelAutoService.ServiceTypeRequiredExeception e) {
                    logger.error(e);
                }
            }
        };
        View.OnClickListener onEditTextDataClick = new View.OnClickListener() {
            // Kept in this listener instance across clicks, so reopening the calendar highlights
            // the last picked day. It is null until the first pick.
            private Date dateSelected;

            @Override
            public void onClick(View v) {
                SimpleCalendarDialog calendarDialog = new SimpleCalendarDialog();
                calendarDialog.setViewToBlur((ViewGroup) view);
                calendarDialog.setDayCheck(SimpleCalendarDialog.DayCheck.AFTER);
                calendarDialog.setOnDaySelectedListener(new SimpleCalendarDialog.OnDaySelectedListener() {
                    @Override
                    public void onDaySelected(Date day, String dayText) {
                        dateSelected = day;
                        editTextData.setValue(DATE_FORMAT.format(day));
                    }
                });

                calendarDialog.show(getChildFragmentManager(), calendarDialog.getTag());
                calendarDialog.select(dateSelected);
            }
        };
        View.OnClickListener onEditTextOraClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTimePicker dialog = new CustomTimePicker();
                dialog.setViewToBlur((ViewGroup) view);
                dialog.setOnTimeSelectedListener(new CustomTimePicker.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(Calendar selectedTime, String time, TimeTextView.Time timePeriod) {
                        // The time text is stored as the picker gives it. Later it is parsed with
                        // the HH:mm part of the commit step's format, and a mismatch there ends in
                        // the generic error alert.
                        editTextOra.setValue(time);

                    }


                });
                // Pre-selects the time already in the field before the dialog is shown.
                dialog.select(editTextOra.getString());
                dialog.show(getChildFragmentManager(), dialog.getTag());
            }
        };

        View.OnClickListener onButtonAvantiClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Plate, date and time are written before navigation, so the next screen
                    // receives them in the extra.
                    datiSegnalaSinistro.setTargaPersonaleCoinvolta(editTextTarga.getValue());
                    datiSegnalaSinistro.setData(editTextData.getValue());
                    datiSegnalaSinistro.setOra(editTextOra.getValue());

                    Intent intent = ContentActivity.getIntent(getContext(), SegnalaSinistroNumVeicoliFragment.class);
                    // The key is the runtime class name, matching the lookup in both fragments'
                    // onCreate.
                    intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
                    startActivity(intent);
                } catch (ValidationException e) {
                    // On a validation failure the trace is printed and the user stays on this
                    // screen.
                    e.printStackTrace();
                }
            }
        };


        editTextTarga.getEditText().setOnClickListener(onEditTextTargaClick);
        editTextData.getEditText().setOnClickListener(onEditTextDataClick);
        editTextOra.getEditText().setOnClickListener(onEditTextOraClick);
        buttonAvanti.setOnClickListener(onButtonAvantiClick);

        return view;
    }


    private void setTvBody() {
        // Wrapped in a SpannableStringBuilder with no spans, so the text shows unstyled.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder((getResources().getString(R.string.MYA_SegnalaSinistro_02_Body)));
        tvBody.setText(spannableStringBuilder);
    }

    private void setBoldButtonAvanti() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.avanti));
        // Applies the bold typeface to characters 0 to 6 of the label, as in the final step.
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        buttonAvanti.setText(spannableStringBuilder);
    }

    private void setDrawableToEditText(CustomizableMaterialEditText editText) {
        // The relative variant puts the arrow at the end edge, which is the right side in
        // left-to-right layouts.
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_bottom_arrow_gray), null);
    }


    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.showBackButton();
        toolbar.setTitle(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Plays the reverse of the entry animation when leaving this screen.
        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    protected int getProgress() {
        // The first data step reports 20 on the progress scale, where the final step reports 100.
        return 20;
    }
}
