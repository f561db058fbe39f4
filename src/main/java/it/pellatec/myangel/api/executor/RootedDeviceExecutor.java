/*
 * withData adds the uuid and the root flag as request properties for the "rootedDevice" POST call.
 * The reply's property map is used directly as the MapStringObject result. Any status other than
 * "ok" becomes status error 522.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.utilities.java.MapStringObject;

public class RootedDeviceExecutor extends MyAngelOkHttpExecutor<MapStringObject> {

    private static final String SERVICE_NAME = "rootedDevice";
    public static final int RESPONSE_ERROR_CODE = 522;

    public RootedDeviceExecutor(Context context) {
        super(context, false);
        method(Method.POST);
        service(SERVICE_NAME);
        serviceResponseClass(MapStringObject.class);
    }

    @Override
    protected Object getObjectToConvert(MyAngelResponse response) {
        // Converts the response properties rather than a body, so the result is the raw property
        // map.
        return response.getResponseProperties();
    }

    @Override
    protected void afterExecute(MyAngelResponse response, MapStringObject mapStringObject) throws StatusResponseException {
        super.afterExecute(response, mapStringObject);
        // The comparison ignores case, and a missing status also fails: "OK" passes, while null or
        // "ko" throws 522.
        if (!"ok".equalsIgnoreCase(mapStringObject.getValue("status"))) {
            throw new StatusResponseException(getContext(), RESPONSE_ERROR_CODE);
        }
    }

    public MyAngelOkHttpExecutor<MapStringObject> withData(String uuid, boolean root) {
        addRequestProperty("uuid", uuid);
        addRequestProperty("root", root);
        return this;
    }
}
