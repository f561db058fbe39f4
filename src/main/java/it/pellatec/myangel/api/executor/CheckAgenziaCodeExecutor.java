/*
 * Checks an agency code with an unauthenticated GET to the service named after the AGENZIE list
 * type, all set up in the constructor. setCode adds the code query parameter and returns this for
 * chaining, and afterExecute rejects a reply without an id.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.utilities.java.MapStringObject;

public class CheckAgenziaCodeExecutor extends MyAngelOkHttpExecutor<MapStringObject> {

    private static final String ERROR_MESSAGE = "Non è stata trovata nessuna agenzia con questo codice";

    public CheckAgenziaCodeExecutor setCode(String code) {
        super.queryParameter("code", code);
        return this;
    }

    public CheckAgenziaCodeExecutor(Context context) {
        super(context);
        super.serviceResponseClass(MapStringObject.class);
        super.method(Method.GET);
        super.service(TrovaCarrAgeListExecutor.CarrAgeType.AGENZIE.toString());
        super.setRequiredAuthentication(false);
    }

    @Override
    protected void afterExecute(MyAngelResponse serviceResponse, MapStringObject response) {
        // No reply, or a reply without an id, means no agency matched, so the error type is marked
        // EXCEPTION before the fixed message is thrown.
        if (response == null || response.get("id") == null) {
            super.setErrorMessageType(MessageErrorType.EXCEPTION);
            throw new RuntimeException(ERROR_MESSAGE);
        }
    }
}
