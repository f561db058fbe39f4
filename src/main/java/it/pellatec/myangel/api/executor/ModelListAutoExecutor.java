/*
 * Sets up a POST call to the "getListaModelliByTarga" service and parses the reply into
 * ModelListAutoResponse, applying these settings in init after the base init.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.ModelListAutoResponse;

public class ModelListAutoExecutor extends MyAngelOkHttpExecutor<ModelListAutoResponse> {

    public static final String SERVICE_NAME = "getListaModelliByTarga";

    public ModelListAutoExecutor(Context context) {
        super(context, false);
    }

    @Override
    protected void init() {
        super.init();
        service(SERVICE_NAME);
        method(Method.POST);
        serviceResponseClass(ModelListAutoResponse.class);
    }

}
