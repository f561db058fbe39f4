/*
 * Posts to useridDimenticata without requiring authentication and reads the reply as
 * RegistrazioneResponse. The base afterExecute runs first. A response whose isSuccess is false
 * then becomes a StatusResponseException with STATUS_CODE_OPERATION_FAILED, after the error type
 * is set to NONE.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.RegistrazioneResponse;

public class UsernameDimenticataExecutor extends MyAngelOkHttpExecutor<RegistrazioneResponse> {
    public static final String SERVICE_NAME = "useridDimenticata";
    public static final int STATUS_CODE_OPERATION_FAILED = 577;

    public UsernameDimenticataExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        service(SERVICE_NAME);
        method(Method.POST);
        serviceResponseClass(RegistrazioneResponse.class);

        // Set after super.init so it overrides whatever the base init configured; the request is
        // sent without requiring an authenticated user.
        setRequiredAuthentication(false);
    }

    @Override
    protected void afterExecute(MyAngelResponse rawResponse, RegistrazioneResponse response) throws StatusResponseException {
        super.afterExecute(rawResponse, response);
        if (!response.isSuccess()) {
            setErrorMessageType(MessageErrorType.NONE);
            // No message text is given, only the status code, so the text shown comes from
            // whatever StatusResponseException derives from that code.
            throw new StatusResponseException(getContext(), STATUS_CODE_OPERATION_FAILED);
        }
    }

    @Override
    protected void initRequestBody() {
        super.initRequestBody();
    }

}
