/*
 * Sets up a POST call to the "logoutDevice" service in the constructor and maps the reply to
 * MyaLogOutDeviceResponse.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.token.MyaLogOutDeviceResponse;

public class LogoutDeviceExecutor extends MyAngelOkHttpExecutor<MyaLogOutDeviceResponse> {

    private static final String SERVICE_NAME = "logoutDevice";

    public LogoutDeviceExecutor(Context context) {
        super(context);
        service(SERVICE_NAME);
        method(Method.POST);
        serviceResponseClass(MyaLogOutDeviceResponse.class);
    }
}
