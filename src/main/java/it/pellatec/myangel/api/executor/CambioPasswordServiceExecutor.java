/*
 * Sends a POST to the cambioPassword service and, when the reply reports success, stores a Base64
 * encoding of the user id and the new password. The reply is parsed as a generic string-keyed map,
 * and afterExecute checks its esito entry before anything is saved.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.request.CambioPasswordRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.utilities.crypt.AndroidBase64Encoder;
import it.pellatec.myangel.utilities.java.MapStringObject;
import it.pellatec.myangel.utilities.shared.SharedCryptUtils;

public class CambioPasswordServiceExecutor extends MyAngelOkHttpExecutor<MapStringObject> {

    public static final String SERVICE_NAME = "cambioPassword";

    private static final String ERROR_MESSAGE = "Cambio password non riuscito";

    public CambioPasswordServiceExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        super.service(SERVICE_NAME);
        super.method(Method.POST);
        super.serviceResponseClass(MapStringObject.class);
    }

    @Override
    protected void afterExecute(MyAngelResponse serviceResponse, MapStringObject response) {
        // A missing reply, or an esito other than OK (case ignored), counts as a failure: the
        // error type is marked EXCEPTION, the fixed message is thrown, and nothing is stored.
        if (response == null || response.get("esito") == null
                || response.get("esito").toString().compareToIgnoreCase("OK") != 0) {
            super.setErrorMessageType(MessageErrorType.EXCEPTION);
            throw new RuntimeException(ERROR_MESSAGE);
        }
        // The caller's body must be a CambioPasswordRequest, or this cast throws
        // ClassCastException.
        CambioPasswordRequest requestBody = (CambioPasswordRequest) super.getServiceBody();

        AndroidBase64Encoder encoder = new AndroidBase64Encoder();
        StringBuilder basicAuth = new StringBuilder();

        // The encoded text has the form userId:newPassword; for example, user 42 with password abc
        // gives 42:abc.
        basicAuth.append(super.getRequestBody().getUserId());
        basicAuth.append(":");
        basicAuth.append(requestBody.getNuovaPassword());

        String key = encoder.encodeBase64(basicAuth.toString());

        SharedCryptUtils.saveData(super.getContext(), "basicAuth", key);
    }

    @Override
    protected void initRequestBody() {
        super.initRequestBody();
    }
}
