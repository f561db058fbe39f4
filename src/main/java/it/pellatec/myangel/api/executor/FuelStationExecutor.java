/*
 * Configures a POST to the prezzoCarburanti service on the payload-based executor base, which is
 * built with false, and supplies FuelStationResponse through getType instead of
 * serviceResponseClass.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.executor.generic.PayloadMyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.FuelStationResponse;

import java.lang.reflect.Type;

public class FuelStationExecutor extends PayloadMyAngelOkHttpExecutor<FuelStationResponse> {

    public static final String SERVICE_NAME = "prezzoCarburanti";

    public FuelStationExecutor(Context context) {
        super(context, false);
    }

    @Override
    protected void init() {
        super.init();
        super.method(Method.POST);
        super.service(SERVICE_NAME);
    }

    @Override
    protected Type getType() {
        return FuelStationResponse.class;
    }


}
