/*
 * Shows the introductory registration screen. It inflates its layout, binds the views, styles
 * three texts with bold or underline spans and wires two actions. The register button opens a
 * ContentActivity hosting RegistrazioneClienteOrProspectFragment. Tapping the skip text finishes
 * the host activity. Each time the view is created, a fresh DatiRegistrazione is stored in
 * GlobalSingleton, so the later registration screens start from empty data, and the toolbar is
 * hidden for this screen.
 */
package it.pellatec.myangel.auto.components.registrazione;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.model.GlobalSingleton;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.registrazione.componentiRegistrazioneXml.ComponentRegistrati;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

public class RegistrationInfoFragment extends ContentFragment{

    private View view;

    private ImageView imageView;
    private TextView descrizoneAlta;
    private TextView descrizioneBassa;
    private TextView testroDestra;
    private ComponentRegistrati componentDialogRegistrati;
    //Button
    private Button btnRegistati;

    private TextView saltaRegistrazione;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run before set, because set uses the fields that init looks up in this view.
        view =inflater.inflate(R.layout.registrazione_info, container, false);

        init();
        set();

        //inizializzazione sigleton
        DatiRegistrazione datiRegistrazione = new DatiRegistrazione();
        GlobalSingleton.getInstance().setDatiRegistrazione(datiRegistrazione);
        return view;
    }


    private void init(){
        imageView = view.findViewById(R.id.id_iv_immagine_alta);
        descrizoneAlta  = view.findViewById(R.id.id_tv_descizione_alta);
        componentDialogRegistrati = view.findViewById(R.id.id_component_registrazione_info);
        descrizioneBassa  = view.findViewById(R.id.id_tv_descizione_bassa);
        btnRegistati = view.findViewById(R.id.id_btn_registrati);
        btnRegistati.setText("Registrati");
        saltaRegistrazione = view.findViewById(R.id.id_reg_info_tv_salta_registrazione);
    }

    private void set(){
        setDescrizioneAlta();
        setDescrizioneBassa();
        btnRegistati.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the next step in a new ContentActivity, and this screen stays on the back
                // stack beneath it.
                Intent intent = ContentActivity.getIntent(getContext(), RegistrazioneClienteOrProspectFragment.class);
                startActivity(intent);
            }
        });

        setSaltaRegistrazione();
        saltaRegistrazione.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the whole host activity rather than only this fragment, which leaves
                // registration.
                getActivity().finish();
            }
        });

    }

    public void setDescrizioneAlta(){
        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(),descrizoneAlta);
        SpannableStringBuilder spannableDem = new SpannableStringBuilder(getResources().getString(R.string.MYA_Registrazione_01_Header));
        // Span ends are exclusive, so 0 to 10 bolds characters 0 through 9 and 31 to 63 bolds
        // characters 31 through 62. The header string must be at least 63 characters long, or
        // setSpan throws IndexOutOfBoundsException.
        spannableDem.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableDem.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 31, 63, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        descrizoneAlta.setText(spannableDem);
    }

    public void setDescrizioneBassa(){
        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(),descrizioneBassa);
        SpannableStringBuilder spannableDem = new SpannableStringBuilder(getResources().getString(R.string.MYA_Registrazione_01_Body2));
        // Bolds the body text at fixed offsets 14 to 30 and 46 to 59, which needs a string of at
        // least 59 characters.
        spannableDem.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 14, 30, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableDem.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 46, 59, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        descrizioneBassa.setText(spannableDem);
    }

    public void setSaltaRegistrazione(){
        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(),descrizioneBassa);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.MYA_Registrazione_01_Footer));
        // Underlines the whole footer, from 0 to its length, with span flags 0.
        spannableString.setSpan(new UnderlineSpan(), 0, getResources().getString(R.string.MYA_Registrazione_01_Footer).length(), 0);
        saltaRegistrazione.setText(spannableString);
        TextViewMaterialUtil.setTypefaceRalewayExtraBold(getContext(),saltaRegistrazione);
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        // Hides the toolbar after the parent setup, so this screen shows no toolbar.
        toolbar.hide();
    }
}
