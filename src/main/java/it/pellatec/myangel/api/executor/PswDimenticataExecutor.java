/*
 * Sends the forgotten-password call without requiring authentication and turns an unsuccessful
 * reply into a status error. The check runs after the base afterExecute, so the base handling
 * happens first.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.RegistrazioneResponse;

public class PswDimenticataExecutor extends MyAngelOkHttpExecutor<RegistrazioneResponse> {

    public static final String SERVICE_NAME = "passwordDimenticata";
    public static final int STATUS_CODE_OPERATION_FAILED = 577;

    public PswDimenticataExecutor(Context context) {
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
    protected void afterExecute(MyAngelResponse myAngelResponse, RegistrazioneResponse response) throws StatusResponseException {
        super.afterExecute(myAngelResponse, response);
        if (!response.isSuccess()) {
            // A reply with isSuccess false is reported as status 577
            // (STATUS_CODE_OPERATION_FAILED), with the message type set to NONE before the throw.
            setErrorMessageType(MessageErrorType.NONE);
            throw new StatusResponseException(getContext(), STATUS_CODE_OPERATION_FAILED);
        }
    }

    @Override
    protected void initRequestBody() {
        super.initRequestBody();
    }

}
