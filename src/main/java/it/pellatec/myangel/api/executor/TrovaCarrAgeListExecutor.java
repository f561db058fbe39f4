/*
 * Fetches a list of map markers by GET from one of two services, picked by CarrAgeType at
 * construction. The constructor installs an internal success listener on the base executor that
 * logs the responses, converts the raw response data into a List of TrovaACMapMarkerItemResponse
 * and forwards that list. Callers register through this class's own success method to receive the
 * whole list rather than the single parsed object the base callback provides.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.TrovaACMapMarkerItemResponse;

import java.util.List;

public class TrovaCarrAgeListExecutor extends MyAngelOkHttpExecutor<TrovaACMapMarkerItemResponse> {

    /**
     * Holds the list-aware callback; while it is null the converted list is built and then
     * discarded.
     */
    private TrovaCarrAgeListExecutor.SuccessListener<TrovaACMapMarkerItemResponse> successListener;

    public TrovaCarrAgeListExecutor(Context context, CarrAgeType carrAgeType) {
        super(context, false);
        method(Method.GET);

        // Reads the enum's stored string directly; toString would return the same value.
        service(carrAgeType.stringValue);
        serviceResponseClass(TrovaACMapMarkerItemResponse.class);

        success(new MyAngeSuccessListener<TrovaACMapMarkerItemResponse>() {

            @Override
            public void onSuccess(MyAngelOkHttpExecutor<TrovaACMapMarkerItemResponse> executor,
                                  MyAngelResponse rawResponse,
                                  TrovaACMapMarkerItemResponse parsedResponse,
                                  int responseCode) {
                logger.debug(rawResponse);
                logger.debug(parsedResponse);
                logger.debug(responseCode);

                Object obj = rawResponse.getResponseData();

                // CONVERTO L'OBJECT IN CLASS
                Gson gson = new GsonBuilder().create();
                // The raw data arrives as a plain Object, so it is written back to JSON and parsed
                // again. The TypeToken keeps the List element type, which a plain class argument
                // would lose to erasure.
                List<TrovaACMapMarkerItemResponse> list = gson.fromJson(gson.toJson(obj), new TypeToken<List<TrovaACMapMarkerItemResponse>>() {
                }.getType());

                if (successListener != null) {
                    successListener.onSuccess(rawResponse, list, responseCode);
                }

            }
        });
    }

    /**
     * Only stores the listener, which the constructor's callback reads when a response succeeds.
     * It can therefore be set at any point before the request completes.
     */
    public TrovaCarrAgeListExecutor success(TrovaCarrAgeListExecutor.SuccessListener<TrovaACMapMarkerItemResponse> successListener) {
        this.successListener = successListener;
        return this;
    }


    public enum CarrAgeType {

        AGENZIE("agenzie"), CARROZZERIE("carrozzerie");

        private final String stringValue;

        CarrAgeType(String value) {
            this.stringValue = value;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }


    public interface SuccessListener<SR> {

        /**
         * Callback executed if the request is evaulated like a success.
         *
         * @param rawResponse    the raw response, like a wrapper of the body
         * @param parsedResponse the list of DTO parsed from the body
         * @param responseCode   the http status code of response.
         */
        void onSuccess(MyAngelResponse rawResponse, List<SR> parsedResponse, int responseCode);
    }

}
