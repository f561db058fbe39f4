/*
 * Lets a user change their password. Three password fields are bound and given validators.
 * Pressing save checks the current password, the new password and its confirmation in turn, and
 * only when all three pass does it send a change request through the password-change executor,
 * using the stored user's id. Success shows a dialog that closes the hosting activity. An error
 * whose message type is not EXCEPTION offers a retry that repeats the same request. An eye icon
 * switches all three fields between masked and visible text.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import it.pellatec.myangel.api.executor.CambioPasswordServiceExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.request.CambioPasswordRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.java.MapStringObject;
import it.pellatec.myangel.utilities.validator.Validator;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;
import it.pellatec.myangel.utilities.validator.generic.RegexValidator;

public class ProfiloModificaPassword extends ContentFragment {

    private Button salvaPassword;
    /**
     * Copied from the current-password field only after that field validates; aggiornaPassword
     * reads it, including on every retry.
     */
    private String passwordAttuale;
    /**
     * Copied from the new-password field only after both the new and the confirmation fields
     * validate.
     */
    private String nuovaPassword;
    private TextView laberModificaPassword;
    private CustomizableMaterialEditText eTpasswordAttuale;
    private CustomizableMaterialEditText eTnuovaPassword;
    private CustomizableMaterialEditText eTRipetiPassword;
    private ImageView showPassword;
    /**
     * Loaded in onCreateView and read again in aggiornaPassword if still null; its user id goes
     * into the change request.
     */
    private Utente utente;
    /**
     * 1 while the fields use the masked password variation and 0 while they are visible; each tap
     * on the eye icon flips it, so the first tap shows the text.
     */
    private int passwordNotVisible = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.modifica_password, container, false);

        showPassword = (ImageView) v.findViewById(R.id.id_show_psw);

        salvaPassword = (Button) v.findViewById(R.id.id_salva_password);

        laberModificaPassword = (TextView) v.findViewById(R.id.id_tv_modifica_psw_modifica_profilo);
        eTpasswordAttuale = (CustomizableMaterialEditText) v.findViewById(R.id.id_ed_modifica_profilo_password_attuale);
        eTnuovaPassword = (CustomizableMaterialEditText) v.findViewById(R.id.id_tv_nuova_psw_modifica_profilo);
        eTRipetiPassword = (CustomizableMaterialEditText) v.findViewById(R.id.id_tv_conferma_psw_modifica_profilo);

        eTpasswordAttuale.setErrorEnabled(true);
        eTnuovaPassword.setErrorEnabled(true);
        eTnuovaPassword.setMinLenght(8);
        // Accepts only letters and digits, at least 8 of them, with at least one letter and one
        // digit: "abc12345" passes, "abcdefgh" fails for lack of a digit, and "abc1234!" fails on
        // the symbol.
        eTnuovaPassword.addValidator("compare", new RegexValidator("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,}$", "Password non valida"));
        // Ignores its argument and compares the texts of the two new-password fields directly, so
        // it fires whenever the confirmation field is validated, whatever text is handed in.
        Validator  comparePasswordValidator = new Validator() {
            @Override
            public void validate(String value) throws ValidationException {
                if (!eTnuovaPassword.getString().equals(eTRipetiPassword.getString())) {
                    throw new ValidationException("Le password non coincidono ");
                }
            }
        };
        eTRipetiPassword.addValidator("compare", comparePasswordValidator);

        // Read once here; aggiornaPassword falls back to reading it again if it is still null.
        utente = MyAngelApiService.getUser(getContext());
        // Styling and hints are applied after the validators are attached; setStyleEditText is
        // reused by the visibility toggle.
        setStyleEditText();
        setTvPasswordAttuale();
        setTvNuovaPassword();
        setTvPRipetiPassword();
        salvaPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. The current password is
                // stored only if it is valid, and because && short-circuits, the confirmation is
                // not checked when the new password fails. The request is sent only when all three
                // pass.
                if (passwordAttualeValidator()) {
                    passwordAttuale = eTpasswordAttuale.getString();
                    if (nuovaPasswordValidation() && ripetiPasswordValidation()) {
                        nuovaPassword = eTnuovaPassword.getString();
                        aggiornaPassword();
                    }
                }
            }
        });


        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible-password variation shows the typed text in clear, and the icon
                // resource is swapped to match the new state.
                if (passwordNotVisible == 1) {

                    eTpasswordAttuale.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eTnuovaPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eTRipetiPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPassword.setImageResource(R.drawable.ic_show_psw);
                    // Style is reapplied after each input-type change so the three fields keep the
                    // same text appearance and hint colour in both states.
                    setStyleEditText();

                    passwordNotVisible = 0;
                } else {
                    eTpasswordAttuale.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eTnuovaPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eTRipetiPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPassword.setImageResource(R.drawable.ic_hide_psw);
                    setStyleEditText();

                    passwordNotVisible = 1;
                }

                // Moves the cursor to the end of the current-password text after the input type
                // changes; the other two fields are left as they are.
                eTpasswordAttuale.getEditText().setSelection(eTpasswordAttuale.getEditText().length());
            }
        });


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.standardMode();
        toolbar.showCenterLog();
        toolbar.showBackButton();
    }

    /**
     * Builds a new executor on every call, wires the success and error handlers, and then sends
     * the stored current and new passwords with the user id. The retry button calls this method
     * again, so the request is rebuilt from the stored fields, not reread from the inputs.
     */
    private void aggiornaPassword() {
        try {
            CambioPasswordServiceExecutor cambioPWService = new CambioPasswordServiceExecutor(getContext());
            cambioPWService.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<MapStringObject>() {
                @Override
                public void onSuccess(MyAngelOkHttpExecutor<MapStringObject> executor, MyAngelResponse response, MapStringObject responseBody, int responseCode) {
                    ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Aggiorna password", "La password è stata aggiornata", "OK", R.drawable.ic_update_ok,false,new ShowPersonalDialog.OnButtonClickListener() {
                        @Override
                        public void OnButtonClick() {
                            // Confirming the success dialog finishes the whole hosting activity,
                            // not just this fragment.
                            getActivity().finish();
                        }
                    });
                }
            });

            cambioPWService.error(new MyAngelOkHttpExecutor.ErrorListener() {
                @Override
                public void onError(final MyAngelOkHttpExecutor executor, MyAngelResponse response, Exception exception, int errorCode) {


                    // Errors whose message type is EXCEPTION get no dialog here. For the others,
                    // the close button finishes the activity and the retry button runs
                    // aggiornaPassword again.
                    if(executor.getMessageErrorType() != MyAngelOkHttpExecutor.MessageErrorType.EXCEPTION) {
                        ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Ops!", "Non è stato possibile effettuare l'operazione.", "Riprova", R.drawable.ic_error_x_icon, R.string.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        }, false, new ShowPersonalDialog.OnButtonClickListener() {
                            @Override
                            public void OnButtonClick() {
                                aggiornaPassword();
                            }
                        });
                    }
                }
            });

            cambioPWService.setErrorMessageType(MyAngelOkHttpExecutor.MessageErrorType.NONE);
            if (utente == null) {
                utente = MyAngelApiService.getUser(getContext());
            }
            // Argument order is new password, user id, current password.
            CambioPasswordRequest request = new CambioPasswordRequest(nuovaPassword, utente.getUserId(), passwordAttuale);

            cambioPWService.serviceBody(request);
            cambioPWService.executeRequest();
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false instead of throwing when the field's validators reject its text, so the click
     * handler can chain the checks with &&; the exception is only printed. The two methods below
     * follow the same pattern.
     */
    public boolean nuovaPasswordValidation() {
        boolean isValidate = true;
        try {
            eTnuovaPassword.validate();
        } catch (ValidationException e) {
            isValidate = false;
            e.printStackTrace();
        }

        return isValidate;
    }

    /**
     * Runs the confirmation field's validators, which include the equality check against the new
     * password.
     */
    public boolean ripetiPasswordValidation() {
        boolean isValidate = true;
        try {
            eTRipetiPassword.validate();
        } catch (ValidationException e) {
            isValidate = false;
            e.printStackTrace();
        }

        return isValidate;
    }

    /**
     * Validates the current-password field, which gets a minimum length of 8 in
     * setTvPasswordAttuale.
     */
    public boolean passwordAttualeValidator() {
        boolean isValidate = true;
        try {
            eTpasswordAttuale.validate();
        } catch (ValidationException e) {
            isValidate = false;
            e.printStackTrace();
        }

        return isValidate;
    }

    /**
     * Bolds the title label and gives all three fields the same text appearance and light grey
     * hint colour; called at creation and after every visibility toggle.
     */
    private void setStyleEditText() {
        laberModificaPassword.setTypeface(null, Typeface.BOLD);
        eTpasswordAttuale.getEditText().setTextAppearance(getContext(), R.style.MYA_Text_Body1);
        eTpasswordAttuale.getEditText().setHintTextColor(getResources().getColor(R.color.grigio_chiaro));

        eTnuovaPassword.getEditText().setTextAppearance(getContext(), R.style.MYA_Text_Body1);
        eTnuovaPassword.getEditText().setHintTextColor(getResources().getColor(R.color.grigio_chiaro));

        eTRipetiPassword.getEditText().setTextAppearance(getContext(), R.style.MYA_Text_Body1);
        eTRipetiPassword.getEditText().setHintTextColor(getResources().getColor(R.color.grigio_chiaro));
    }

    private void setTvPasswordAttuale() {
        eTpasswordAttuale.setHint("password attuale");
        eTpasswordAttuale.setHintEnabled(false);
        // The same minimum length of 8 that onCreateView sets on the new-password field.
        eTpasswordAttuale.setMinLenght(8);
    }

    private void setTvNuovaPassword() {
        eTnuovaPassword.setHint("nuova password");
        eTnuovaPassword.setHintEnabled(false);

    }

    private void setTvPRipetiPassword() {
        eTRipetiPassword.setHint("conferma nuova password");
        eTRipetiPassword.setHintEnabled(false);

    }


}
