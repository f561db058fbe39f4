/*
 * Posts to upgradeUtenteToCliente and reads the reply as RegistrazioneResponse. afterExecute turns
 * any response whose isSuccess is false into a RuntimeException. The error type is set to NONE
 * before throwing.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.RegistrazioneResponse;

public class UpGradeServiceExecutor extends MyAngelOkHttpExecutor<RegistrazioneResponse> {
    public static final String SERVICE_NAME = "upgradeUtenteToCliente";

    public UpGradeServiceExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        service(SERVICE_NAME);
        method(Method.POST);
        serviceResponseClass(RegistrazioneResponse.class);
    }

    @Override
    protected void afterExecute(MyAngelResponse rawResponse, RegistrazioneResponse response) {
        if (!response.isSuccess()) {
            setErrorMessageType(MessageErrorType.NONE);
            // The exception text is the server's own getMessageResponse value, so the caller sees
            // the reason the server gave.
            throw new RuntimeException(response.getMessageResponse());
        }
    }

    @Override
    protected void initRequestBody() {
        super.initRequestBody();
    }

}
