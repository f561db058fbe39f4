/*
 * The constructor fixes POST and the ReadNotificaResponse type, while readNotifica sets the
 * service name and the body together. readNotifica has to be called before execution, because this
 * class supplies the service name nowhere else.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.request.ReadNotificaRequest;
import it.pellatec.myangel.api.response.ReadNotificaResponse;

/**
 * Segna come letta una notifica
 * tramite la chiamata readNotifica
 */
public class ReadNotificaExecutor extends MyAngelOkHttpExecutor<ReadNotificaResponse> {

    private static final String SERVICE_NAME_READ_NOTIFICA = "readNotifica";

    public ReadNotificaExecutor(Context context) {
        super(context);
        method(Method.POST);
        serviceResponseClass(ReadNotificaResponse.class);
    }

    public ReadNotificaExecutor readNotifica(ReadNotificaRequest request) {
        // The service name is set here and not in the constructor.
        service(SERVICE_NAME_READ_NOTIFICA);
        serviceBody(request);
        return this;
    }
}
