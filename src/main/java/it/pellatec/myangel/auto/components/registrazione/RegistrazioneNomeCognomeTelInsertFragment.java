/*
 * Collects first name, last name and, in one flow, a mobile number during registration, and stores
 * them into the DatiRegistrazione passed in through the hosting activity's intent. onCreate reads
 * that object and the flow flags, onCreateView configures the fields and chooses which are shown,
 * and onResume refills them from the object so earlier entries reappear. The forward button
 * validates the visible fields and then either sends a profile upgrade request or saves and opens
 * the next registration screen. Which of these happens, and which screen comes next, depends on
 * the flags set in onCreate.
 */
package it.pellatec.myangel.auto.components.registrazione;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.pellatec.myangel.api.executor.UpGradeServiceExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.request.UpgradeProfiloRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.RegistrazioneResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.profilo.fragment.ProfileLoggedFragment;
import it.pellatec.myangel.auto.components.main.settings.ContattaAssistenzaFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.tagmanager.TagFactory;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.tagmanager.Tag;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

public class RegistrazioneNomeCognomeTelInsertFragment extends ContentFragment {

    private ConstraintLayout layout;
    public TextView tvDescrizioneAlta;
    private Button btnAvanti;

    private CustomizableMaterialEditText nome, cognome, cellulare;

    /**
     * Shared registration model; saveAll writes into it, onResume reads from it, and it is
     * forwarded whole to the next screen or turned into the upgrade request.
     */
    private DatiRegistrazione datiRegistrazione;

    /**
     * Flow flags, set only in onCreate and read later to pick field visibility, header text and
     * navigation.
     */
    private Boolean isFlowPrivato = false;
    private Boolean isFlowRegistred = false;
    private Boolean isFlowAzienda = false;
    private Boolean hoIlCodiceAgenzia = false;

    private Boolean isProspect = false;

