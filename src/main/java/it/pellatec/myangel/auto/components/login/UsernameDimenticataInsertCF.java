/*
 * Shows a screen where the user enters a codice fiscale to recover a forgotten username.
 * onCreateView inflates the layout, bolds part of the header text, and sets up the input with a
 * regex validator and a 16-character limit. Tapping the button logs a tag event, validates the
 * field and, only if it passes, builds a UsernameDimenticataRequest and hands it to
 * CallUsernameDimenticata. initToolbar shows a back button with no logo or title.
 */
package it.pellatec.myangel.auto.components.login;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import it.pellatec.myangel.api.request.UsernameDimenticataRequest;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;
import it.pellatec.myangel.utilities.validator.generic.RegexValidator;

public class UsernameDimenticataInsertCF extends ContentFragment {

    private Button btnRichiediUsername;
    private CustomizableMaterialEditText codiceFiscale;
    private TextView tvDescrizioneAltaRecuperaUsername;


    public UsernameDimenticataInsertCF() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.username_dimenticata_recupera, viewGroup, false);

        tvDescrizioneAltaRecuperaUsername = (TextView) v.findViewById(R.id.username_dimenticata_descrizione);
        // Must run after the header TextView is looked up, because setDescrizioneAlta writes into
        // that field.
        setDescrizioneAlta();

        codiceFiscale = (CustomizableMaterialEditText) v.findViewById(R.id.username_dimenticata_cf_insert);
        // The pattern accepts exactly 16 characters in either letter case: 6 letters, 2 digits, a
        // letter, 2 digits, a letter, 3 digits, a letter.
        codiceFiscale.addValidator("CodiceFiscale validator",new RegexValidator("^[A-Za-z]{6}[0-9]{2}[A-Za-z][0-9]{2}[A-Za-z][0-9]{3}[A-Za-z]$","Codice Fiscale non valido"));
        codiceFiscale.getEditText().setSingleLine(true);
        // The length filter matches the 16 characters the regex requires, so longer input cannot
        // be typed at all.
        codiceFiscale.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        codiceFiscale.setErrorEnabled(true);
        codiceFiscale.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Logs only when the field gains focus, not when it loses it.
                if (hasFocus == true) {
                    TagManager.log(getContext(), TagConstants.LOGINPAGE_BENVENUTO_USERNAMEDIMENTICATA_CF);
                }
            }
        });

        btnRichiediUsername = (Button) v.findViewById(R.id.username_dimenticata_cf);
        btnRichiediUsername.setText("Invia");
        btnRichiediUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.LOGINPAGE_BENVENUTO_USERNAMEDIMENTICATA_CF_INVIA);
                // The request is sent only when validation succeeds; on failure nothing else
                // happens here.
                if(validaCodiceFiscale()){
                    UsernameDimenticataRequest request = new UsernameDimenticataRequest(codiceFiscale.getString());
                    CallUsernameDimenticata call = new CallUsernameDimenticata();
                    call.sendCallUsernameDimenticataRequest(getContext(), request);
                }
            }
        });

        return v;
    }

    public void setDescrizioneAlta(){
        String descrizione = getResources().getString(R.string.MYA_Username_Dimenticata_Header);

        // Imposto lo span
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(descrizione);
        // Bolds characters 17 up to 31 of the header string; if the string is shorter than 31
        // characters, setSpan throws an IndexOutOfBoundsException.
        spanBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 17, 31, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvDescrizioneAltaRecuperaUsername.setText(spanBuilder);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * validate() signals failure by throwing ValidationException, which is turned into false here
     * after printing the stack trace.
     */
    public boolean validaCodiceFiscale(){
        try {
            codiceFiscale.validate();
            return true;
        } catch (ValidationException e) {
            e.printStackTrace();
            return false;
        }
    }
    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setLogo(null);
        toolbar.showBackButton();
        toolbar.setTitle(null);

    }

}
