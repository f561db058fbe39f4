/*
 * Lets the user upgrade their profile through one of two layouts, chosen by the IS_FLOW_PRIVATO
 * intent flag. The private layout asks only for codiceFiscaleTitolare; the company layout also
 * asks for partitaIva and numeroPolizza. onCreate reads the shared DatiRegistrazione and the flag
 * from the host activity's intent, and onCreateView builds the fields and their validators. The
 * confirm button runs validateAndSave, which copies valid values into DatiRegistrazione, and then
 * sends a check request. For type "giuridica" a successful check opens the name entry screen; for
 * "fisica" it starts the upgrade call, whose result dialogs decide where the user goes next.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import it.pellatec.myangel.api.executor.CheckEsistenteServiceExecutor;
import it.pellatec.myangel.api.executor.UpGradeServiceExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.request.CheckClienteRequest;
import it.pellatec.myangel.api.request.UpgradeProfiloRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.RegistrazioneResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.blocks.system.ReleaseUtils;
import it.pellatec.myangel.auto.components.main.settings.ContattaAssistenzaFragment;
import it.pellatec.myangel.auto.components.registrazione.RegistrazioneNomeCognomeTelInsertFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;
import it.pellatec.myangel.utilities.validator.generic.RegexValidator;

public class AggiornaProfiloFragment extends ContentFragment {
    private CustomizableMaterialEditText numeroPolizza;
    private CustomizableMaterialEditText partitaIva;
    private CustomizableMaterialEditText codiceFiscaleTitolare;
    private Button doveLoTrovo;
    private Button btnConferma;
    private CheckBox notCheckClient;
    private Boolean isUpgrade = false;
    private DatiRegistrazione datiRegistrazione;
    private boolean isFlowPrivato;
    private TextView tvDescrizioneAlta;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the host activity's intent, not from fragment arguments. onCreate
        // runs before onCreateView, so isFlowPrivato is set before the layout choice that depends
        // on it. A missing IS_FLOW_PRIVATO key reads as false, which selects the company layout.
        datiRegistrazione = getActivity().getIntent().getExtras().getParcelable(DatiRegistrazione.class.getName());
        isFlowPrivato = getActivity().getIntent().getExtras().getBoolean("IS_FLOW_PRIVATO");
    }

    View view = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        // In the private layout numeroPolizza, partitaIva and doveLoTrovo are never looked up and
        // stay null. Every later use of them must stay inside company-only paths, as
        // validateAndSave and the listeners below do.
        if (isFlowPrivato)
            view = inflater.inflate(R.layout.aggiorna_profilo_privato, container, false);
        else {
            view = inflater.inflate(R.layout.aggiorna_profilo_azienda, container, false);
            doveLoTrovo = (Button) view.findViewById(R.id.id_profilo_dove_lo_trovo);
            numeroPolizza = (CustomizableMaterialEditText) view.findViewById(R.id.id_aggiorna_profilo_numero_polizza_edit_text);
            numeroPolizza.getEditText().setSingleLine(true);
            numeroPolizza.setErrorEnabled(true);
            numeroPolizza.setNotEmpty(true);
            numeroPolizza.autoCompleteLeftValue(20, '0');
            // The length filter caps typing at 20 characters, and the regex validator below
            // requires the value to be digits, at least four of them.
            numeroPolizza.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

            numeroPolizza.addValidator("Numero polizza validator",
                    new RegexValidator("[0-9]{4,}", "Numero polizza non valido"));

            // The help button is hidden as soon as the text changes and shown again only when the
            // field ends up empty. For example, typing "1" hides it, and deleting that "1" brings
            // it back.
            numeroPolizza.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    doveLoTrovo.setVisibility(View.INVISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (numeroPolizza.getEditText().getText().length() == 0)
                        doveLoTrovo.setVisibility(View.VISIBLE);
                }
            });
            partitaIva = (CustomizableMaterialEditText) view.findViewById(R.id.id_aggiorna_profilo_partita_iva);
            partitaIva.setVisibility(View.VISIBLE);
            partitaIva.getEditText().setSingleLine(true);
            partitaIva.setErrorEnabled(true);
            // Focus starts on partitaIva, the first field that validateAndSave checks in the
            // company flow.
            partitaIva.getEditText().requestFocus();

            // Requires exactly eleven digits; the length filter on the next line stops input
            // beyond that count.
            partitaIva.addValidator("Partita Iva validator",
                    new RegexValidator("[0-9]{11}", "Partita Iva non valida"));
            partitaIva.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

            doveLoTrovo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Numero di polizza",
                            "Puoi facilmente trovare il numero di polizza all\u2019interno della documentazione contrattuale sottoscritta."
                            , "Ok", false
                    );
                }
            });
        }

        // Both layouts must contain this TextView and every view looked up from here on, since
        // they are read in either flow.
        tvDescrizioneAlta = (TextView) view.findViewById(R.id.id_aggiorna_profilo_tv_descrizione_alta_view4);

        if (isFlowPrivato)
            setRegistrazioneAltaPrivato();
        else
            setRegistrazioneAltaAzienda();

        notCheckClient = (CheckBox) view.findViewById(R.id.id_aggiorna_profilo_not_check_isClient);
        notCheckClient.setVisibility(View.GONE);
        // The checkbox stays hidden except in the interna83 and interna14 build states, which are
        // matched by compareTo returning zero.
        if (ReleaseUtils.getBuildState().compareTo(ReleaseUtils.BuildState.interna83) == 0
                || ReleaseUtils.getBuildState().compareTo(ReleaseUtils.BuildState.interna14) == 0
        )
            notCheckClient.setVisibility(View.VISIBLE);
        // codice fiscale titolare
        codiceFiscaleTitolare = (CustomizableMaterialEditText) view.findViewById(R.id.id_aggiorna_profilo_cf_titolare);
        // The pattern is 6 letters, 2 digits, 1 letter, 2 digits, 1 letter, 3 digits and 1 letter,
        // 16 characters in all, which is why the filter below caps input at 16. Letters of either
        // case pass, and they are upper-cased when saved.
        codiceFiscaleTitolare.addValidator("CodiceFiscale validator",
                new RegexValidator("^[A-Za-z]{6}[0-9]{2}[A-Za-z][0-9]{2}[A-Za-z][0-9]{3}[A-Za-z]$", "Codice Fiscale non valido"));
        codiceFiscaleTitolare.getEditText().setSingleLine(true);
        codiceFiscaleTitolare.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        codiceFiscaleTitolare.setErrorEnabled(true);


        btnConferma = (Button) view.findViewById(R.id.id_aggiorna_profilo_btn_cf_avanti);
        btnConferma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent unless every field of the current flow validated. By this point
                // validateAndSave has already written the values into datiRegistrazione, which the
                // requests below read.
                if (validateAndSave()) {
                    // call check service
                    CheckClienteRequest checkClienteRequest = null;
                    MyAngelOkHttpExecutor.MyAngeSuccessListener<RegistrazioneResponse> myAngelSuccessListener = null;
                    // The branch follows the type stored in datiRegistrazione, not isFlowPrivato.
                    // It picks both the request fields and what happens after a successful check.
                    switch (datiRegistrazione.getType()) {
                        case "giuridica":
                            // The type is sent twice, once as is and once upper-cased, followed by
                            // the saved partitaIva and numeroPolizza.
                            checkClienteRequest = new CheckClienteRequest(datiRegistrazione.getType(), datiRegistrazione.getType().toUpperCase(), datiRegistrazione.getPartitaIva(), datiRegistrazione.getNumeroPolizza());
                            myAngelSuccessListener = new MyAngelOkHttpExecutor.MyAngeSuccessListener<RegistrazioneResponse>() {
                                @Override
                                public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse myAngelResponse, RegistrazioneResponse registrazioneResponse, int status) {
                                    goToNomeCognomeTitolare();
                                }
                            };
                            break;
                        case "fisica":
                            // Only the codice fiscale is sent for this type, and a successful
                            // check goes straight to the upgrade call instead of another screen.
                            checkClienteRequest = new CheckClienteRequest(datiRegistrazione.getType(), datiRegistrazione.getType().toUpperCase(), datiRegistrazione.getCodiceFiscale());
                            myAngelSuccessListener = new MyAngelOkHttpExecutor.MyAngeSuccessListener<RegistrazioneResponse>() {
                                @Override
                                public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse myAngelResponse, RegistrazioneResponse registrazioneResponse, int status) {
                                    callUpdateService();
                                }
                            };
                            break;
                    }
                    callCheckPIVACF(myAngelSuccessListener, checkClienteRequest);
                }
            }
        });
        return view;
    }

    /**
     * Opens the next registration step carrying the filled datiRegistrazione, with
     * IS_FLOW_REGISTERED set to false for that screen.
     */
    private void goToNomeCognomeTitolare() {
        Intent intent = ContentActivity.getIntent(getContext(), RegistrazioneNomeCognomeTelInsertFragment.class);
        intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
        intent.putExtra("IS_FLOW_REGISTERED", false);
        startActivity(intent);
    }

    /**
     * The listener and body are attached before executeRequest so they are in place when the
     * request runs. A NoHandShakeException is only printed: no listener fires and the screen stays
     * as it was, so confirm can be pressed again.
     */
    private void callCheckPIVACF(MyAngelOkHttpExecutor.MyAngeSuccessListener<RegistrazioneResponse> successListener, CheckClienteRequest checkClienteRequest) {
        try {
            CheckEsistenteServiceExecutor checkEsistenteServiceExecutor = new CheckEsistenteServiceExecutor(getContext());
            checkEsistenteServiceExecutor.success(successListener);
            checkEsistenteServiceExecutor.serviceBody(checkClienteRequest);
            checkEsistenteServiceExecutor.executeRequest();
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }
    }

    private void callUpdateService() {
        // The username sent with the upgrade is the mail of the user returned by
        // MyAngelApiService.
        String username = MyAngelApiService.getUser(getContext()).getMail();

        UpGradeServiceExecutor upgradeServiceExecutor = new UpGradeServiceExecutor(getContext());
        upgradeServiceExecutor.serviceBody(new UpgradeProfiloRequest(datiRegistrazione.getCodiceFiscale(), datiRegistrazione.getType(), username));
        upgradeServiceExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<RegistrazioneResponse>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse myAngelResponse, RegistrazioneResponse registrazioneResponse, int status) {
                // On success the dialog's button restarts the main activity through its restart
                // intent.
                ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Profilo aggiornato!", "Ora puoi utilizzare i servizi dedidicati ai Clienti Vellora", "Ok", R.drawable.ic_update_ok, true, null,
                        new ShowPersonalDialog.OnButtonClickListener() {
                            @Override
                            public void OnButtonClick() {
                                Intent intent = MainActivity.getRestartMainActivityIntent(getContext());
                                startActivity(intent);
                            }
                        }
                );
            }
        });
        upgradeServiceExecutor.error(new MyAngelOkHttpExecutor.ErrorListener() {
            @Override
            public void onError(MyAngelOkHttpExecutor executor, MyAngelResponse myAngelResponse, Exception exception, int status) {
                // The error dialog offers two exits. The subtitle link opens the assistance screen
                // and finishes this activity; the button reopens the profile screen.
                ShowPersonalDialog.showFinishDialogSuccess(getContext(), "La richiesta non \u00e8 stata presa in carico", "Riprova tra qualche istante o", "Ok", R.drawable.ic_error_x_icon, false, "contatta il Customer Care",
                        new ShowPersonalDialog.OnSubtitleClickListener() {
                            @Override
                            public void OnSubtitleClick() {
                                Intent intent = ContentActivity.getIntent(getContext(), ContattaAssistenzaFragment.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }
                        , new ShowPersonalDialog.OnButtonClickListener() {
                            @Override
                            public void OnButtonClick() {
                                Intent intent = ContentActivity.getIntent(getContext(), ProfileLoggedFragment.class);
                                // These flags start the profile screen in a fresh task and clear
                                // the existing one, so back navigation cannot return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                );
            }
        });
        try {
            // Both listeners are registered before the request runs. A NoHandShakeException is
            // only printed, and no dialog is shown.
            upgradeServiceExecutor.executeRequest();
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in a fixed order, stops at the first failure, and returns true only when
     * every field of the current flow passes. Each value is saved right after its own check
     * passes. So a later failure leaves earlier values already written: a valid partitaIva with a
     * bad numeroPolizza updates only partitaIva.
     */
    private boolean validateAndSave() {
        if (isFlowPrivato) {
            // validazione cf
            if (validaCodiceFiscale()) {
                salvaCodiceFiscale();
                return true;
            }
        } else { // flow azienda
            // validazione piva
            if (validaPiva()) {
                salvaNumeroPiva();
                // validazione polizza numeric_min_4
                if (validaNumeroPolizza()) {
                    salvaNumeroPolizza();
                    // validazione cf
                    if (validaCodiceFiscale()) {
                        salvaCodiceFiscale();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Turns the ValidationException thrown by validate into false; the two validators that follow
     * have the same shape.
     */
    private boolean validaCodiceFiscale() {
        try {
            codiceFiscaleTitolare.validate();
            return true;
        } catch (ValidationException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean validaNumeroPolizza() {
        try {
            numeroPolizza.validate();
            return true;
        } catch (ValidationException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean validaPiva() {
        try {
            partitaIva.validate();
            return true;
        } catch (ValidationException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void salvaCodiceFiscale() {
        try {
            // Upper-casing means a code typed in lowercase, which the regex accepts, is stored in
            // a single case.
            String codiceFiscaleTitolareValue = codiceFiscaleTitolare.getValue().toUpperCase();
            datiRegistrazione.setCodiceFiscale(codiceFiscaleTitolareValue);
        } catch (ValidationException e) {
            e.printStackTrace();
        }
    }

    /**
     * If getValue throws a ValidationException it is printed, and the previous numeroPolizza stays
     * in datiRegistrazione.
     */
    private void salvaNumeroPolizza() {
        try {
            datiRegistrazione.setNumeroPolizza(numeroPolizza.getValue());
        } catch (ValidationException e) {
            e.printStackTrace();
        }
    }

    private void salvaNumeroPiva() {
        try {
            datiRegistrazione.setPartitaIva(partitaIva.getValue());
        } catch (ValidationException e) {
            e.printStackTrace();
        }
    }


    /**
     * Bolds characters 13 to 26 of the header string, since end index 27 is exclusive. The offsets
     * are fixed, so any edit to the string resource must keep them in range, or setSpan throws.
     * SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the bold too.
     */
    private void setRegistrazioneAltaPrivato() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.MYA_Profilo_Header_Privato));
        Typeface tf = TextViewMaterialUtil.getBold(getContext());
        ssb.setSpan(new CustomTypefaceSpan("", tf), 13, 27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDescrizioneAlta.setText(ssb);
    }

    /**
     * Same approach for the company header, bolding characters 12 to 21.
     */
    private void setRegistrazioneAltaAzienda() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.MYA_Profilo_Header_Azienda));
        Typeface tf = TextViewMaterialUtil.getBold(getContext());
        ssb.setSpan(new CustomTypefaceSpan("", tf), 12, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDescrizioneAlta.setText(ssb);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        // After the base setup, the logo and title are cleared, leaving the toolbar without either
        // on this screen.
        super.initToolbar(toolbar);
        toolbar.setLogo(null);
        toolbar.setTitle(null);
    }


}
