/*
 * Fetches scadenze with a GET to the listScadenze service, configured in the constructor, while
 * setUserId adds the userid query parameter and returns this for chaining.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.ListScadenzeResponse;

public class GetListScadenzeExecutor extends MyAngelOkHttpExecutor<ListScadenzeResponse> {

    public GetListScadenzeExecutor setUserId(String userId) {
        super.queryParameter("userid", userId);
        return this;
    }

    private static final String SERVICE_NAME_LIST_SCADENZE = "listScadenze";

    public GetListScadenzeExecutor(Context context) {
        super(context);
        super.method(Method.GET);
        super.service(SERVICE_NAME_LIST_SCADENZE);
        super.serviceResponseClass(ListScadenzeResponse.class);
    }
}