    private Tag tag;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model travels as a parcelable extra keyed by the DatiRegistrazione class name, the
        // same key nextStep uses when forwarding it.
        datiRegistrazione = getActivity().getIntent().getExtras().getParcelable(DatiRegistrazione.class.getName());
        // With no model, the comparison is against an empty string, so both this flag and
        // isFlowPrivato end up false.
        isFlowAzienda = "giuridica".equalsIgnoreCase(datiRegistrazione != null ? datiRegistrazione.getType() : "");
        isFlowPrivato = "fisica".equalsIgnoreCase(datiRegistrazione != null ? datiRegistrazione.getType() : "");
        // Bundle.getBoolean returns false for a missing key, so a caller that omits this extra
        // gets the non-registered branch.
        isFlowRegistred = getActivity().getIntent().getExtras().getBoolean("IS_FLOW_REGISTERED");
        hoIlCodiceAgenzia = getActivity().getIntent().getExtras().getBoolean("hoIlCodiceAgenzia");
        isProspect = datiRegistrazione != null && datiRegistrazione.isProspet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registrazione_nome_cognome_tel_insert_fragment, container, false);
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        ConstraintLayout layout = view.findViewById(R.id.constraintLayoutDatiInsert);
        tvDescrizioneAlta = view.findViewById(R.id.id_reg_tv_descrizione_alta_view11);

        // Sets the default header; later code in this method may replace it with the agency
        // header.
        setdescrizioneAltaPrivato();

        nome = view.findViewById(R.id.id_reg_nome_edit_text);
        nome.getEditText().setSingleLine(true);
        nome.setNotEmpty(true);
        nome.setErrorEnabled(true);
        // Minimum length used by validate(); name and surname both need 2, the mobile field below
        // needs 8.
        nome.setMinLenght(2);
        nome.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        nome.getEditText().setContentDescription("id_reg_nome_edit_text");

        nome.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    // Each field logs an analytics tag only when it gains focus, not when it loses
                    // it.
                    getTag(TagFactory.DettaglioRegistrazioneEvent.NOME);
                }
            }
        });

        cognome = view.findViewById(R.id.id_reg_cognome_edit_text);
        cognome.getEditText().setSingleLine(true);
        cognome.setNotEmpty(true);
        cognome.setErrorEnabled(true);
        cognome.setMinLenght(2);
        cognome.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        cognome.getEditText().setContentDescription("id_reg_cognome_edit_text");

        cognome.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getTag(TagFactory.DettaglioRegistrazioneEvent.COGNOME);
                }
            }

        });


        cellulare = view.findViewById(R.id.id_reg_cellulare_edit_text);
        cellulare.getEditText().setSingleLine(true);
        cellulare.setVisibility(View.VISIBLE);
        cellulare.setNotEmpty(true);
        cellulare.setErrorEnabled(true);
        cellulare.setMinLenght(8);

        // Caps typing at 10 characters, so together with the minimum of 8 an accepted number is 8
        // to 10 characters long.
        cellulare.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        cellulare.getEditText().setContentDescription("id_reg_cellulare_edit_text");

        cellulare.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getTag(TagFactory.DettaglioRegistrazioneEvent.CELLULARE);

                }
            }
        });


        btnAvanti = view.findViewById(R.id.id_reg_btn_inserisci_dati_prospect);
        btnAvanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is logged before validation, so every tap is recorded even when a field
                // fails.
                getTag(TagFactory.DettaglioRegistrazioneEvent.AVANTI_DATI_INSERITI);

                if (validateAll()) {

                    // Outside the registered flow the data is saved and sent straight to the
                    // upgrade service; inside it, nextStep saves and moves on without a request.
                    if (!isFlowRegistred) {
                        saveAll();
                        upgradeProfilo();
                    } else {
                        nextStep();
                    }
                }
            }
        });


        // Visibility decides whether the mobile field is validated and saved, since validateAll,
        // saveAll and onResume only touch it when VISIBLE; INVISIBLE and GONE are both skipped.
        if (isFlowAzienda) {
            cellulare.setVisibility(View.INVISIBLE);
            setdescrizioneAltaAgenzia();
        }

        // Runs after the company check, so when both conditions hold the field ends GONE. The
        // agency header is set in either case.
        if (!isFlowRegistred) {
            cellulare.setVisibility(View.GONE);
            setdescrizioneAltaAgenzia();
        }

        return view;

    }

    private void nextStep() {
        // Saves again so the forwarded model carries the current field values.
        saveAll();

        Intent intent = null;

        // Company registrations continue to the tax code and policy screen with the registered
        // flag. Other registrations go to the credentials screen with the agency-code flag.
        if (isFlowAzienda) {
            intent = ContentActivity.getIntent(getContext(), RegistrazioneCFAndPolizzaInsertFragment.class);
            intent.putExtra("IS_FLOW_REGISTERED", isFlowRegistred);
            intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
            startActivity(intent);
        } else {
            intent = ContentActivity.getIntent(getContext(), RegistrazioneCredenzialiInsertFragment.class);
            intent.putExtra("hoIlCodiceAgenzia", hoIlCodiceAgenzia);
            intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);


            startActivity(intent);
        }


    }

    private void upgradeProfilo() {

        final Utente user = MyAngelApiService.getUser(getContext());
        UpGradeServiceExecutor upGradeServiceExecutor = new UpGradeServiceExecutor(getContext());
        // Arguments are passed as type, user mail, VAT number, surname, name, tax code and policy
        // number; the order must match the request constructor.
        upGradeServiceExecutor.serviceBody(new UpgradeProfiloRequest(datiRegistrazione.getType(), user.getMail(), datiRegistrazione.getPartitaIva(), datiRegistrazione.getCognomeProspect(), datiRegistrazione.getNomeProspect(), datiRegistrazione.getCodiceFiscale(), datiRegistrazione.getNumeroPolizza()));

        upGradeServiceExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<RegistrazioneResponse>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor httpExecutor, MyAngelResponse myAngelResponse, RegistrazioneResponse object, int code) {
                // On success a dialog confirms the update. Tapping its subtitle opens the
                // logged-in profile screen and finishes this activity, so back does not return
                // here.
                ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Profilo aggiornato!", "Ora puoi utilizzare i servizi dedidicati ai Clienti Pellatec", "Ok", R.drawable.ic_update_ok, true, "", new ShowPersonalDialog.OnSubtitleClickListener() {
                    @Override
                    public void OnSubtitleClick() {
                        Intent intent = ContentActivity.getIntent(getContext(), ProfileLoggedFragment.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
            }
        });

        upGradeServiceExecutor.error(new MyAngelOkHttpExecutor.ErrorListener() {
            @Override
            public void onError(MyAngelOkHttpExecutor httpExecutor, MyAngelResponse myAngelResponse, Exception e, int code) {
                // On failure a dialog suggests retrying, and its subtitle link opens the customer
                // support screen without finishing this activity.
                ShowPersonalDialog.showFinishDialogSuccess(getContext(), "La richiesta non è stata presa in carico", "Riprova tra qualche istante o", "Ok", R.drawable.ic_error_x_icon, false, "contatta il Customer Care", new ShowPersonalDialog.OnSubtitleClickListener() {
                    @Override
                    public void OnSubtitleClick() {
                        Intent intent = ContentActivity.getIntent(getContext(), ContattaAssistenzaFragment.class);
                        startActivity(intent);
                    }
                });
            }
        });

        try {
            upGradeServiceExecutor.executeRequest();
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }

    }

    private void getTag(TagFactory.DettaglioRegistrazioneEvent screenEvent) {
        // The tag depends on the event, the agency-code flag and the user type; a null result
        // means nothing is logged.
        Tag tagRegistrazione = TagFactory.getTagRegistrazione(screenEvent, hoIlCodiceAgenzia,datiRegistrazione.getUSerType());
        if (tagRegistrazione != null) TagManager.log(getContext(), tagRegistrazione);

    }

    public void setdescrizioneAltaPrivato() {
        String welcomeMessage = getResources().getString(R.string.MYA_Registrazione_11_Headerr);
        SpannableStringBuilder spannable = new SpannableStringBuilder(welcomeMessage);
        // Bolds characters 26 up to 51 of the resource string, so that string must be at least 51
        // characters long for setSpan to accept the range.
        spannable.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 26, 51, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvDescrizioneAlta.setText(spannable);
    }

    public void setdescrizioneAltaAgenzia() {
        String welcomeMessage = getResources().getString(R.string.MYA_Registrazione_Agenzia_InsertDati);
        SpannableStringBuilder spannable = new SpannableStringBuilder(welcomeMessage);
        // Two bold ranges, 17 to 21 and 24 to 31, as fixed offsets into the resource text.
        spannable.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 17, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 24, 31, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvDescrizioneAlta.setText(spannable);
    }

    private boolean validateAll() {
        // The first failing validate throws, so later fields are not checked and the method
        // returns false; the field is expected to show its own error, since setErrorEnabled is on.
        try {
            nome.validate();
            cognome.validate();
            if (cellulare.getVisibility() == View.VISIBLE)
                cellulare.validate();

            return true;
        } catch (ValidationException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void saveAll() {
        datiRegistrazione.setNomeProspect(nome.getString());
        datiRegistrazione.setCognomeProspect(cognome.getString());

        // A hidden mobile field is left unset on the model rather than cleared.
        if (cellulare.getVisibility() == View.VISIBLE)
            datiRegistrazione.setCellulareProspect(cellulare.getString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible again, for example after returning from the
        // next step, restoring values saved by saveAll.
        nome.setValue(datiRegistrazione != null ? datiRegistrazione.getNomeProspect() : "");
        cognome.setValue(datiRegistrazione != null ? datiRegistrazione.getCognomeProspect() : "");
        if (cellulare.getVisibility() == View.VISIBLE)
            cellulare.setValue(datiRegistrazione != null ? datiRegistrazione.getCellulareProspect() : "");
    }

    @Override
    public void initToolbar(MyAngelToolbar tb) {
        super.initToolbar(tb);
        // Shows only the back button, with no logo or title.
        tb.setLogo(null);
        tb.setTitle(null);
        tb.showBackButton();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Plays the reverse of the slide used in onCreateView, so leaving looks like going back.
        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
