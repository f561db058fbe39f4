package it.pellatec.myangel.auto.components.registrazione;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.profilo.fragment.AggiornaProfiloFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

import jp.wasabeef.blurry.Blurry;

/**
 * Fragment class per il flusso di registrazione, mostra all'utente se e' privato o azienda
 */
public class RegistrazionePrivatoOrAziendaFragment extends ContentFragment {

    private Button btn_azienda, btn_privato;
    private TextView tvDescrizioneAlta, tvDescrizioneCentrale;
    private ViewGroup blurredWrapper;
    // flusso REGISTRAZIONE e' impostato a true, quando ho premuto "si" su ragazione e cioe' nel flusso registrazione
    private boolean isFlowRegistred;
    // registrazioneDTO con i dati ricevuti dai controlli fin qui fatti
    private DatiRegistrazione datiRegistrazione;


    /**
     * flusso REGISTRAZIONE e' impostato a true, quando ho premuto "si" su piva nel flusso registrazione
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null, since the caller always starts this screen with extras.
        isFlowRegistred = getActivity().getIntent().getExtras().getBoolean("IS_FLOW_REGISTERED");
        // istanzo un oggetto datiRegistrazione passatomi nell'intent, nelle schermate precedenti dal flusso di registrazione,
        // e' popolato con i dati inseriti nelle schermate iniziali)
        datiRegistrazione = getActivity().getIntent().getExtras().getParcelable(DatiRegistrazione.class.getName());
        // An empty DatiRegistrazione is created so the button handlers can always call setUserType
        // and pass the object on.
        if (datiRegistrazione == null) {
            datiRegistrazione = new DatiRegistrazione();
        }

    }

    /**
     * a seconda del flusso setto le label, e listner del fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.registrazione_privato_or_azienda_body_fragment, container, false);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        blurredWrapper = (ViewGroup) rootView.findViewById(R.id.descrizione_alta_wrapper);
        tvDescrizioneAlta = (TextView) rootView.findViewById(R.id.id_tv_descrizione_alta_view3);
        tvDescrizioneCentrale = (TextView) rootView.findViewById(R.id.registrazione_textview_center);
        btn_azienda = (Button) rootView.findViewById(R.id.id_reg_btn_azienda_view3);
        btn_privato = (Button) rootView.findViewById(R.id.id_reg_btn_privato_view3);

        setDescrizioneAlta();

        btn_azienda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // invio al tagmanager
                TagManager.log(getContext(), TagConstants.LOGINPAGE_REGISTRATI_SI_AZIENDA);

                // The user type is set before the Intent is built, so the parcelled copy carries
                // it.
                datiRegistrazione.setUserType("IS_FLOW_AZIENDA");

                // During registration the next step is the partita IVA screen. Otherwise the
                // profile update screen opens with IS_FLOW_REGISTERED false.
                if (isFlowRegistred) {
                    //caso flusso Registrazione, if is flow registration == true, quindi ho premuto su "si" delle ragazione, porto al prossimo step della registrazoine
                    Intent intent = ContentActivity.getIntent(getContext(), RegistrazionePivaInsertFragment.class);
                    intent.putExtra("IS_FLOW_AZIENDA", true); // mi dice se sono nel flusso AZIENDA
                    intent.putExtra("IS_FLOW_REGISTERED", true); // mi dice se sono nel flusso REGISTRAZIONE, altrimenti e' AGGIORNAMENTO
                    intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione); // dati registrazione

                    startActivity(intent);
                } else {
                    //caso flusso Aggiornamento, if is flow registration == false, quindi il flusso deriva gia' da user loggato
                    Intent intent = ContentActivity.getIntent(getContext(), AggiornaProfiloFragment.class);
                    intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
                    intent.putExtra("IS_FLOW_AZIENDA", true); // mi dice se sono nel flusso AZIENDA
                    intent.putExtra("IS_FLOW_REGISTERED", false); // mi dice se sono nel flusso REGISTRAZIONE, altrimenti e' AGGIORNAMENTO

                    startActivity(intent);
                }

            }
        });

        btn_privato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // invio al tagmanager
                TagManager.log(getContext(), TagConstants.LOGINPAGE_REGISTRATI_SI_PRIVATO);

                datiRegistrazione.setUserType("IS_FLOW_PRIVATO");

                if (isFlowRegistred) {
                    //caso flusso Registrazione, if is flow registration == true, quindi ho premuto su "si" delle ragazione, porto al prossimo step della registrazoine
                    Intent intent = ContentActivity.getIntent(getContext(), RegistrazioneCFAndPolizzaInsertFragment.class);
                    // The private flow sends IS_FLOW_PRIVATO instead of IS_FLOW_AZIENDA. Each
                    // receiving screen reads only the key it expects.
                    intent.putExtra("IS_FLOW_PRIVATO", true); // mi dice se sono nel flusso PRIVATO
                    intent.putExtra("IS_FLOW_REGISTERED", true); // mi dice se sono nel flusso REGISTRAZIONE, altrimenti e' AGGIORNAMENTO
                    intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione); // dati registrazione

                    startActivity(intent);
                } else {
                    //caso flusso Aggiornamento, if is flow registration == false, quindi il flusso deriva gia' da user loggato
                    Intent intent = ContentActivity.getIntent(getContext(), AggiornaProfiloFragment.class);
                    intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
                    intent.putExtra("IS_FLOW_REGISTERED", false); // mi dice se sono nel flusso REGISTRAZIONE, altrimenti e' AGGIORNAMENTO
                    intent.putExtra("IS_FLOW_PRIVATO", true); // mi dice se sono nel flusso PRIVATO

                    startActivity(intent);
                }
            }
        });

        setBlurOnBackground();

        return rootView;
    }

    // applica il blur all'intestazione e nasconde le descrizioni
    private void setBlurOnBackground() {
        // post() defers the blur until after layout so blurredWrapper has a real size. By then the
        // fragment may be detached, so getContext() is checked for null.
        blurredWrapper.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    // The blur animates over 400 ms with radius 4, and sampling 2 blurs a
                    // half-size copy to save work.
                    Blurry.with(getContext())
                            .animate(400)
                            .radius(4)
                            .sampling(2)
                            .onto(blurredWrapper);
                    // Both descriptions fade to alpha 0 in 300 ms, finishing before the 400 ms
                    // blur.
                    tvDescrizioneAlta.animate().setDuration(300).alpha(0);
                    tvDescrizioneCentrale.animate().setDuration(300).alpha(0);
                }
            }
        });
    }

    private void setDescrizioneAlta() {
        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(), tvDescrizioneAlta);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.MYA_Registrazione_0203_Header));
        // Only the first 10 characters are bold. The header string must be at least 10 characters
        // long or setSpan throws.
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDescrizioneAlta.setText(spannableStringBuilder);
    }

    @Override
    public void initToolbar(MyAngelToolbar myAngelToolbar) {
        super.initToolbar(myAngelToolbar);
        myAngelToolbar.setLogo(null);
        myAngelToolbar.setTitle(null);
        myAngelToolbar.showBackButton();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same fade pair used on entry is applied when leaving, so both directions animate
        // alike.
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
