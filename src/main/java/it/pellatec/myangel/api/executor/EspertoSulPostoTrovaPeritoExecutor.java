/*
 * Configures a POST to the posizioneperito service, reading the reply as EspertoSulPostoResponse,
 * with the service, method and reply class set in init after the inherited init has run.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.espertosulposto.EspertoSulPostoResponse;

public class EspertoSulPostoTrovaPeritoExecutor extends MyAngelOkHttpExecutor<EspertoSulPostoResponse> {

    private static final String SERVICE_NAME = "posizioneperito";

    public EspertoSulPostoTrovaPeritoExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        super.service(SERVICE_NAME);
        super.method(Method.POST);
        super.serviceResponseClass(EspertoSulPostoResponse.class);
    }
}
