/*
 * Sends a PUT to updateServices and parses the reply as UpdateServicesResponse. All request and
 * response handling is left to the base executor, with no extra success check.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.UpdateServicesResponse;

public class UpdateServiceExecutor extends MyAngelOkHttpExecutor<UpdateServicesResponse> {

    private static final String SERVICE_NAME = "updateServices";

    public UpdateServiceExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();

        method(Method.PUT);
        service(SERVICE_NAME);
        serviceResponseClass(UpdateServicesResponse.class);
    }
}
