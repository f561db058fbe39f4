/*
 * Collects email, password, password repeat and privacy consent, validates them on the device, and
 * then sends the registration data to the server. onCreate reads the DatiRegistrazione object and
 * the agency flag from the hosting activity's intent. The button handler writes email and password
 * into that object before registra builds the request body from it. On success a non-cancelable
 * popup leads to the login screen. Every analytics event goes through log, which reads the agency
 * flag and the user type from datiRegistrazione, so both must be set before any focus or click
 * event fires.
 */
package it.pellatec.myangel.auto.components.registrazione;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import it.pellatec.myangel.api.executor.RegistrationExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.RegistrationModel;
import it.pellatec.myangel.api.response.RegistrazioneResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.login.LoginFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.tagmanager.TagFactory;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.tagmanager.Tag;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.validator.Validator;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;
import it.pellatec.myangel.utilities.validator.generic.RegexValidator;

/**
 * Last registration step: email, password (twice) and the privacy consent, then "registra". The
 * "registrazione conclusa" popup leads to the login.
 */
public class RegistrazioneCredenzialiInsertFragment extends ContentFragment {

    /**
     * Filled in step by step: this screen adds only the email and the password before the request
     * is sent.
     */
    private DatiRegistrazione datiRegistrazione;
    /**
     * Read once from the intent and used only to choose analytics tags.
     */
    private boolean hoIlCodiceAgenzia;
    private CustomizableMaterialEditText email, password, ripetiPassword;
    private CheckBox privacy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity's intent extras, keyed by the full class name, not from the
        // fragment's own arguments.
        datiRegistrazione = getActivity().getIntent().getExtras().getParcelable(DatiRegistrazione.class.getName());
        hoIlCodiceAgenzia = getActivity().getIntent().getExtras().getBoolean("hoIlCodiceAgenzia");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registrazione_credenziali_insert_fragment, container, false);
        // Slides in from the right on entry; onPause sets the reverse pair, so leaving slides out
        // to the right.
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        TextView descrizioneAlta = view.findViewById(R.id.id_reg_tv_descrizione_alta_credenziali);
        // Bolds the fixed character range 0 to 13 of the header string; the offsets do not follow
        // a change of the text.
        descrizioneAlta.setText(TextViewMaterialUtil.setBold(getContext(), getString(R.string.MYA_Registrazione_Credenziali_Header), 0, 13));

        email = view.findViewById(R.id.id_reg_email_edit_text);
        email.getEditText().setSingleLine(true);
        email.setNotEmpty(true);
        // The email must be non-empty and match the platform's email-address pattern; the focus
        // listener logs an event each time the field gains focus.
        email.addValidator("Email validator", new RegexValidator(Patterns.EMAIL_ADDRESS.pattern(), "Email non valida"));
        email.addOnFocusChangeListener(focusTag(TagFactory.DettaglioRegistrazioneEvent.EMAIL));

        password = view.findViewById(R.id.id_reg_password_edit_text);
        password.getEditText().setSingleLine(true);
        password.setNotEmpty(true);
        // Accepts only letters and digits, at least eight of them, with at least one letter and
        // one digit: "Abcdef12" passes, "abcdefgh" fails for lack of a digit, and "Abcdef1!" fails
        // because of the symbol.
        password.addValidator("Password validator", new RegexValidator("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,}$",
                "La password deve avere almeno 8 caratteri, lettere e numeri"));
        password.addOnFocusChangeListener(focusTag(TagFactory.DettaglioRegistrazioneEvent.INSERISCI_PASSWORD));

        ripetiPassword = view.findViewById(R.id.id_reg_ripeti_password_edit_text);
        ripetiPassword.getEditText().setSingleLine(true);
        // Compares exactly, with no trimming, against the password field's text at validation
        // time; so an empty repeat fails whenever the password is non-empty.
        ripetiPassword.addValidator("compare", new Validator() {
            @Override
            public void validate(String value) throws ValidationException {
                if (!value.equals(password.getString())) {
                    throw new ValidationException("Le password non coincidono");
                }
            }
        });
        ripetiPassword.addOnFocusChangeListener(focusTag(TagFactory.DettaglioRegistrazioneEvent.RIPETI_PASSWORD));

        privacy = view.findViewById(R.id.id_reg_privacy_checkbox);

        Button registra = view.findViewById(R.id.id_reg_btn_registra);
        registra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log(TagFactory.DettaglioRegistrazioneEvent.AVANTI_CREDENZIALI_INSERITE);
                // Checks the fields in the order email, password, repeat and stops at the first
                // one that throws; the exception is swallowed and the click does nothing more.
                try {
                    email.validate();
                    password.validate();
                    ripetiPassword.validate();
                } catch (ValidationException e) {
                    return;
                }
                // Consent is checked only after all three fields pass, and its failure is reported
                // in an alert.
                if (!privacy.isChecked()) {
                    ErrorAlertDialog.createSimpleAlert(getContext(), "E' necessario accettare le condizioni sulla privacy").show();
                    return;
                }
                // Only the email is trimmed; the password is stored exactly as typed, which is
                // also the text the repeat check compared.
                datiRegistrazione.setEmail(email.getString().trim());
                datiRegistrazione.setPassword(password.getString());
                registra();
            }
        });
        return view;
    }

    private void registra() {
        RegistrationExecutor executor = new RegistrationExecutor(getContext());
        // The request body is built from the completed registration data together with a fixed
        // string.
        executor.serviceBody(RegistrationModel.makeBodyRequest(datiRegistrazione, "MyAngelAuto"));
        executor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<RegistrazioneResponse>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor<RegistrazioneResponse> e, MyAngelResponse response, RegistrazioneResponse body, int status) {
                // The popup appears only from the success callback.
                showRegistrazioneConclusa();
            }
        });
        try {
            executor.executeRequest();
        } catch (NoHandShakeException e) {
            logger.error(e);
            ErrorAlertDialog.createSimpleAlert(getContext(), "Servizio non disponibile").show();
        }
    }

    private void showRegistrazioneConclusa() {
        log(TagFactory.DettaglioRegistrazioneEvent.REGISTRAZIONE_CONCLUSA_POPUP);
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_generic_registrazione);
        // Not cancelable, so the OK button is the only way to close it, and that button always
        // leads on to the login screen.
        dialog.setCancelable(false);
        ((ImageView) dialog.findViewById(R.id.img_icon)).setImageResource(R.drawable.ic_email_inviata);
        String body = getString(R.string.MYA_Registrazione_07_Body);
        SpannableStringBuilder ssb = new SpannableStringBuilder(body);
        // Bolds the fixed character range 0 to 23 of the popup body.
        ssb.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, 23, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) dialog.findViewById(R.id.id_reg_tv_dialog_view9)).setText(ssb);
        Button ok = dialog.findViewById(R.id.id_reg_btn_ok_view9);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log(TagFactory.DettaglioRegistrazioneEvent.REGISTRAZIONE_CONCLUSA_OK);
                dialog.dismiss();
                Intent intent = ContentActivity.getIntent(getContext(), LoginFragment.class);
                // Extras handed to the login screen through the new activity's intent.
                intent.putExtra("IS_FLOW_REGISTERED", true);
                intent.putExtra("is_first_access", true);
                startActivity(intent);
                // Finishing this activity means back from the login screen does not return to the
                // registration form.
                getActivity().finish();
            }
        });
        // Set before show, so the dialog style's window animation applies when the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.show();
    }

    /**
     * Builds a listener that logs the given event only when the field gains focus, never when it
     * loses it.
     */
    private View.OnFocusChangeListener focusTag(final TagFactory.DettaglioRegistrazioneEvent event) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    log(event);
                }
            }
        };
    }

    private void log(TagFactory.DettaglioRegistrazioneEvent event) {
        // The tag depends on the event, the agency flag and the user type; a null tag means
        // nothing is logged for that combination.
        Tag tag = TagFactory.getTagRegistrazione(event, hoIlCodiceAgenzia, datiRegistrazione.getUSerType());
        if (tag != null) {
            TagManager.log(getContext(), tag);
        }
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setLogo(null);
        toolbar.setTitle(null);
        // The toolbar keeps only the back button, with no logo and no title.
        toolbar.showBackButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
