/*
 * Login screen. Accedi reads and validates both fields, then runs a LoginExecutor. On success it
 * registers the push token on a background thread, refreshes the widget and restarts MainActivity
 * with the "fromLoginFragment" extra. "Password dimenticata" sends a PswDimenticataExecutor
 * request for the trimmed username typed in the field, and its retry reads the field again.
 * "Username dimenticata" opens UsernameDimenticataInsertCF in a ContentActivity. When UserFactory
 * returns a list, tapping the description opens a picker that fills both fields. All requests go
 * through execute, which turns a missing handshake into a "Servizio non disponibile" alert. Focus
 * and click events are logged with TagManager tags.
 */
package it.pellatec.myangel.auto.components.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.LoginExecutor;
import it.pellatec.myangel.api.executor.PswDimenticataExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.request.PasswordDimenticataRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.RegistrazioneResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.widgets.UpdateWidgetIntentService;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.auto.core.service.MyAngelAutoDeviceService;
import it.pellatec.myangel.graphics.dialog.LoginDialog;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.service.FcmService;
import it.pellatec.myangel.utilities.tagmanager.Tag;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

import java.util.List;

/**
 * Login with username and password (loginMobile). On success the device is registered for push
 * (loginDevice), the widget refreshed and the main screen restarted on the profile. Also offers
 * the forgotten password (passwordDimenticata, for the username typed) and the forgotten
 * username screen.
 */
public class LoginFragment extends ContentFragment {

    /**
     * Set in onCreateView; the click handlers and passwordDimenticata read them later.
     */
    private CustomizableMaterialEditText username, password;

    /**
     * A test account offered by UserFactory in internal builds.
     */
    public static class LoginBean {
        /**
         * username and password fill the form when the entry is picked; userKind only appears in
         * the label.
         */
        private final String username, password, userKind;

        public LoginBean(String username, String password, String userKind) {
            this.username = username;
            this.password = password;
            this.userKind = userKind;
        }

