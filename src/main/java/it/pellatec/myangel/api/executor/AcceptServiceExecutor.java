/*
 * Configures a PUT call to the acceptServices service whose reply is read as
 * AcceptServiceResponse, with every setting applied in init after the inherited init has run.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.AcceptServiceResponse;

public class AcceptServiceExecutor extends MyAngelOkHttpExecutor<AcceptServiceResponse> {

    private static final String SERVICE_NAME = "acceptServices";

    public AcceptServiceExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        super.service(SERVICE_NAME);
        super.method(Method.PUT);
        super.serviceResponseClass(AcceptServiceResponse.class);
    }
}
