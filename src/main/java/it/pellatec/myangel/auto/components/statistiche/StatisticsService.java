/*
 * Fetches driving statistics for a vehicle and period, and keeps each successful response in a
 * static cache keyed by period until clearCache is called. A cached response is handed straight to
 * the caller's callback with status 200, and no request is made. On a cache miss, a
 * StatisticheExecutor request is sent with the device id, the period's name and the provider id. A
 * reply that carries server messages becomes an error with a MessageException and status 500, and
 * it is not cached. Transport errors are passed to the callback unchanged.
 */
package it.pellatec.myangel.auto.components.statistiche;

import android.content.Context;

import it.pellatec.myangel.api.executor.StatisticheExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Service;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.StatisticheResponse;
import it.pellatec.myangel.utilities.java.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class StatisticsService
{
    /**
     * Shared by every caller in the process and holds at most one response per period, so at most
     * three entries.
     */
    private final static Map<StatisticsType, StatisticheResponse> cacheData = new LinkedHashMap<>();

    public static void get(Context context, AutoModel autoModel, final StatisticsType sType, @Nonnull final StatisticCallBack statisticCallBack) throws NoHandShakeException
    {
        // A missing key and a null stored value both count as a miss.
        final StatisticheResponse cacheResponse = cacheData.get(sType);
        if (cacheResponse != null) {
            statisticCallBack.onSuccess(cacheResponse, 200);
            return;
        }

        new StatisticheExecutor(context)
                .setData(autoModel.getIdDevice(), sType.getTypeName(), autoModel.getIdProvider(Service.ServiceType.STATISTICHE))
                .setErrorMessageType(MyAngelOkHttpExecutor.MessageErrorType.NONE)
                .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<StatisticheResponse>() {
                    @Override
                    public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse mar, StatisticheResponse statisticheResponse, int statusCode)
                    {
                        // Message descriptions are joined with newlines into a single text for the
                        // error dialog.
                        StringBuilder messages = new StringBuilder();

                        if (mar.getMessages() != null && mar.getMessages().size() > 0) {
                            for(MyAngelResponse.Message m : mar.getMessages())
                                messages.append(m.getDescription()).append("\n");
                        }

                        TextUtils.replaseLastString(messages, "\n");

                        // Any server message makes the call fail even though the request
                        // succeeded. The response is not cached, so the next call for this period
                        // sends a new request.
                        if (messages.length() > 0) {
                            statisticCallBack.onError(statisticheResponse, new MessageException(messages.toString()), 500);
                            return;
                        }

                        // Only replies without messages are cached; later cache hits report 200
                        // whatever status this call carried.
                        StatisticsService.cacheData.put(sType, statisticheResponse);
                        statisticCallBack.onSuccess(statisticheResponse, statusCode);
                    }
                })
                .error(new MyAngelOkHttpExecutor.MyAngeErrorListener<StatisticheResponse>() {
                    @Override
                    public void onError(MyAngelOkHttpExecutor<StatisticheResponse> executor, MyAngelResponse myAngelResponse, StatisticheResponse data, Exception e, int statusCode)
                    {
                        // Errors are not cached, so the next call for this period tries again.
                        statisticCallBack.onError(data, e, statusCode);
                    }
                })
                .executeRequest();
    }

    public static void clearCache() {
        StatisticsService.cacheData.clear();
    }

    /**
     * Lets callers tell server-message errors apart by type and show their text.
     */
    public static class MessageException extends Exception {
        public MessageException(String message) {
            super(message);
        }
    }

    /**
     * A concrete class with empty methods, so callers override only the outcomes they handle.
     */
    public static class StatisticCallBack {
        public void onSuccess(StatisticheResponse response, int statusCode) {}
        public void onError(StatisticheResponse response, Exception e, int statusCode) {}
    }

}
