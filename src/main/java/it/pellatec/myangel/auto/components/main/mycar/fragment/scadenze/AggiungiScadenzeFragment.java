/*
 * A form fragment that creates or edits a Scadenza taken from the host activity's intent. onCreate
 * loads the object, or a new one if none was passed. onCreateView fills the six fields from it.
 * Tapping a field opens a picker dialog whose choice is written back as text. The car picker also
 * stores the chosen AutoModel in a field that the save step reads. The save button joins date and
 * time, rejects past moments, and copies every field into the same Scadenza. saveScadenza then
 * sends it and, on success, returns it to the calling activity with RESULT_OK and closes that
 * activity.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import it.pellatec.myangel.api.executor.CrudScadenzaExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Scadenza;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.ScadenzaResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro.CustomTimePicker;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.auto.core.dialog.PlateCircleDialog;
import it.pellatec.myangel.graphics.dialog.SimpleCalendarDialog;
import it.pellatec.myangel.graphics.dialog.SimpleObjectDialog;
import it.pellatec.myangel.graphics.editText.CustomizableEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.textview.TimeTextView;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

public class AggiungiScadenzeFragment extends ContentFragment {

    /**
     * A pattern with three year letters still formats the full year, because only exactly two
     * letters shorten it.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyy", Locale.ITALIAN);
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.ITALIAN);
    /**
     * Field texts from DATE_FORMAT and TIME_FORMAT joined by one space match this pattern, and the
     * save button parses them with it.
     */
    private static final SimpleDateFormat TOTAL_DATE = new SimpleDateFormat("dd/MM/yyy HH:mm", Locale.ITALIAN);

    private Scadenza scadenza;
    private AutoModel autoModel;

    private CustomizableEditText etScadenza;
    private CustomizableEditText etAuto;
    private CustomizableEditText etData;
    private CustomizableEditText etOra;
    private CustomizableEditText etNote;
    private CustomizableEditText etAlert;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key is the class name, the same one used when returning the saved object in
        // saveScadenza.
        scadenza = getActivity().getIntent().getExtras().getParcelable(Scadenza.class.getName());
        if (scadenza == null) {
            scadenza = new Scadenza();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.aggiungi_scadenza, container, false);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);

        etScadenza = view.findViewById(R.id.id_et_scadenza);
        etAuto = view.findViewById(R.id.id_et_auto);
        etData = view.findViewById(R.id.id_et_data);
        etOra = view.findViewById(R.id.id_et_ora);
        etNote = view.findViewById(R.id.id_et_note);
        etAlert = view.findViewById(R.id.id_et_alert);
        Button buttonAggiungiScadenza = view.findViewById(R.id.id_button_aggiungi_scadenza);

        etScadenza.setNotEmpty(true);
        etAuto.setNotEmpty(true);
        etAlert.setNotEmpty(true);

        etScadenza.setText(scadenza.getNomeScadenza());
        etAuto.setText(scadenza.getTarga());
        // A due date of 0 counts as unset, and leaves the date and time fields empty. Otherwise
        // the stored value is formatted as epoch milliseconds.
        etData.setText(scadenza.getDataScadenza() != 0 ? DATE_FORMAT.format(scadenza.getDataScadenza()) : null);
        etOra.setText(scadenza.getDataScadenza() != 0 ? TIME_FORMAT.format(scadenza.getDataScadenza()) : null);
        etNote.setText(scadenza.getNote());
        // Shows the readable label for the stored enum name. An unknown name is shown unchanged.
        etAlert.setText(Alert.getLabelByName(scadenza.getAlert()));


        etAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<AutoModel> autoModels = getCardListaAutoTabProfilo();
                PlateCircleDialog plateCircleDialog = new PlateCircleDialog();
                plateCircleDialog.setEndGravity(true);
                plateCircleDialog.setViewToBlur((ViewGroup) view);
                plateCircleDialog.setAutoModels(autoModels);
                plateCircleDialog.setOnPlateCircleSelectedListener(new PlateCircleDialog.OnPlateCircleSelectedListener() {
                    @Override
                    public void onPlateCircleSelected(AutoModel autoModel) {
                        etAuto.setText(autoModel.getTarga());
                        // Keeps the whole car so that save can copy its make and model, not just
                        // the plate.
                        setAutoModel(autoModel);
                    }
                });
                plateCircleDialog.show(getChildFragmentManager(), plateCircleDialog.getTag());
            }
        });

        etData.setOnClickListener(new View.OnClickListener() {
            // Remembers the last date picked so the calendar reopens on it. It is null on first
            // open, even when the field was pre-filled from the Scadenza.
            private Date dateSelected;

            @Override
            public void onClick(View v) {
                SimpleCalendarDialog simpleCalendarDialog = new SimpleCalendarDialog();
                simpleCalendarDialog.setViewToBlur((ViewGroup) view);
                simpleCalendarDialog.setEndGravity(true);
                simpleCalendarDialog.setOnDaySelectedListener(new SimpleCalendarDialog.OnDaySelectedListener() {
                    @Override
                    public void onDaySelected(Date date, String label) {
                        dateSelected = date;
                        etData.setText(DATE_FORMAT.format(date));
                    }
                });
                simpleCalendarDialog.setDayCheck(SimpleCalendarDialog.DayCheck.BEFORE);
                simpleCalendarDialog.show(getChildFragmentManager(), simpleCalendarDialog.getTag());
                simpleCalendarDialog.select(dateSelected);
            }
        });

        etOra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTimePicker timePicker = new CustomTimePicker();
                timePicker.setViewToBlur((ViewGroup) view);
                timePicker.setEndGravity(true);
                timePicker.setOnTimeSelectedListener(new CustomTimePicker.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(Calendar calendar, String time, TimeTextView.Time t) {
                        etOra.setText(time);
                    }
                });
                timePicker.show(getFragmentManager(), timePicker.getTag());
                // Preselects whatever time the field shows now.
                timePicker.select(etOra.getString());
            }
        });

        etAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Alert> alerts = Alert.getAll();
                SimpleObjectDialog<Alert> alertSimpleObjectDialog = new SimpleObjectDialog<>();
                alertSimpleObjectDialog.setViewToBlur((ViewGroup) view);
                alertSimpleObjectDialog.setSourceList(alerts);
                alertSimpleObjectDialog.setPropertyName("label");
                alertSimpleObjectDialog.setEndGravity(true);
                alertSimpleObjectDialog.setOnItemClickListener(new SimpleObjectDialog.OnItemClickListener<Alert>() {
                    @Override
                    public void onItemClick(Alert alert) {
                        etAlert.setText(alert.getLabel());
                    }
                });
                alertSimpleObjectDialog.show(getChildFragmentManager(), alertSimpleObjectDialog.getTag());
                try {
                    // Preselects the current label. A ValidationException from the field is only
                    // printed.
                    alertSimpleObjectDialog.select(etAlert.getValue());
                } catch (ValidationException e) {
                    e.printStackTrace();
                }
            }
        });

        buttonAggiungiScadenza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // An empty or badly formed date or time makes parse throw ParseException,
                    // which is caught below.
                    Date parse = TOTAL_DATE.parse(etData.getValue() + " " + etOra.getValue());
                    if(parse.before(new Date())){
                        // This is caught by the same block, so a past date shows the same generic
                        // invalid-fields alert.
                        throw new RuntimeException("La data inserita è precedente alla data attuale");
                    }

                    scadenza.setNomeScadenza(etScadenza.getValue());
                    scadenza.setTarga(etAuto.getValue());
                    // Make and model change only when a car was chosen in this screen. Otherwise
                    // the values already in the Scadenza stay.
                    if(autoModel != null){
                        scadenza.setMarca(autoModel.getMarca());
                        scadenza.setModello(autoModel.getModello());
                    }
                    scadenza.setDataScadenza(parse.getTime());
                    scadenza.setNote(etNote.getValue());
                    // Stores the enum name, not the label. A label that matches no Alert gives
                    // null.
                    scadenza.setAlert(Alert.getNameByLabel(etAlert.getValue()));

                    saveScadenza(scadenza);

                } catch (ValidationException | ParseException | RuntimeException e) {
                    e.printStackTrace();
                    ErrorAlertDialog.createSimpleAlert(getContext(), "Uno o più campi inseriti non validi").show();
                }
            }
        });


        return view;
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.showCloseButton();
        toolbar.setTitle(null);
    }

    private void setAutoModel(AutoModel autoModel){
        this.autoModel = autoModel;
    }
    private void saveScadenza(final Scadenza scadenza) {

        // The tag is logged only for a negative id, and before the request is sent, whatever the
        // result.
        if(scadenza.getId() < 0){
            TagManager.log(getContext(), TagConstants.MYCAR_SCADENZE_AGGIUNGI_SCADENZA_OK);
        }

        Utente user = MyAngelApiService.getUser(getContext());
        // With no logged-in user, nothing is sent and no message is shown.
        if(user != null){
            scadenza.setUserid(user.getAnagrafica().getUserid());
            try {
                new CrudScadenzaExecutor(getContext()).save(scadenza).success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<ScadenzaResponse>() {
                    @Override
                    public void onSuccess(MyAngelOkHttpExecutor<ScadenzaResponse> executor, MyAngelResponse oldObject, ScadenzaResponse newObject, int newObjectIndex) {

                        Intent intent = new Intent();
                        // Returns the local Scadenza, filled in from the form, not the object from
                        // the server response.
                        intent.putExtra(scadenza.getClass().getName(), scadenza);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();

                    }
                }).executeRequest();
            } catch (NoHandShakeException e) {
                // A NoHandShakeException is only printed, and the activity stays open.
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns an empty list when there is no user or the user has no cars, so the plate dialog
     * always gets a non-null list.
     */
    private List<AutoModel> getCardListaAutoTabProfilo() {
        ArraySetList<AutoModel> autoModels = new ArraySetList<>();
        // Ottengo l'utente attuale
        Utente user = MyAngelApiService.getUser(getContext());
        if (user != null) {
            List<AutoModel> list = user.getAutoListAndShared();
            if (CollectionUtils.isNotEmpty(list)) { // Se la lista delle auto è piena
                autoModels.addAll(list);
            }
        }
        return autoModels;
    }

}
