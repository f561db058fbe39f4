/*
 * Sets up a PUT call to the "removeShareCode" service and maps the reply to SocialResponse,
 * applying these settings in init after the base init.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.SocialResponse;

public class RemoveShareCodeExecutor extends MyAngelOkHttpExecutor<SocialResponse> {

    private static final String SERVICE_NAME = "removeShareCode";

    public RemoveShareCodeExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        service(SERVICE_NAME);
        method(Method.PUT);
        serviceResponseClass(SocialResponse.class);
    }
}
