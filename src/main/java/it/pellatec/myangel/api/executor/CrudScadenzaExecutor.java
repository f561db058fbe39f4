/*
 * Creates, updates, removes or fetches a scadenza through POST calls whose reply is read as
 * ScadenzaResponse. Each builder method sets the service name and body, so the last one called
 * before execution wins. Server messages in the reply are handled on two paths. After a normal
 * reply they raise StatusResponseException with status 444. On the error path they become a custom
 * error message.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Scadenza;
import it.pellatec.myangel.api.request.ScadenzaRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.ScadenzaResponse;
import it.pellatec.myangel.utilities.collection.CollectionUtils;

public class CrudScadenzaExecutor extends MyAngelOkHttpExecutor<ScadenzaResponse> {

    /**
     * Status given to StatusResponseException when an otherwise accepted reply still carries
     * server messages.
     */
    private static final int SERVER_MESSAGES_STATUS = 444;

    private static final String SERVICE_NAME_SAVE = "createScadenza";
    private static final String SERVICE_NAME_UPDATE = "updateScadenza";
    private static final String SERVICE_NAME_REMOVE = "removeScadenza";
    private static final String SERVICE_NAME_GET = "getScadenza";

    public CrudScadenzaExecutor(Context context) {
        super(context);
        super.method(Method.POST);
        super.serviceResponseClass(ScadenzaResponse.class);
    }

    public CrudScadenzaExecutor save(Scadenza scadenza) {
        // The id picks the service: above zero goes to updateScadenza, zero or below to
        // createScadenza; for example, id 7 updates and id 0 creates.
        if (scadenza.getId() > 0) {
            super.service(SERVICE_NAME_UPDATE);
            super.serviceBody(scadenza);
        } else {
            super.service(SERVICE_NAME_SAVE);
            super.serviceBody(scadenza);
        }
        return this;
    }

    public CrudScadenzaExecutor remove(ScadenzaRequest scadenzaRequest) {
        super.service(SERVICE_NAME_REMOVE);
        super.serviceBody(scadenzaRequest);
        return this;
    }
    public CrudScadenzaExecutor get(ScadenzaRequest scadenzaRequest) {
        super.service(SERVICE_NAME_GET);
        super.serviceBody(scadenzaRequest);
        return this;
    }

    @Override
    protected void afterExecute(MyAngelResponse serviceResponse, ScadenzaResponse response) throws StatusResponseException {
        super.afterExecute(serviceResponse, response);
        if (CollectionUtils.isNotEmpty(response.getListaMessaggi())) {
            // Any server message counts as a failure here, even though the inherited afterExecute
            // accepted the reply.
            throw new StatusResponseException(getContext(), SERVER_MESSAGES_STATUS);
        }
    }

    @Override
    protected void onError(MyAngelResponse serviceResponse, ScadenzaResponse response, Exception ex, int statoHTTP) throws StatusResponseException {
        super.onError(serviceResponse, response, ex, statoHTTP);
        // Runs after the inherited onError, so the custom message is the last error setting
        // applied.
        checkMessagges(response);
    }

    // usa i messaggi del server come messaggio di errore personalizzato
    private void checkMessagges(ScadenzaResponse response) {
        // The error path may have no parsed reply, hence the null check; messages A and B give the
        // text A, newline, B, newline.
        if (response != null && CollectionUtils.isNotEmpty(response.getListaMessaggi())) {
            StringBuilder sb = new StringBuilder();
            for (String messaggio : response.getListaMessaggi()) {
                sb.append(messaggio).append("\n");
            }
            super.setErrorMessageType(MessageErrorType.CUSTOM_MESSAGE, sb.toString());
        }
    }
}