        @Override
        public String toString() {
            // Label shown in the picker; for example, username "demo" with userKind "tester" gives
            // "demo (tester)".
            return username + " (" + userKind + ")";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        TagManager.log(getContext(), TagConstants.LOGINPAGE_BENVENUTO);

        TextView descrizione = view.findViewById(R.id.login_descrizione);
        Bundle extras = getActivity().getIntent().getExtras();
        // The "registered" text replaces the layout's description only when both extras are true;
        // with no extras the layout text stays.
        if (extras != null && extras.getBoolean("IS_FLOW_REGISTERED") && extras.getBoolean("is_first_access")) {
            descrizione.setText(R.string.MYA_Login_Registrato);
        }

        username = view.findViewById(R.id.login_username_edit_text);
        username.getEditText().setSingleLine(true);
        // Together with the catch in the Accedi handler: getValue can throw ValidationException,
        // and the handler catches it and sends nothing.
        username.setNotEmpty(true);
        username.addOnFocusChangeListener(focusTag(TagConstants.LOGINPAGE_BENVENUTO_EMAIL));
        password = view.findViewById(R.id.login_password_edit_text);
        password.getEditText().setSingleLine(true);
        password.setNotEmpty(true);
        password.addOnFocusChangeListener(focusTag(TagConstants.LOGINPAGE_BENVENUTO_PASSWORD));

        ((Button) view.findViewById(R.id.login_accedi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.LOGINPAGE_BENVENUTO_ACCEDI);
                try {
                    // The username is trimmed but the password is not, so spaces inside the
                    // password are kept.
                    login(username.getValue().trim(), password.getValue());
                } catch (ValidationException e) {
                    // A validation failure is only logged at debug level, and no request is sent.
                    logger.debug(e.getMessage());
                }
            }
        });
        view.findViewById(R.id.login_password_dimenticata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.LOGINPAGE_BENVENUTO_PASSWORDDIMENTICATA);
                passwordDimenticata();
            }
        });
        view.findViewById(R.id.login_username_dimenticata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.LOGINPAGE_BENVENUTO_USERNAMEDIMENTICATA);
                startActivity(ContentActivity.getIntent(getContext(), UsernameDimenticataInsertCF.class));
            }
        });

        // A null list means no picker; otherwise the description becomes a hidden tap target.
        final List<LoginBean> testUsers = UserFactory.getUsers();
        if (testUsers != null) {
            descrizione.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getContext()).setItems(labels(testUsers), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index in the dialog's items, which labels builds in
                            // list order, so it picks the matching LoginBean.
                            username.setValue(testUsers.get(which).username);
                            password.setValue(testUsers.get(which).password);
                        }
                    }).show();
                }
            });
        }
        return view;
    }

    /**
     * Builds one label per user, in the same order as the list, so dialog indexes match list
     * indexes.
     */
    private static CharSequence[] labels(List<LoginBean> users) {
        CharSequence[] labels = new CharSequence[users.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = users.get(i).toString();
        }
        return labels;
    }

    private void login(String user, String pwd) {
        LoginExecutor executor = new LoginExecutor(getContext()).user(user, pwd);
        // Only a success listener is set here, unlike passwordDimenticata, which also sets an
        // error listener.
        executor.setErrorMessageType(MyAngelOkHttpExecutor.MessageErrorType.EXCEPTION);
        executor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<Utente>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor<Utente> e, MyAngelResponse response, Utente utente, int status) {
                // The application context is handed to the background thread and the services, so
                // they do not keep this fragment's activity.
                Context context = getContext().getApplicationContext();
                loginDevice(context);
                UpdateWidgetIntentService.start(context);
                Intent intent = MainActivity.getRestartMainActivityIntent(context);
                // Tells MainActivity that the restart comes from a login.
                intent.putExtra("fromLoginFragment", true);
                startActivity(intent);
            }
        });
        execute(executor);
    }

    /**
     * Registers this device's push token for the user just logged in (synchronous, so off the
     * main thread); a failure is only logged.
     */
    private void loginDevice(final Context context) {
        // loginDevice runs synchronously, so it gets its own thread and the success callback can
        // return at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new MyAngelAutoDeviceService().loginDevice(context, FcmService.getFcmToken());
                } catch (InternetPermissionDeniedException | StatusResponseException e) {
                    // A failed push registration is only logged; the login itself has already
                    // succeeded.
                    logger.error(e);
                }
            }
        }).start();
    }

    private void passwordDimenticata() {
        // Reads the field's text directly and trims it; if the result is empty, a prompt is shown
        // and no request is made.
        final String user = username.getString().trim();
        if (user.isEmpty()) {
            ErrorAlertDialog.createSimpleAlert(getContext(), "Inserisci il nome utente per ricevere una nuova password").show();
            return;
        }
        // The tag is logged only when a request is actually sent.
        TagManager.log(getContext(), TagConstants.LOGINPAGE_BENVENUTO_PASSWORDDIMENTICATA_EMAIL_INVIA);
        PswDimenticataExecutor executor = new PswDimenticataExecutor(getContext());
        executor.serviceBody(new PasswordDimenticataRequest(user));
        executor.setErrorMessageType(MyAngelOkHttpExecutor.MessageErrorType.NONE);
        executor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<RegistrazioneResponse>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor<RegistrazioneResponse> e, MyAngelResponse response, RegistrazioneResponse body, int status) {
                LoginDialog.showDialogInfoPassworDimenticataOK(getContext());
            }
        });
        // Retry calls passwordDimenticata again, so it re-reads the username field and uses any
        // edit made in the meantime.
        executor.error(new MyAngelOkHttpExecutor.ErrorListener() {
            @Override
            public void onError(MyAngelOkHttpExecutor e, MyAngelResponse response, Exception exception, int status) {
                LoginDialog.showDialogInfoPassworDimenticataError(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        passwordDimenticata();
                    }
                });
            }
        });
        execute(executor);
    }

    /**
     * Shared by login and passwordDimenticata; only the synchronous handshake failure is handled
     * here, and the outcome comes through the listeners.
     */
    private void execute(MyAngelOkHttpExecutor executor) {
        try {
            executor.executeRequest();
        } catch (NoHandShakeException e) {
            logger.error(e);
            ErrorAlertDialog.createSimpleAlert(getContext(), "Servizio non disponibile").show();
        }
    }

    /**
     * Logs the given tag only when the field gains focus, not when it loses focus.
     */
    private View.OnFocusChangeListener focusTag(final Tag tag) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    TagManager.log(getContext(), tag);
                }
            }
        };
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        // Clears both logo and title, so the toolbar shows only the back button.
        toolbar.setLogo(null);
        toolbar.setTitle(null);
        toolbar.showBackButton();
    }
}
