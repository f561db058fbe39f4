/*
 * The constructor fixes POST and the CommitSinistroResponse type, and commitSinistro must then set
 * the "commitSinistro" service and the request body before execution.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.request.CommitSinistroRequest;
import it.pellatec.myangel.api.response.CommitSinistroResponse;

/**
 * Effettua la segnalazione di un sinistro
 * tramite la chiamata commitSinistro
 */
public class SegnalaSinistroExecutor extends MyAngelOkHttpExecutor<CommitSinistroResponse> {

    private static final String SERVICE_NAME_COMMIT_SINISTRO = "commitSinistro";

    public SegnalaSinistroExecutor(Context context) {
        super(context);
        method(Method.POST);
        serviceResponseClass(CommitSinistroResponse.class);
    }

    public SegnalaSinistroExecutor commitSinistro(CommitSinistroRequest request) {
        // Service and body are set together, so without this call this class sets neither.
        service(SERVICE_NAME_COMMIT_SINISTRO);
        serviceBody(request);
        return this;
    }
}
