/*
 * Sends a POST to the endTrackService service and reads the reply as a generic string-keyed map,
 * with every setting applied in init after the inherited init.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.utilities.java.MapStringObject;

public class EndTrackServiceExecutor extends MyAngelOkHttpExecutor<MapStringObject> {

    private static final String SERVICE_NAME = "endTrackService";

    public EndTrackServiceExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        super.method(Method.POST);
        super.service(SERVICE_NAME);
        super.serviceResponseClass(MapStringObject.class);
    }
}
