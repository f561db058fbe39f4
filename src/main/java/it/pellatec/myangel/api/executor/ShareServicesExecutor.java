/*
 * Runs the shareServices call as a PUT and parses the body into ShareServicesResponse. After the
 * base handling, a response with no sharing code but with messages counts as a failure. The text
 * of each message is joined, one per line, into a StatusResponseException with status 555.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.SocialMessage;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.ShareServicesResponse;
import it.pellatec.myangel.utilities.collection.CollectionUtils;

public class ShareServicesExecutor extends MyAngelOkHttpExecutor<ShareServicesResponse> {

    public static final String SERVICE_NAME = "shareServices";

    public ShareServicesExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        service(SERVICE_NAME);
        method(Method.PUT);
        serviceResponseClass(ShareServicesResponse.class);
    }

    @Override
    protected void afterExecute(MyAngelResponse rawResponse, ShareServicesResponse response) throws StatusResponseException {
        super.afterExecute(rawResponse, response);
        // Both conditions must hold: a null code with no messages still passes as success.
        // Example: messages "A" and "B" build the text "A\nB\n", trailing newline included.
        if (response.getCodiceCondivisione() == null && CollectionUtils.isNotEmpty(response.getListaMessaggi())) {
            StringBuilder errorMessage = new StringBuilder();
            for (SocialMessage message : response.getListaMessaggi()) {
                errorMessage.append(message.getMessaggio()).append("\n");
            }
            setErrorMessageType(MessageErrorType.EXCEPTION);
            throw new StatusResponseException(getContext(), errorMessage.toString(), 555);
        }
    }
}
