/*
 * Sets up a POST call to the "reportErrors" service and parses the reply into
 * ShareServicesResponse, applying these settings in init after the base init has run.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.ShareServicesResponse;

public class InviaSegnalazioneServicesExecutor extends MyAngelOkHttpExecutor<ShareServicesResponse> {

    public static final String SERVICE_NAME = "reportErrors";

    public InviaSegnalazioneServicesExecutor(Context context) {
        super(context, false);
    }

    @Override
    protected void init() {
        super.init();
        service(SERVICE_NAME);
        method(Method.POST);
        serviceResponseClass(ShareServicesResponse.class);

    }


}
