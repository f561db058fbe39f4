/*
 * Sets up a POST call to the "loginDevice" service and parses the reply into MyADeviceModel, using
 * the one-argument base constructor.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.MyADeviceModel;

public class LoginDeviceExecutor extends MyAngelOkHttpExecutor<MyADeviceModel> {

    private static final String SERVICE_NAME = "loginDevice";

    public LoginDeviceExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        service(SERVICE_NAME);
        method(Method.POST);
        serviceResponseClass(MyADeviceModel.class);
    }
}
