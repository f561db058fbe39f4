/*
 * Configures a POST to startTrackService on the payload-based executor. Unlike the executors that
 * call serviceResponseClass, this one supplies the result type by overriding getType.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.executor.generic.PayloadMyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.StartTrackServiceResponse;

import java.lang.reflect.Type;

public class StartTrackServiceExecutor extends PayloadMyAngelOkHttpExecutor<StartTrackServiceResponse> {
    private static final String SERVICE_NAME = "startTrackService";

    public StartTrackServiceExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        service(SERVICE_NAME);
        method(Method.POST);
    }

    /**
     * The plain class is enough because the response type is not generic; a parameterised type
     * would need a TypeToken.
     */
    @Override
    protected Type getType() {
        return StartTrackServiceResponse.class;
    }
}
