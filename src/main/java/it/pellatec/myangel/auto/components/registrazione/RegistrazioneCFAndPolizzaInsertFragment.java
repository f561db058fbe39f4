/*
 * Collects the tax code during registration, plus the policy number for private users, then moves
 * on to RegistrazioneCredenzialiInsertFragment. onCreate reads the DatiRegistrazione and the flags
 * from the host intent, and a type of "giuridica" selects the company flow, which hides the policy
 * field and its help button. Pressing next validates the fields and writes them into the same
 * DatiRegistrazione. The company flow then opens the credentials screen directly, while the
 * private flow first calls the customer check service and navigates from its success callback.
 * onResume copies the stored values back into the fields, and the enter and exit animations mirror
 * each other between onCreateView and onPause.
 */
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
import android.widget.TextView;

import it.pellatec.myangel.api.executor.CheckEsistenteServiceExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.request.CheckClienteRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.RegistrazioneResponse;
import it.pellatec.myangel.auto.R;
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

public class RegistrazioneCFAndPolizzaInsertFragment extends RegistrazioneFragment {

    View view = null;
    private TextView tvDescrizioneAlta;
    private CustomizableMaterialEditText codiceFiscale;
    private CustomizableMaterialEditText numeroPolizza;
    private Button doveLoTrovo;
    private Button btn_cf_avanti;
    /**
     * Received through the intent in onCreate; the validated values are saved into it, and it is
     * passed on as an extra to the next screen.
     */
    private DatiRegistrazione datiRegistrazione;

