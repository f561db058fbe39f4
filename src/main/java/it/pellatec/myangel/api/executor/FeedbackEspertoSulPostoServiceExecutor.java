/*
 * Sends a POST to the feedback service under the espertoSulPosto provider and reads the reply as a
 * generic string-keyed map; initRequestBody only defers to the inherited version.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.utilities.java.MapStringObject;

public class FeedbackEspertoSulPostoServiceExecutor extends MyAngelOkHttpExecutor<MapStringObject> {

    public static final String PROVIDER = "espertoSulPosto";
    public static final String SERVICE_NAME = "feedback";
    public static final String FEEDBACK_GIA_INVIATO = "feedbackGiaInviato";

    public FeedbackEspertoSulPostoServiceExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        super.service(SERVICE_NAME);
        super.method(Method.POST);
        // Besides the service name, this executor also sets a provider, which is applied in init
        // together with the other settings.
        super.provider(PROVIDER);
        super.serviceResponseClass(MapStringObject.class);
    }

    @Override
    protected void initRequestBody() {
        super.initRequestBody();

    }
}
