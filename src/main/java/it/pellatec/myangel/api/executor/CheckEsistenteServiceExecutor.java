/*
 * Asks the checkClienteEsistente service, through an unauthenticated POST, about an existing
 * client, and reads the reply as RegistrazioneResponse. When the reply reports no success,
 * afterExecute turns it into an exception.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.RegistrazioneResponse;

public class CheckEsistenteServiceExecutor extends MyAngelOkHttpExecutor<RegistrazioneResponse> {

    public static final String SERVICE_NAME = "checkClienteEsistente";

    public CheckEsistenteServiceExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        super.service(SERVICE_NAME);
        super.method(Method.POST);
        super.serviceResponseClass(RegistrazioneResponse.class);
        super.setRequiredAuthentication(false);
    }

    @Override
    protected void afterExecute(MyAngelResponse serviceResponse, RegistrazioneResponse response) {
        // The thrown message is the server's own text from getMessageResponse, not a fixed one,
        // and the error type is set to EXCEPTION first.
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