    private boolean isFlowPrivato;
    private boolean isFlowRegistered;
    private boolean isFlowAzienda;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host intent to carry extras, since getExtras() returning null would throw
        // here.
        isFlowPrivato = getActivity().getIntent().getExtras().getBoolean("IS_FLOW_PRIVATO");
        datiRegistrazione = getActivity().getIntent().getExtras().getParcelable(DatiRegistrazione.class.getName());
        isFlowRegistered = getActivity().getIntent().getExtras().getBoolean("IS_FLOW_REGISTERED");
        // Requires a DatiRegistrazione extra with a non-null type. The comparison ignores case, so
        // "GIURIDICA" also selects the company flow.
        isFlowAzienda = datiRegistrazione.getType().equalsIgnoreCase("giuridica");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registrazione_cf_and_polizza_insert_body_fragment, container, false);
        // Plays the forward slide when this screen appears; onPause sets the reverse pair.
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);


        tvDescrizioneAlta = view.findViewById(R.id.id_reg_tv_descrizione_alta_view4);
        numeroPolizza = view.findViewById(R.id.id_reg_numero_polizza_edit_text);
        doveLoTrovo = view.findViewById(R.id.id_reg_tv_dove_lo_trovo_view4);
        doveLoTrovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Numero di Polizza", "Puoi facilmente trovare il numero di polizza all’interno della documentazione contrattuale sottoscritta.", "Ok", false);


            }
        });
        setRegistrazioneAltaPrivato();
        doveLoTrovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Numero di Polizza", "Puoi facilmente trovare il numero di polizza all’interno della documentazione contrattuale sottoscritta.", "Ok", false);


            }
        });

        numeroPolizza.getEditText().setSingleLine(true);
        numeroPolizza.setErrorEnabled(true);
        numeroPolizza.setNotEmpty(true);
        // Called with 20 and '0', matching the 20-character limit set by the length filter below.
        numeroPolizza.autoCompleteLeftValue(20, '0');
        numeroPolizza.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Pattern of four or more digits, checked only through validaNumeroPolizza while the field
        // is visible.
        numeroPolizza.addValidator("Numero polizza validator",new RegexValidator("[0-9]{4,}", "Numero polizza non valido"));

        numeroPolizza.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // In the private flow any edit hides the help button. afterTextChanged shows it
                // again once the field is empty, so the button is only visible while nothing is
                // typed.
                if(!isFlowAzienda)
                    doveLoTrovo.setVisibility(View.INVISIBLE);

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!isFlowAzienda && numeroPolizza.getEditText().getText().length() == 0)
                    doveLoTrovo.setVisibility(View.VISIBLE);
            }
        });

        numeroPolizza.addOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Logs the analytics tag only when the field gains focus, not when it loses it.
                if(b)
                    TagManager.log(getContext(), TagConstants.LOGINPAGE_REGISTRATI_SI_PRIVATO_NUMEROPOLIZZA);
            }
        });
        // Both views start visible. The company branch below sets them to GONE, which also removes
        // the policy check from validateAndSave.
        numeroPolizza.setVisibility(View.VISIBLE);
        doveLoTrovo.setVisibility(View.VISIBLE);

        codiceFiscale = view.findViewById(R.id.id_reg_codice_fiscale_edit_text);

        // 16-character pattern: 6 letters, 2 digits, letter, 2 digits, letter, 3 digits, letter
        // (e.g. "ABCDEF12G34H567I"). Letter positions also accept lower case.
        this.codiceFiscale.addValidator("CodiceFiscale validator",
                new RegexValidator("^[A-Za-z]{6}[0-9]{2}[A-Za-z][0-9]{2}[A-Za-z][0-9]{3}[A-Za-z]$", "Codice Fiscale non valido"));

        this.codiceFiscale.getEditText().setSingleLine(true);
        // Caps input at 16 characters, the exact length the regex above requires.
        this.codiceFiscale.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        this.codiceFiscale.setErrorEnabled(true);
        this.codiceFiscale.addOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b)
                    TagManager.log(getContext(), TagConstants.LOGINPAGE_REGISTRATI_SI_PRIVATO_CF);
            }
        });


        // Runs after the private header was set, so the company header replaces it.
        if (isFlowAzienda) {
            numeroPolizza.setVisibility(View.GONE);
            doveLoTrovo.setVisibility(View.GONE);
            setRegistrazioneAltaAzienda();
        }

        btn_cf_avanti = view.findViewById(R.id.id_reg_btn_cf_avanti);
        btn_cf_avanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the inherited testFlowRegistrazione flag is set, the credentials screen is
                // opened without validating, and the code after this block still runs afterwards.
                if (testFlowRegistrazione) {
                    if (isFlowAzienda) {

                        Intent intent = ContentActivity.getIntent(getContext(), RegistrazioneCredenzialiInsertFragment.class);
                        intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
                        getActivity().startActivity(intent);

                    } else {

                        Intent intent = ContentActivity.getIntent(getContext(), RegistrazioneCredenzialiInsertFragment.class);
                        intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
                        getActivity().startActivity(intent);

                    }
                }
                TagManager.log(getContext(), TagConstants.LOGINPAGE_REGISTRATI_SI_PRIVATO_CF_AVANTI);
                // Navigation below happens only when validateAndSave returns true, so invalid
                // input leaves the user on this screen.
                if (validateAndSave()) {
                    if (isFlowAzienda) {

                        // The company flow skips the server check and goes straight to the
                        // credentials screen with the saved tax code.
                        Intent intent = ContentActivity.getIntent(getContext(), RegistrazioneCredenzialiInsertFragment.class);
                        intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
                        getActivity().startActivity(intent);

                    } else {

                        // In the private flow the listeners are registered before executeRequest
                        // so the response can reach them, and navigation happens only in
                        // onSuccess.
                        CheckEsistenteServiceExecutor checkEsistenteServiceExecutor = new CheckEsistenteServiceExecutor(getContext());
                        checkEsistenteServiceExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<RegistrazioneResponse>() {
                            @Override
                            public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse myAngelResponse, RegistrazioneResponse type, int requestCode) {

                                //Siamo a USER PRIVATO
                                Intent intent = ContentActivity.getIntent(getContext(), RegistrazioneCredenzialiInsertFragment.class);
                                intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
                                getActivity().startActivity(intent);

                            }
                        });
                        checkEsistenteServiceExecutor.error(new MyAngelOkHttpExecutor.ErrorListener() {
                            @Override
                            public void onError(MyAngelOkHttpExecutor executor, MyAngelResponse myAngelResponse, Exception exception, int requestCode) {
                            }
                        });


                        // Builds the request from the saved data: the type as given, the same type
                        // upper-cased, the tax code, the policy number and true.
                        checkEsistenteServiceExecutor.serviceBody(new CheckClienteRequest(datiRegistrazione.getType(),
                                datiRegistrazione.getType().toUpperCase(),
                                datiRegistrazione.getCodiceFiscale(),
                                datiRegistrazione.getNumeroPolizza(),
                                true));
                        try {
                            // If NoHandShakeException is thrown, the stack trace is printed and no
                            // navigation takes place.
                            checkEsistenteServiceExecutor.executeRequest();
                        } catch (NoHandShakeException e) {
                            e.printStackTrace();
                        }


                    }

                 }
            }
        });

        return view;
    }

    /**
     * Checks the tax code first and stores it even when the policy number then fails, so
     * DatiRegistrazione can hold the new tax code next to the previous policy number. The policy
     * number is checked and saved only while its field is VISIBLE, which is the private flow.
     * Example: a valid tax code with policy "12" returns false, and the tax code is already saved.
     */
    private boolean validateAndSave() {
        if (validaCodiceFiscale()) {
            salvaCodiceFiscale();
            if (numeroPolizza.getVisibility() == View.VISIBLE) {
                if (validaNumeroPolizza()) {
                    salvaNumeroPolizza();
                } else {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Returns true when validate() completes; a ValidationException is printed and turned into
     * false.
     */
    private boolean validaCodiceFiscale() {
        try {
            codiceFiscale.validate();
            return true;
        } catch (ValidationException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Follows the same pattern as validaCodiceFiscale, applied to the policy field.
     */
    private boolean validaNumeroPolizza() {
        try {
            numeroPolizza.validate();
            return true;
        } catch (ValidationException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void salvaCodiceFiscale() {
        String cf = codiceFiscale.getString();
        datiRegistrazione.setCodiceFiscale(cf);
    }

    private void salvaNumeroPolizza() {

        String pol = numeroPolizza.getString();
        datiRegistrazione.setNumeroPolizza(pol);
    }

    private void setRegistrazioneAltaPrivato() {
        SpannableStringBuilder spannableDem = new SpannableStringBuilder(getResources().getString(R.string.MYA_Registrazione_04_Header));
        // Bolds characters 13 to 26 and 33 to 39 of the header. The string must be at least 40
        // characters long, or setSpan throws.
        spannableDem.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 13, 27, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableDem.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 33, 40, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDescrizioneAlta.setText(spannableDem);
    }

    private void setRegistrazioneAltaAzienda() {
        SpannableStringBuilder spannableDem = new SpannableStringBuilder(getResources().getString(R.string.MYA_Registrazione_Agenzia_CodiceFiscale));
        // Bolds characters 13 to 39, so the company header needs at least 40 characters.
        spannableDem.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 13, 40, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDescrizioneAlta.setText(spannableDem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the fields from the shared data each time the screen resumes, so after coming
        // back from the credentials screen the saved values reappear.
        codiceFiscale.setValue(datiRegistrazione != null ? datiRegistrazione.getCodiceFiscale() : "");
        numeroPolizza.setValue(datiRegistrazione != null ? datiRegistrazione.getNumeroPolizza() : "");
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setLogo(null);
        toolbar.setTitle(null);
        // Clears the logo and title and shows only the back button.
        toolbar.showBackButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Plays the reverse slide, matching the forward pair set in onCreateView.
        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
