/*
 * Configures a POST to the trovaperito service, reading the reply as EspertoSulPostoMessage, with
 * the service, method and reply class set in init after the inherited init has run.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.espertosulposto.EspertoSulPostoMessage;

public class EspertoSulPostoRichiestaPeritoExecutor extends MyAngelOkHttpExecutor<EspertoSulPostoMessage> {

    private static final String SERVICE_NAME = "trovaperito";

    public EspertoSulPostoRichiestaPeritoExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        super.service(SERVICE_NAME);
        super.method(Method.POST);
        super.serviceResponseClass(EspertoSulPostoMessage.class);
    }
}
