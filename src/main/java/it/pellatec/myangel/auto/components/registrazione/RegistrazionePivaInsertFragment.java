package it.pellatec.myangel.auto.components.registrazione;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import it.pellatec.myangel.api.executor.CheckEsistenteServiceExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.request.CheckClienteRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.RegistrazioneResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.blocks.system.ReleaseUtils;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;
import it.pellatec.myangel.utilities.validator.generic.RegexValidator;

/**
 * Fragment class per il flusso di registrazione(seconda schermata con polizza), per proseguire nella registrazione con partita IVA.
 * E' la schermata con la partita IVA visibile, flusso con la ragazione si.
 */
public class RegistrazionePivaInsertFragment extends RegistrazioneFragment {

    private CustomizableMaterialEditText partitaIva; // partita IVA
    // flusso REGISTRAZIONE e' impostato a true, quando ho premuto "si" su ragazione e cioe' nel flusso registrazione
    private boolean isFlowRegistred;
    private boolean isFlowAzienda; // flusso REGISTRAZIONE se premo azienda e' true
    private DatiRegistrazione datiRegistrazione; // registrazioneDTO con i dati ricevuti dai controlli fin qui fatti
    private TextView descrizioneAlta;
    private CheckBox notCheckClient;
    private Button btnAvanti; // bottone per proseguire allo step successivo
    private Button doveLoTrovo; // bottone visibile quando il numero polizza e' vuoto
    private CustomizableMaterialEditText numeroPolizza; // numero polizza


    /**
     * flusso REGISTRAZIONE e' impostato a true, quando ho premuto "si" su piva nel flusso registrazione
     * istanzo un oggetto datiRegistrazione passatomi nell'intent, nelle schermate precedenti dal flusso di registrazione,
     * e' popolato con i dati inseriti nelle schermate iniziali)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null here, because the screen is only reachable with extras. A
        // missing DatiRegistrazione leaves the field null, which onResume tolerates.
        isFlowRegistred = getActivity().getIntent().getExtras().getBoolean("IS_FLOW_REGISTERED");
        isFlowAzienda = getActivity().getIntent().getExtras().getBoolean("IS_FLOW_AZIENDA");
        datiRegistrazione = getActivity().getIntent().getExtras().getParcelable(DatiRegistrazione.class.getName());

    }


    /**
     * a seconda del flusso setto le label, e listner del fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.registrazione_p_iva_insert, container, false);
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        descrizioneAlta = (TextView) rootView.findViewById(R.id.id_tv_descrizione_alta_inserisci_polizza_azienda);
        notCheckClient = (CheckBox) rootView.findViewById(R.id.id_registrazione_not_check_isClientAzienda);
        partitaIva = (CustomizableMaterialEditText) rootView.findViewById(R.id.id_et_partita_iva_azienda);
        numeroPolizza = (CustomizableMaterialEditText) rootView.findViewById(R.id.id_et_numero_polizza_azienda);
        btnAvanti = (Button) rootView.findViewById(R.id.id_btn_avanti_piva_azienda);
        doveLoTrovo = (Button) rootView.findViewById(R.id.id_btn_dove_lo_trovo_codice_agenzia);

        setDescrizioneAlta();
        setBtnAvanti();

        notCheckClient.setVisibility(View.GONE);
        // compareTo(...) == 0 holds only for the same enum constant. The checkbox is therefore
        // shown only in the interna83 and interna14 build states and stays GONE otherwise.
        if(ReleaseUtils.getBuildState().compareTo(ReleaseUtils.BuildState.interna83)==0 ||
                ReleaseUtils.getBuildState().compareTo(ReleaseUtils.BuildState.interna14)==0) {
            notCheckClient.setVisibility(View.VISIBLE);
        }


        partitaIva.getEditText().setSingleLine(true);
        partitaIva.setErrorEnabled(true);
        // The regex needs exactly 11 digits. Because the length filter below stops typing at 11,
        // validation can only fail on fewer digits or a non-digit.
        partitaIva.addValidator("Partita Iva validator", new RegexValidator("[0-9]{11}", "Partita Iva non valida"));
        partitaIva.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        partitaIva.getEditText().setContentDescription("id_et_partita_iva_azienda");
        partitaIva.addOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    TagManager.log(getContext(), TagConstants.LOGINPAGE_REGISTRATI_SI_AZIENDA_PARTITAIVA);
                }
            }
        });

        numeroPolizza.getEditText().setSingleLine(true);
        numeroPolizza.setErrorEnabled(true);
        numeroPolizza.setNotEmpty(true);
        // This 20 matches the LengthFilter and must change together with it.
        numeroPolizza.autoCompleteLeftValue(20, '0');
        numeroPolizza.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // The regex needs at least 4 digits and the filter caps the field at 20 characters, so 4
        // to 20 digits are accepted. For example, "123" fails and "1234" passes.
        numeroPolizza.addValidator("Numero polizza validator", new RegexValidator("[0-9]{4,}", "Numero polizza non valido"));
        numeroPolizza.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit hides the help button, and afterTextChanged shows it again only when
                // the field is empty. Net effect: the button is visible only while the number is
                // empty.
                doveLoTrovo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(numeroPolizza.getEditText().getText().length() == 0) {
                    doveLoTrovo.setVisibility(View.VISIBLE);
                }

            }
        });
        numeroPolizza.getEditText().setContentDescription("id_et_numero_polizza_azienda");
        numeroPolizza.addOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    TagManager.log(getContext(), TagConstants.LOGINPAGE_REGISTRATI_SI_AZIENDA_NUMEROPOLIZZA);
                }
            }
        });

        btnAvanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // il test e' definito nella classe padre RegistrazioneFragment
                if(testFlowRegistrazione) {
                    nextStep();
                } else {
                    TagManager.log(getContext(), TagConstants.LOGINPAGE_REGISTRATI_SI_AZIENDA_AVANTI);
                    if (valideAll()) {

                        // check esistenza su base dati
                        datiRegistrazione.setPartitaIva(partitaIva.getString());
                        datiRegistrazione.setNumeroPolizza(numeroPolizza.getString());

                        // effettuo chiamata WS di check
                        CheckEsistenteServiceExecutor mCheckEsistenteServiceExecutor = new CheckEsistenteServiceExecutor(getContext());
                        // Only success is handled here. On any other outcome no navigation happens
                        // and the user stays on this screen.
                        mCheckEsistenteServiceExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<RegistrazioneResponse>() {
                            @Override
                            public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse myAngelResponse, RegistrazioneResponse registrazioneResponse, int statusCode) {
                                // il servizio va a buon fine quindi posso proseguire
                                nextStep();
                            }
                        });

                        // payload della richiesta
                        CheckClienteRequest dataCheck = new CheckClienteRequest(
                                datiRegistrazione.getType(),
                                datiRegistrazione.getType().toUpperCase(),
                                datiRegistrazione.getPartitaIva(),
                                datiRegistrazione.getNumeroPolizza());

                        mCheckEsistenteServiceExecutor.serviceBody(dataCheck);

                        // ottengo esito WS di check
                        try {
                            // A NoHandShakeException is only printed, so the request is not sent
                            // and the screen does not advance.
                            mCheckEsistenteServiceExecutor.executeRequest();
                        } catch (NoHandShakeException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
        btnAvanti.setContentDescription("Avanti");

        doveLoTrovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Numero di Polizza", "Puoi facilmente " +
                        "trovare il numero di polizza all’interno della documentazione contrattuale sottoscritta.", "Ok", false);
            }
        });

        return rootView;
    }


    /**
     * passo allo step successivo del flusso, carico il fragment che in base al parametro passato carica il layout del prossimo step.
     * i dati sono gia' popolati in un datiRegistrazione
     */
    private void nextStep() {
        Intent intent = ContentActivity.getIntent(getContext(), RegistrazioneNomeCognomeTelInsertFragment.class);
        // IS_FLOW_REGISTERED is always sent as true, whatever isFlowRegistred holds.
        // IS_FLOW_AZIENDA is not forwarded.
        intent.putExtra("IS_FLOW_REGISTERED", true);
        intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
        startActivity(intent);
    }


