/*
 * Shows the car found for an entered plate as a single card, in one of two flows chosen by an
 * intent flag. In the registration flow, a link goes back to plate entry to add another car, and
 * the forward button submits the collected registration data; on success a dialog sends the user
 * to login. Outside that flow the link is hidden, the button reads Ok, and pressing it simply
 * closes the activity. The car, the flag and the registration data all come from the hosting
 * activity's intent extras read in onCreate. The area behind the card is blurred once layout is
 * done.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.executor.RegistrationExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.RegistrationModel;
import it.pellatec.myangel.api.response.RegistrazioneResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.login.LoginFragment;
import it.pellatec.myangel.auto.core.component.adapter.AdapterCardAutoTarga;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.component.LogoTextButtonHeaderComponent;
import it.pellatec.myangel.graphics.editText.MaterialEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.alert.DialogUtilities;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.util.DisplayUtils;
import it.pellatec.myangel.utilities.util.ImagesUtils;

import java.util.ArrayList;

import jp.wasabeef.blurry.Blurry;

public class RiconoscimentoAutoFragment extends ContentFragment {

    private LogoTextButtonHeaderComponent header;
    private TextView tvDescrizioneAlta;
    private ImageView auto;
    private ViewGroup blurredWrapper;
    private Button btnAvanti;
    private TextView tvInserisciAltraAuto;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds at most the one car passed in the intent; the card adapter shows this list.
     */
    private ArrayList<AutoModel> mDataset = new ArrayList<>();
    private MaterialEditText targaInserita;
    private AutoModel oggettoAutoDettaglio;
    /**
     * Overwritten in onCreate from the intent. Bundle.getBoolean returns false when the key is
     * missing, so an absent flag selects the add-car flow, not registration.
     */
    private boolean isFlowRegistered = true;
    /**
     * Passed on unchanged to the plate-entry screen and turned into the registration request body.
     */
    private DatiRegistrazione datiRegistrazione;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read from the activity intent, not from fragment arguments, so whoever starts
        // the activity must put them on the intent.
        oggettoAutoDettaglio = getActivity().getIntent().getExtras().getParcelable(AutoModel.class.getName());

        isFlowRegistered = getActivity().getIntent().getExtras().getBoolean("IS_FLOW_REGISTERED");

        datiRegistrazione= getActivity().getIntent().getExtras().getParcelable(DatiRegistrazione.class.getName());

        // With no car passed, the list stays empty and only a warning is logged.
        if(oggettoAutoDettaglio != null) {
            mDataset.add(oggettoAutoDettaglio);
        } else {
            logger.warn("====== ATTENZIONE non è stata passata l'autoModel da visualizzare in dettaglio al fragment!!! ======");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // view di root del fragment
        View v = inflater.inflate(R.layout.registrazione_riconoscimento_auto_fragment, container, false);

        // The slide transition is applied only in the registration flow.
        if(isFlowRegistered) {
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }

        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // assegiamo ad ogni componente stilato nel fragment l'id per poi ricercarlo al suo interno
        header = (LogoTextButtonHeaderComponent) v.findViewById(R.id.registrazione_ricososcimentoauto_headercomponent);
        tvDescrizioneAlta = (TextView) v.findViewById(R.id.id_reg_tv_descrizioneAlta_view14);
        auto = (ImageView) v.findViewById(R.id.registrazione_imageview_auto);
        blurredWrapper = (ViewGroup) v.findViewById(R.id.registrazione_constraint_blurred);
        tvInserisciAltraAuto = (TextView) v.findViewById(R.id.id_tv_inserisci_altra_auto);
        // ORs the underline flag into the existing paint flags so the other flags are kept.
        tvInserisciAltraAuto.setPaintFlags(tvInserisciAltraAuto.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewAutoProspect);
        targaInserita = (MaterialEditText) v.findViewById(R.id.id_targa_inserita_prospect);
        // The plate field only displays the plate of the car passed in the intent.
        targaInserita.getEditText().setClickable(false);
        targaInserita.getEditText().setTextSize(16);
        setDescizioneAltaAuto();

        targaInserita.getEditText().setText(oggettoAutoDettaglio.getTarga());

        // controllo per capire se si è nel flusso di registrazione normale o nel flusso di registrazione aggiunta auto da mia auto
        if(isFlowRegistered){
            tvInserisciAltraAuto.setText("Inserisci un'altra auto");
            tvInserisciAltraAuto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens plate entry in a new activity carrying the registration data and the
                    // flag, so that screen also stays in the registration flow.
                    Intent intent = ContentActivity.getIntent(RiconoscimentoAutoFragment.this.getContext(), InserisciTargaFragment.class);
                    intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
                    intent.putExtra("IS_FLOW_REGISTERED", isFlowRegistered);
                    startActivity(intent);
                }
            });
        }else{
            // INVISIBLE keeps the link's space in the layout, unlike GONE.
            tvInserisciAltraAuto.setVisibility(View.INVISIBLE);
        }

        // utilizziamo un recyclerview, quindi dobbiamo specificare un LayoutManager
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specifichiamo un adapter
        mAdapter = new AdapterCardAutoTarga(mDataset);
        mRecyclerView.setAdapter(mAdapter);

        btnAvanti = (Button) v.findViewById(R.id.btnAvanti);

        if (!isFlowRegistered)
            btnAvanti.setText("Ok");

        btnAvanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is logged on every press, in both flows, before the flow check.
                TagManager.log(getContext(), TagConstants.PROFILO_AGGIUNGIAUTO_TARGA_AVANTI_OK);
                if(!isFlowRegistered){
                    getActivity().finish();
                }else {
                // invia la registrazione e, in caso di successo, mostra la modale che porta al login
                RegistrationExecutor registrationExecutor = new RegistrationExecutor(RiconoscimentoAutoFragment.this.getContext());
                registrationExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<RegistrazioneResponse>() {
                    @Override
                    public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse response, RegistrazioneResponse myAngelResponse, int responseCode) {
                        showFinishDialogSuccess(RiconoscimentoAutoFragment.this.getContext(), true);
                    }
                });
                // The body combines the registration data gathered on earlier screens with an app
                // identifier string.
                registrationExecutor.serviceBody(RegistrationModel.makeBodyRequest(datiRegistrazione, "MyAngelAuto"));
                try {
                    registrationExecutor.executeRequest();
                } catch (NoHandShakeException e) {
                    e.printStackTrace();
                }
            }}
        });

        // Posted so the blur runs after the wrapper has been laid out and has a size. The overlay
        // fades in over 400 ms with radius 4, on a bitmap sampled down by a factor of 2; the child
        // helper is then applied to the wrapper.
        blurredWrapper.post(new Runnable() {
            @Override
            public void run() {
                Blurry.with(RiconoscimentoAutoFragment.this.getContext())
                        .animate(400)
                        .radius(4)
                        .sampling(2)
                        .onto(blurredWrapper);


                ImagesUtils.setInvisibleToAllChild(blurredWrapper);
            }
        });

        return v;
    }

    /**
     * Applies the helper's typeface to the whole text, then bolds the characters at indices 10
     * through 17 of the header string, since the end index 18 is exclusive. The string must be at
     * least 18 characters long or setSpan throws. Because the span is EXCLUSIVE_INCLUSIVE, text
     * inserted right at index 18 would join the bold part.
     */
    private void setDescizioneAltaAuto() {
        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(), tvDescrizioneAlta);

        String descrizioneAlta26;
        descrizioneAlta26 = getResources().getString(R.string.MYA_Registrazione_13_Header);
        SpannableStringBuilder sbdescrizionealta = new SpannableStringBuilder(descrizioneAlta26);
        sbdescrizionealta.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 10, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDescrizioneAlta.setText(sbdescrizionealta);
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        // The logo is cleared in both flows; the add-car flow gets a close button and a title
        // instead of an empty one.
        toolbar.setLogo(null);

        if(isFlowRegistered) {
            toolbar.setTitle("");
        }else {
            toolbar.showCloseButton();
            toolbar.setTitle("Aggiungi Veicolo");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing when success is false, and the only caller passes true. Builds a titleless
     * dialog from the generic registration layout, bolds two parts of its body, and wires the OK
     * button to open login.
     */
    private void showFinishDialogSuccess(final Context c, boolean success) {
        if (success) {
            final Dialog finishDialog = new Dialog(c);
            Window window = finishDialog.getWindow();
            // Must come before setContentView, because Android rejects window features requested
            // after content has been added.
            finishDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(c).inflate(R.layout.dialog_generic_registrazione, null);
            finishDialog.setContentView(view);
            // The top margin is the display height plus 2, applied through DialogUtilities.
            DialogUtilities.setMargins(finishDialog, 0, DisplayUtils.getDisplayDimensions(c).y+2, 0, 0);
            // Cancelable, so the back key can dismiss the dialog without starting login.
            finishDialog.setCancelable(true);

            //assegniamo l'icona
            TextView textInformationBody = (TextView) finishDialog.findViewById(R.id.id_reg_tv_dialog_view9);
            ImageView icon = (ImageView) finishDialog.findViewById(R.id.img_icon);
            icon.setImageResource(R.drawable.ic_email_inviata);


            // Loaded from the app's assets and used only for the two bold spans below.
            Typeface ralewayBold = Typeface.createFromAsset(c.getAssets(), "fonts/Raleway-ExtraBold.ttf");
            TextViewMaterialUtil.setTypefaceRalewayExtra(c, textInformationBody);
            textInformationBody.setTextSize(18);
            String textInfo = c.getResources().getString(R.string.MYA_Registrazione_07_Body);
            SpannableStringBuilder ssbRegola = new SpannableStringBuilder(textInfo);
            // Bolds indices 0 to 22, then from index 77 to the end of the same string; the string
            // must be at least 77 characters long or the second setSpan throws.
            ssbRegola.setSpan(new CustomTypefaceSpan("", ralewayBold), 0, 23, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssbRegola.setSpan(new CustomTypefaceSpan("", ralewayBold), 77, c.getResources().getString(R.string.MYA_Registrazione_07_Body).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textInformationBody.setText(ssbRegola);

            Button okButton = (Button) finishDialog.findViewById(R.id.id_reg_btn_ok_view9);
            okButton.setText(R.string.ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login opens with both the registration and first-access flags set to true,
                    // and the dialog is dismissed only after the new activity has been started.
                    Intent intent = ContentActivity.getIntent(c, LoginFragment.class);
                    intent.putExtra("IS_FLOW_REGISTERED", true);
                    intent.putExtra("is_first_access", true);
                    c.startActivity(intent);
                    finishDialog.dismiss();
                }
            });

            // The animation style is set on the window attributes before show() so that it applies
            // when the dialog appears.
            window.getAttributes().windowAnimations = R.style.DialogTheme;
            finishDialog.show();
        }
    }

}
