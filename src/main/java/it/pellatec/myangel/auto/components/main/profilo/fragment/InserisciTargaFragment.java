/*
 * Collects a vehicle plate, resolves it to a brand and model through the remote service, saves it
 * as a personal plate of the logged-in user, and then opens RiconoscimentoAutoFragment. onCreate
 * reads the flow flags and the registration data from the intent. onCreateView sets up the header,
 * the plate field and the confirm button, and onViewCreated opens a bottom sheet whose choice sets
 * vehicleType. The plate lookup needs vehicleType, so the user must pick a type before confirming.
 * In the registration flow a "Non ora" link skips the vehicle and completes the registration at
 * once, showing a confirmation dialog that leads to login.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import it.pellatec.myangel.api.executor.CrudPersonalPlateExecutor;
import it.pellatec.myangel.api.executor.ModelListAutoExecutor;
import it.pellatec.myangel.api.executor.RegistrationExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.model.ModelAutoData;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.model.auto.VehicleType;
import it.pellatec.myangel.api.request.GetDatiTecniciByTargaRequest;
import it.pellatec.myangel.api.request.PersonalPlateRequest;
import it.pellatec.myangel.api.response.ModelListAutoResponse;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.PersonalPlateRespponse;
import it.pellatec.myangel.api.response.RegistrationModel;
import it.pellatec.myangel.api.response.RegistrazioneResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.login.LoginFragment;
import it.pellatec.myangel.auto.core.component.bottomsheet.ChooseVehicleTypeBottomSheet;
import it.pellatec.myangel.auto.core.component.dialog.ModelListDialog;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentAdapterRecyclerView;
import it.pellatec.myangel.graphics.component.LogoTextButtonHeaderComponent;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditTextTarga;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.alert.DialogUtilities;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.util.DisplayUtils;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

import java.util.List;

public class InserisciTargaFragment extends ContentFragment {

    /**
     * Message shown by the plate lookup executor when the request fails.
     */
    private static final String DEFAULT_ERROR_MESSAGE = "Servizio momentaneamente non disponibile";

    /**
     * Positions passed to addSpaceOnPosition for the plate field; formatTarga strips the
     * whitespace again before the plate is used.
     */
    private static final int FIRST_SPACE = 2;
    private static final int SECOND_SPACE = 6;

    private CustomizableMaterialEditTextTarga targa;
    private Button btnTargaProspect;
    private LogoTextButtonHeaderComponent header;
    private TextView tvDescrizioneAlta;
    /**
     * True inside the sign-up flow, which adds the "Non ora" link and the slide animations, and
     * uses a back arrow instead of the close button.
     */
    private boolean isFlowRegistered;
    private boolean isFlowAzienda;

    private int countTargaAuto=0;
    /**
     * Null until the user picks an entry in the bottom sheet opened by onViewCreated.
     */
    private VehicleType vehicleType;

    /**
     * Falls back to an empty DatiRegistrazione, so callRegistrazioneService and the next screen's
     * intent always get an object.
     */
    private DatiRegistrazione datiRegistrazione;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getBoolean returns false when the key is absent, so a missing flag means the
        // non-registration flow.
        isFlowAzienda = getActivity().getIntent().getExtras().getBoolean("IS_FLOW_AZIENDA");
        isFlowRegistered = getActivity().getIntent().getExtras().getBoolean("IS_FLOW_REGISTERED");
        datiRegistrazione = (DatiRegistrazione) getActivity().getIntent().getExtras().getParcelable(DatiRegistrazione.class.getName());
        if(datiRegistrazione == null){
            datiRegistrazione = new DatiRegistrazione();
        }


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registrazione_inserisci_targa_fragment, container, false);

        // The slide-in pair is applied only in the registration flow; onPause applies the reverse
        // pair.
        if (isFlowRegistered) {
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }

        tvDescrizioneAlta = (TextView)  view.findViewById(R.id.id_reg_tv_descrizione_alta_view13);
        header = (LogoTextButtonHeaderComponent) view.findViewById(R.id.registrazione_targainsert_header);
        if (isFlowRegistered) {
            // Styles the header's right text as an underlined, non-selectable link that registers
            // the user without adding a vehicle.
            header.getRightText().setText("Non ora");
            header.getRightText().setPadding(0, 0, 0, 0);
            header.getRightText().setTextIsSelectable(false);
            header.getRightText().setPaintFlags(header.getRightText().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            header.getRightText().setVisibility(View.VISIBLE);
            header.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callRegistrazioneService();
                }
            });
        }

        targa = (CustomizableMaterialEditTextTarga)  view.findViewById(R.id.id_reg_et_targa_view13);
        targa.getEditText().setSingleLine(true);
        targa.setNotEmpty(true);
        // Caps the raw text at 9 characters; because formatTarga removes whitespace later, the
        // plate that is sent can be shorter.
        targa.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
        targa.addSpaceOnPosition(FIRST_SPACE,SECOND_SPACE);
        targa.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(), TagConstants.PROFILO_AGGIUNGIAUTO_TARGA);
            }
        });



        targa.setHint(getResources().getString(R.string.registrazioneTargaVeicolo));

        // Must run after tvDescrizioneAlta is bound above.
        setDescrizioneAlta();

        btnTargaProspect = (Button)  view.findViewById(R.id.id_reg_btn_inserisci_targa_prospect);
        btnTargaProspect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                TagManager.log(getContext(), TagConstants.PROFILO_AGGIUNGIAUTO_TARGA_AVANTI);

                try {
                    // A ValidationException thrown while reading or processing the field is caught
                    // by the outer catch and only printed, leaving the screen unchanged.
                    final String targaString = targa.getValue();

                    // For example "AB 123 CD" becomes "AB123CD"; this cleaned form is used for the
                    // duplicate check, the lookup and the saved AutoModel.
                    final String targaPulita = formatTarga(targaString);

                    // Prima di inviare la richiesta di inserimento targa al WS
                    // effettuo un controllo preventivo per verificare se la targa non sia già stata inserita
                    if (!verificaTargaGiaInserita(targaPulita)) {
                        try {
                            // On success there are three cases: no models shows an alert, several
                            // models opens a picker dialog, and exactly one goes straight to
                            // nextPage.
                            new ModelListAutoExecutor(getContext())
                                    .errorMessageDialog(DEFAULT_ERROR_MESSAGE)
                                    .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<ModelListAutoResponse>() {
                                        @Override
                                        public void onSuccess(MyAngelOkHttpExecutor<ModelListAutoResponse> executor, MyAngelResponse coreResponse, final ModelListAutoResponse response, int statusCode) {
                                            final List<ModelAutoData> listaModelli = response.getListaModelli();
                                            if(CollectionUtils.isEmpty(listaModelli)) {
                                                ErrorAlertDialog.createSimpleAlert(getContext(),"Non sono disponibili modelli per la targa inserita").show();
                                            } else if(listaModelli.size() > 1) {
                                                // The dialog receives the plate as typed, with
                                                // spaces, while nextPage builds the AutoModel from
                                                // the cleaned plate.
                                                ModelListDialog.show(getContext(),  targaString, R.string.selectModel, vehicleType, listaModelli, new CustomRecyclerView.OnItemClickListener<View>() {
                                                    @Override
                                                    public void onItemClick(CustomRecyclerView parent, View v, int index) {
                                                        ModelAutoData model = listaModelli.get(index);
                                                        nextPage(model);
                                                    }
                                                });
                                            } else {
                                                nextPage(listaModelli.get(0));
                                            }
                                        }

                                        // Builds the AutoModel from the cleaned plate and the
                                        // chosen model's brand and model, adds the vehicle type
                                        // picked in the bottom sheet, and hands it to
                                        // callNextFragment.
                                        private void nextPage(ModelAutoData model)  {
                                            final AutoModel autoModel = new AutoModel(targaPulita, model.getMarca(), model.getModello());
                                            autoModel.setVehicleType(vehicleType);
                                            callNextFragment(autoModel);
                                        }

                                    })
                                    .serviceBody(new GetDatiTecniciByTargaRequest(vehicleType.getAniaType(), targaPulita))
                                    .executeRequest();
                        } catch (NoHandShakeException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The plate is already in the user's vehicle list, so no request is sent.
                        ErrorAlertDialog.createSimpleAlert(getContext(), R.string.targaGiaPresente).show();
                    }
                } catch (ValidationException e1) {
                    e1.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Does nothing when no user is logged in. Otherwise it saves the vehicle as a personal plate,
     * and only after the save succeeds does it move to the next screen.
     */
    private void callNextFragment(AutoModel autoModel) {
        final Utente usr = MyAngelApiService.getUser(getContext());
        if(usr != null) {
            // Marks the vehicle as added by the user before it is saved and passed on.
            autoModel.setAddByUser(true);

            // Per prima cosa aggiungo un PersonalPlate all'utente
            PersonalPlateRequest personalPlateRequest = new PersonalPlateRequest();
            personalPlateRequest.setUserid(usr.getUserId());
            personalPlateRequest.setTarga(autoModel.getTarga());
            personalPlateRequest.setDatiVeicolo(autoModel);

            try {
                CrudPersonalPlateExecutor ex = new CrudPersonalPlateExecutor(getContext());
                // Quando il salvataggio del personal plate va a buon fine, passo alla schermata successiva
                ex.save(personalPlateRequest).success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<PersonalPlateRespponse>() {
                    @Override
                    public void onSuccess(MyAngelOkHttpExecutor<PersonalPlateRespponse> executor, MyAngelResponse coreResponse, PersonalPlateRespponse response, int statusCode) {
                        // Adds the vehicle to the local user's list, so verificaTargaGiaInserita
                        // rejects the same plate on a later attempt.
                        usr.addAutoModel(autoModel);
                        Intent intent = ContentActivity.getIntent(getContext(), RiconoscimentoAutoFragment.class);
                        intent.putExtra(AutoModel.class.getName(), (Parcelable) autoModel);
                        intent.putExtra("IS_FLOW_REGISTERED", isFlowRegistered);
                        intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
                        startActivity(intent);
                        // Finishes this activity so that Back from the next screen does not return
                        // to plate entry.
                        getActivity().finish();
                    }
                }).executeRequest();
            } catch (NoHandShakeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the vehicle type picker each time the view is created; the listener only stores
        // the chosen type.
        ChooseVehicleTypeBottomSheet.show(getActivity(), true, new BottomSheetDialogFragmentAdapterRecyclerView.OnRecyclerViewItemClickListener<VehicleType>(){
            @Override
            public void onItemClick(VehicleType data) {
                vehicleType = data;
            }
        });
    }

    /**
     * Applies the Raleway ExtraBold typeface, then makes characters 10 to 17 of the header string
     * bold. The string resource must be at least 18 characters long for setSpan to accept these
     * offsets.
     */
    private void setDescrizioneAlta() {

        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(), tvDescrizioneAlta);

        SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.MYA_Registrazione_13_Header));
        CustomTypefaceSpan robotoSpan = new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext()));
        builder.setSpan(robotoSpan, 10, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tvDescrizioneAlta.setText(builder);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns false after printing the exception when the field fails validation, and true
     * otherwise.
     */
    private boolean validaTarga(){

        try {
            targa.validate();
        } catch (ValidationException valexc) {
            valexc.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);

        // Clears the title and logo first; the non-registration branch then sets its own title.
        toolbar.setTitleText("");
        toolbar.setLogo(null);
        if (!isFlowRegistered) {
            // Flusso NON registrazione quindi mostro la X (per uscir dal fragment NON facendo il logout)
            toolbar.setTitleText("Aggiungi Veicolo");
            toolbar.showCloseButton();
            toolbar.hideBackButton();
        } else {
            // Mostro solo la freccia per tornare indietro nello stack dei fragment
            toolbar.showBackButton();
        }
    }

    /**
     * Registers the user with the stored registration data and the app name. On success it shows
     * the confirmation dialog; a NoHandShakeException is only printed.
     */
    private void callRegistrazioneService() {
        RegistrationExecutor executor = new RegistrationExecutor(getContext());
        executor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<RegistrazioneResponse>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse coreResponse, RegistrazioneResponse response, int statusCode) {
                showFinishDialogSuccess(getContext(), true);
            }
        });
        executor.serviceBody(RegistrationModel.makeBodyRequest(datiRegistrazione,"MyAngelAuto"));
        try {
            executor.executeRequest();
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }
    }

    private String formatTarga(String targaString) {
        // Removes every run of whitespace, for example "AB 123 CD" gives "AB123CD".
        return targaString.replaceAll("\\s+","");
    }

    /**
     * Controllo preventivo per verificare che la targa non sia di un auto già presente nella lista delle auto inserite
     *
     * @param targaPulita senza spazi
     * @return true se la targa è già presente
     */
    public boolean verificaTargaGiaInserita(final String targaPulita) {
        // Returns false when no user is logged in. String.equals is case-sensitive, so "ab123cd"
        // and "AB123CD" count as different plates.
        final Utente user = MyAngelApiService.getUser(getContext());
        if(user != null) {
            for(AutoModel model: user.getAutoList()) {
                if(targaPulita.equals(model.getTarga())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reverse slide pair that matches the one set in onCreateView.
        if (isFlowRegistered) {
            getActivity().overridePendingTransition(R.anim.enter_from_left,R.anim.exit_to_right);
        }
    }

    private void showFinishDialogSuccess (final Context context , boolean showOk) {
        // Does nothing when showOk is false; the shown caller always passes true.
        if (showOk) {
            // Dialog di conferma della registrazione
            final Dialog dialogCongratulazioni = new Dialog(context);
            Window window = dialogCongratulazioni.getWindow();
            dialogCongratulazioni.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = LayoutInflater.from(context);
            final View dialogLayout = inflater.inflate(R.layout.dialog_generic_registrazione, null);

            dialogCongratulazioni.setContentView(dialogLayout);

            DialogUtilities.setMargins(dialogCongratulazioni, 0, DisplayUtils.getDisplayDimensions(context).y + 2, 0, 0);
            dialogCongratulazioni.setCancelable(true);

            TextView txtCorpo = (TextView) dialogCongratulazioni.findViewById(R.id.id_reg_tv_dialog_view9);
            ImageView img = (ImageView) dialogCongratulazioni.findViewById(R.id.img_icon);
            img.setImageResource(R.drawable.ic_email_inviata);
            // Typeface loaded from the app assets and used for the two spans below.
            Typeface roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-ExtraBold.ttf");

            TextViewMaterialUtil.setTypefaceRalewayExtra(context, txtCorpo);
            txtCorpo.setTextSize(18);

            SpannableStringBuilder builder = new SpannableStringBuilder(context.getResources().getString(R.string.MYA_Registrazione_07_Body));
            // Styles characters 0 to 22 and from offset 77 to the end of the body string, so that
            // string must be longer than 77 characters.
            builder.setSpan(new CustomTypefaceSpan("", roboto), 0, 23, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new CustomTypefaceSpan("", roboto), 77, context.getResources().getString(R.string.MYA_Registrazione_07_Body).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            txtCorpo.setText(builder);

            Button btnOk = (Button) dialogCongratulazioni.findViewById(R.id.id_reg_btn_ok_view9);
            btnOk.setText("Ok");
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK opens LoginFragment in ContentActivity with both the registration and
                    // first-access flags set to true, then dismisses the dialog.
                    Intent i = ContentActivity.getIntent(context, LoginFragment.class);
                    i.putExtra("IS_FLOW_REGISTERED", true);
                    i.putExtra("is_first_access", true);
                    context.startActivity(i);
                    dialogCongratulazioni.dismiss();

                }
            });

            // The animation style is set on the window before show, so it applies when the dialog
            // appears.
            dialogCongratulazioni.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            dialogCongratulazioni.show();
        }
    }


}
