/*
 * Handles the agency-code step of the prospect registration flow. onCreate reads the
 * DatiRegistrazione parcel from the hosting activity's intent. The user either enters a code,
 * which is checked with CheckAgenziaCodeExecutor, or skips through the header link. Both paths end
 * in nextStep, which starts the name, surname and phone fragment with the data, IS_FLOW_REGISTERED
 * and a hoIlCodiceAgenzia flag. A code is stored on the data only after the server call succeeds,
 * skipping stores null, and onResume writes the stored code back into the field when the user
 * returns to this screen.
 */
package it.pellatec.myangel.auto.components.registrazione;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import it.pellatec.myangel.api.executor.CheckAgenziaCodeExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.component.LogoTextButtonHeaderComponent;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

public class RegistrazioneCodiceAgenziaInsert extends RegistrazioneFragment {

    private TextView tvDescrizioneAlta;
    private Button tvCosaButton,btnCodiceAgenzia;
    private CustomizableMaterialEditText codiceAgenzia;
    /**
     * Read in onCreate from the starting intent, which must carry extras; getExtras() returns null
     * otherwise and the cast line fails.
     */
    private DatiRegistrazione datiRegistrazione;
    private LogoTextButtonHeaderComponent header;

    /**
     * Forwarded to the next step as hoIlCodiceAgenzia; it starts true, becomes true again after a
     * successful check and false after a skip.
     */
    private boolean hoIlCodiceAgenzia = true;
    public static String headerRightText = "Non ho il codice Agenzia";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datiRegistrazione = (DatiRegistrazione) getActivity().getIntent().getExtras().getParcelable(DatiRegistrazione.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.registrazione_codice_agenzia_insert_fregment,container,false);
        // Slides this screen in from the right; onPause applies the mirrored slide.
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        tvDescrizioneAlta = rootView.findViewById(R.id.id_reg_tv_descrizione_alta_view10);
        setDescrizioneAlta();

        header = rootView.findViewById(R.id.registrazione_codiceagenzia_header);
        header.getRightText().setText("Non ho il Codice Agenzia");
        header.getRightText().setPadding(0,0,0,0);
        header.getRightText().setTextIsSelectable(false);
        header.getRightText().setPaintFlags(header.getRightText().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        header.getRightText().setVisibility(View.VISIBLE);
        header.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(),TagConstants.LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA);
                // Skipping clears the flag and any code accepted earlier.
                hoIlCodiceAgenzia = false;
                datiRegistrazione.setCodiceAgenzia(null);
                nextStep();
            }
        });
        codiceAgenzia = rootView.findViewById(R.id.id_reg_codice_agenzia_edit_text);
        codiceAgenzia.getEditText().setSingleLine(true);
        codiceAgenzia.setNotEmpty(true);
        codiceAgenzia.setErrorEnabled(true);
        // Any edit hides the "what is it" button, and it comes back only when the field is empty
        // again. tvCosaButton is assigned further down, which is enough because the watcher only
        // fires on later edits.
        codiceAgenzia.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {tvCosaButton.setVisibility(View.INVISIBLE);}
            @Override
            public void afterTextChanged(Editable editable) {
                if(codiceAgenzia.getEditText().getText().length()==0) tvCosaButton.setVisibility(View.VISIBLE);
            }
        });
        codiceAgenzia.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                // Logs on every gain of focus, so focusing the field repeatedly logs repeatedly.
                if(isFocused) TagManager.log(getContext(),TagConstants.LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA);
            }
        });

        tvCosaButton = rootView.findViewById(R.id.id_reg_tv_cosa_e_view10);
        tvCosaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only explains what an agency code is; it changes no registration state.
                ShowPersonalDialog.showFinishDialogSuccess(getContext()
                        ,"Codice Agenzia"
                        ,"Il codice agenzia è un codice univoco associato a ciascuna agenzia Pellatec Assicurazioni"
                        ,"Ok",false);
            }
        });

        btnCodiceAgenzia = rootView.findViewById(R.id.id_reg_btn_codice_agenzia_prospect);
        btnCodiceAgenzia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(), TagConstants.LOGINPAGE_REGISTRATI_NO_CODICEAGENZIA_AVANTI);
                try {
                    // An empty field sends no request. A ValidationException from getValue or a
                    // NoHandShakeException from the executor is only printed, so the user stays on
                    // this screen.
                    if(!codiceAgenzia.getValue().isEmpty()) {
                        try {
                            // Captured as final so the success callback stores exactly the code
                            // that was sent, even if the field is edited while the request is in
                            // flight.
                            final String codiceInviato = codiceAgenzia.getString();
                            new CheckAgenziaCodeExecutor(getContext()).setCode(codiceInviato).success(new MyAngelOkHttpExecutor.SuccessListener() {
                                @Override
                                public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse response, int code) {
                                    // The code and the flag are updated only here, after the
                                    // server accepted the code, so an unchecked code never reaches
                                    // the next step.
                                    datiRegistrazione.setCodiceAgenzia(codiceInviato);
                                    hoIlCodiceAgenzia = true;
                                    nextStep();
                                }
                            }).executeRequest();
                        } catch (NoHandShakeException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (ValidationException e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    /**
     * Starts the next step in a new ContentActivity without finishing this one, so back returns
     * here, and onResume refills the field from datiRegistrazione.
     */
    private void nextStep(){
        Intent intent = ContentActivity.getIntent(getContext(), RegistrazioneNomeCognomeTelInsertFragment.class);
        intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
        intent.putExtra("IS_FLOW_REGISTERED", true);
        intent.putExtra("hoIlCodiceAgenzia", hoIlCodiceAgenzia);
        startActivity(intent);
    }

    public void setDescrizioneAlta() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.MYA_Registrazione_10_Header));
        // Bolds characters 32 to 45 of the header string (end index 46 exclusive, 14 characters);
        // the resource must be at least 46 characters long or setSpan throws.
        ssb.setSpan(new CustomTypefaceSpan("",TextViewMaterialUtil.getBold(getContext())),32,46,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDescrizioneAlta.setText(ssb);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a skip the stored code is null, so returning here passes null to setValue.
        if(datiRegistrazione!=null) codiceAgenzia.setValue(datiRegistrazione.getCodiceAgenzia());
    }

    @Override
    public void initToolbar(MyAngelToolbar myAngelToolbar) {
        super.initToolbar(myAngelToolbar);
        myAngelToolbar.setLogo(null);
        myAngelToolbar.setTitle(null);
        // Unlike the customer-or-prospect screen, this step shows the back button.
        myAngelToolbar.showBackButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the enter transition, sliding in from the left and out to the right as this
        // screen is left.
        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);

    }

    private void checkCodiceAgenzia() {}
}
