/*
 * Posts to updatePhone and reads the reply as a generic string-to-object map. The call counts as
 * successful only when the map has a message entry whose string form equals OK, ignoring case.
 * Otherwise afterExecute throws a RuntimeException with a fixed text.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.utilities.java.MapStringObject;

public class UpdatePhoneEecutor extends MyAngelOkHttpExecutor<MapStringObject> {
    private static final String serviceName = "updatePhone";
    private static final String ERROR_MESSAGE = "Telefono non aggiornato";

    public UpdatePhoneEecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        service(serviceName);
        method(Method.POST);
        serviceResponseClass(MapStringObject.class);
}


    @Override
    protected void afterExecute(MyAngelResponse rawResponse, MapStringObject response) {
        // The checks run left to right, so a null map or a missing key is caught before toString
        // is called. For example, a message of "ok" or "Ok" passes, while "OKAY" or a missing
        // message throws.
        if (response == null || response.get("message") == null
                || response.get("message").toString().compareToIgnoreCase("OK") != 0) {
            setErrorMessageType(MessageErrorType.EXCEPTION);
            throw new RuntimeException(ERROR_MESSAGE);
        }
    }

    @Override
    protected void initRequestBody() {
        super.initRequestBody();
    }

}
