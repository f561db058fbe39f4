/*
 * Sends the "forgotten username" request built by the caller and shows its outcome in login
 * dialogs. The executor gets the request as its body and error message type NONE. A success
 * listener shows the "sent" dialog. An error listener shows the error dialog, with the server
 * message from the body when there is a body and a retry button. Retry calls the method again with
 * the same context and request, so each attempt uses a fresh executor. A NoHandShakeException from
 * executeRequest is logged and shown as "Servizio non disponibile".
 */
package it.pellatec.myangel.auto.components.login;

import android.content.Context;
import android.view.View;

import it.pellatec.myangel.api.executor.UsernameDimenticataExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.request.UsernameDimenticataRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.RegistrazioneResponse;
import it.pellatec.myangel.graphics.dialog.LoginDialog;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.logger.Logger;

/**
 * Asks the server to send the username of a codice fiscale by email (useridDimenticata) and shows
 * the outcome: "email inviata", or the error with a retry.
 */
public class CallUsernameDimenticata {

    private static final Logger logger = Logger.getIntance(CallUsernameDimenticata.class);

    public void sendCallUsernameDimenticataRequest(final Context context, final UsernameDimenticataRequest request) {
        UsernameDimenticataExecutor executor = new UsernameDimenticataExecutor(context);
        executor.serviceBody(request);
        // The outcome is shown only through the LoginDialog calls in the two listeners below.
        executor.setErrorMessageType(MyAngelOkHttpExecutor.MessageErrorType.NONE);
        executor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<RegistrazioneResponse>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor<RegistrazioneResponse> e, MyAngelResponse response, RegistrazioneResponse body, int status) {
                LoginDialog.showDialogInfoPassworDimenticataOK(context);
            }
        });
        executor.error(new MyAngelOkHttpExecutor.MyAngeErrorListener<RegistrazioneResponse>() {
            @Override
            public void onError(MyAngelOkHttpExecutor<RegistrazioneResponse> e, MyAngelResponse response, RegistrazioneResponse body, Exception exception, int status) {
                LoginDialog.showDialogInfoPassworDimenticataError(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resends the same request object through a new executor and new
                        // listeners.
                        sendCallUsernameDimenticataRequest(context, request);
                    }
                }, body != null ? body.getMessageResponse() : null);
            }
        });
        // Only NoHandShakeException is caught here; the request's outcome arrives later through
        // the listeners.
        try {
            executor.executeRequest();
        } catch (NoHandShakeException e) {
            logger.error(e);
            ErrorAlertDialog.createSimpleAlert(context, "Servizio non disponibile").show();
        }
    }
}
