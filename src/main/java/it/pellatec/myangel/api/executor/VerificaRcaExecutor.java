/*
 * Posts to verificaRCA and parses the reply as CoperturaRcaResponse. It passes false to the
 * two-argument base constructor, as the marker-list and version executors do, and adds nothing
 * beyond configuration.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.CoperturaRcaResponse;

public class VerificaRcaExecutor extends MyAngelOkHttpExecutor<CoperturaRcaResponse> {
    public static final String SERVICE_NAME = "verificaRCA";

    public VerificaRcaExecutor(Context context) {
        super(context, false);
    }

    @Override
    protected void init() {
        super.init();
        service(SERVICE_NAME);
        method(Method.POST);
        serviceResponseClass(CoperturaRcaResponse.class);
    }

}
