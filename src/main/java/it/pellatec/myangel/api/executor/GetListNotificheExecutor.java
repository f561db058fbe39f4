/*
 * Fetches notifications with a GET to the listNotifiche service, configured in the constructor.
 * Each of setUserId, setPage and setSize adds one query parameter and returns this for chaining.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.ListNotificheResponse;

public class GetListNotificheExecutor extends MyAngelOkHttpExecutor<ListNotificheResponse> {

    private static final String SERVICE_NAME_LIST_NOTIFICHE = "listNotifiche";

    public GetListNotificheExecutor(Context context) {
        super(context);
        super.method(Method.GET);
        super.service(SERVICE_NAME_LIST_NOTIFICHE);
        super.serviceResponseClass(ListNotificheResponse.class);
    }

    public GetListNotificheExecutor setUserId(String userId) {
        super.queryParameter("userid", userId);
        return this;
    }

    public GetListNotificheExecutor setPage(int page) {
        // Page and size are sent as decimal strings, for example setPage(2) adds page=2, and no
        // range check is made here.
        super.queryParameter("page", String.valueOf(page));
        return this;
    }

    public GetListNotificheExecutor setSize(int size) {
        super.queryParameter("size", String.valueOf(size));
        return this;
    }
}
