/*
 * Sends the registration call without requiring authentication and raises an error when the reply
 * reports failure.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.RegistrazioneResponse;

public class RegistrationExecutor extends MyAngelOkHttpExecutor<RegistrazioneResponse> {

    public static final String SERVICE_NAME = "registra";

    public RegistrationExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        service(SERVICE_NAME);
        method(Method.POST);
        serviceResponseClass(RegistrazioneResponse.class);
        setRequiredAuthentication(false);
    }

    @Override
    protected void afterExecute(MyAngelResponse myAngelResponse, RegistrazioneResponse response) {
        // An unsuccessful reply becomes an unchecked RuntimeException carrying the server message,
        // with message type EXCEPTION, rather than a StatusResponseException.
        if (!response.isSuccess()) {
            setErrorMessageType(MessageErrorType.EXCEPTION);
            throw new RuntimeException(response.getMessageResponse());
        }
    }

    @Override
    protected void initRequestBody() {
        super.initRequestBody();
    }

}