    /**
     * metodo per refreshare il fragment con i propri dati, in questa maniera i dati sono a posto anche quando si torna nella schermta con le freccione
     */
    @Override
    public void onResume() {
        super.onResume();
        // The fields are refilled from datiRegistrazione, which is updated only on a valid Avanti.
        // Text typed but not submitted is therefore replaced when the screen resumes.
        partitaIva.setValue(datiRegistrazione != null ? datiRegistrazione.getPartitaIva() : "");
        numeroPolizza.setValue(datiRegistrazione != null ? datiRegistrazione.getNumeroPolizza() : "");
    }


    /**
     * setta la descrizione in alta con parti in grassetto
     */
    public void setDescrizioneAlta() {
        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(), descrizioneAlta);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.MYA_Registrazione_Agenzia_DescrizioneAlta));
        // The offsets are fixed character ranges (13–25 and 29–43) in the string resource. If the
        // text changes, the offsets must change too. A string shorter than 43 characters makes
        // setSpan throw.
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 13, 25, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 29, 43, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        descrizioneAlta.setText(spannableStringBuilder);
    }


    public void setBtnAvanti() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.avanti));
        // Bold covers the whole label, from 0 to its length, so it adapts to any translation of
        // R.string.avanti.
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        btnAvanti.setText(spannableStringBuilder);
    }


    /**
     * valida numeroPolizza e partitaIva
     */
    private boolean valideAll() {
        try {
            // The first failing validate() throws, so numeroPolizza is checked only after
            // partitaIva passes.
            partitaIva.validate();
            numeroPolizza.validate();
            return true;
        } catch (ValidationException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void initToolbar(MyAngelToolbar myAngelToolbar) {
        super.initToolbar(myAngelToolbar);
        // Logo and title are cleared, leaving only the back button.
        myAngelToolbar.setLogo(null);
        myAngelToolbar.setTitle(null);
        myAngelToolbar.showBackButton();
    }


}
