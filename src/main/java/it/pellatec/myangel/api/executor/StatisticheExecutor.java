/*
 * Requests vehicle statistics by POST to the statistics service, using the shared-service
 * executor. setData builds the body from username and targa and sets the provider from unit, so it
 * must be called before execution. A 404 reply is mapped to a fixed dialog message instead of a
 * generic error.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.executor.generic.ServiceSharedExecutor;
import it.pellatec.myangel.api.request.RequestOcto;
import it.pellatec.myangel.api.response.StatisticheResponse;

public class StatisticheExecutor extends ServiceSharedExecutor<StatisticheResponse> {

    public StatisticheExecutor(Context context) {
        super(context);
    }

    /**
     * Returns this so it can be chained between construction and execution.
     */
    public StatisticheExecutor setData(String username, String targa, String unit) {
        serviceBody(new RequestOcto(username, targa));
        provider(unit);
        return this;
    }

    @Override
    protected void init() {
        super.init();
        method(Method.POST);
        service("statistics");
        serviceResponseClass(StatisticheResponse.class);
        errorMessageDialog(404, "Al momento non ci sono statistiche disponibili per questo veicolo");
    }
}
