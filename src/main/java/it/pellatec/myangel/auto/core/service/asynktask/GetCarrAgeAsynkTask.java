/*
 * Supplies the marker list for a CarrAgeType, reusing the locally stored copy when its version
 * matches the server's. doInBackground reads the local model, then asks VersionExecutor for the
 * current version. On a match the cached list goes to the listener; otherwise
 * TrovaCarrAgeListExecutor downloads the list, which is passed on and stored locally with the new
 * version. Each network outcome goes through invokeSuccess or invokeError, which also dismiss the
 * progress spinner.
 */
package it.pellatec.myangel.auto.core.service.asynktask;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import it.pellatec.myangel.api.executor.TrovaCarrAgeListExecutor;
import it.pellatec.myangel.api.executor.VersionExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.TrovaACMapMarkerItemResponse;
import it.pellatec.myangel.api.response.VersionResponse;
import it.pellatec.myangel.auto.components.carrage.carrozzerie.TrovaACMapMarkerItemBean;
import it.pellatec.myangel.auto.components.carrage.model.CarrAgeVersionListModel;
import it.pellatec.myangel.auto.core.service.CarrAgeService;
import it.pellatec.myangel.utilities.asynctask.ProgressAsyncTask;
import it.pellatec.myangel.utilities.logger.Logger;

import java.util.List;

public class GetCarrAgeAsynkTask extends ProgressAsyncTask<Object, Void, Void> {

    private static final Logger LOGGER = Logger.getIntance(CarrAgeService.class);

    public GetCarrAgeAsynkTask(Context context) {
        super(context);
    }

    public GetCarrAgeAsynkTask(Context context, boolean isError) {
        super(context, isError);
    }

    @Override

    protected Void doInBackground(Object... objects) {
        // objects[0] is the required list type; without it the task throws before any request is
        // made.
        TrovaCarrAgeListExecutor.CarrAgeType carrAgeType = getData(0, objects);
        if(carrAgeType == null) throw new IllegalStateException("TrovaCarrAgeListExecutor.CarrAgeType (param[0] must not be null");
        // objects[1] is optional: a missing listener is only logged, and results are then dropped
        // while the spinner is still dismissed.
        CarrAgeService.CarrAgeResponseListener listener = getData(1, objects);
        if(listener == null) LOGGER.error("arrAgeService.CarrAgeResponseListener  (param[1] is null");
        // The local model is read before the request so the version callback can compare against
        // it without touching storage again.
        CarrAgeVersionListModel carrAgeVersionListModel = CarrAgeService.getLocalModel(getContext(), carrAgeType);
        VersionExecutor.VersionType versionType = null;
        // Maps the list type to the matching version key that VersionExecutor queries.
        switch (carrAgeType) {
            case CARROZZERIE:
                versionType = VersionExecutor.VersionType.CARROZZERIE;
                break;
            case AGENZIE:
                versionType = VersionExecutor.VersionType.AGENZIE;
                break;

        }
        try {
            // Copied into a final local so the anonymous listener below can capture it.
            final CarrAgeVersionListModel localModel = carrAgeVersionListModel;
            new VersionExecutor(getContext(), versionType
            ).showSpinner(false).success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<VersionResponse>() {
                @Override
                public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse response, VersionResponse versionResponse, int code) {
                    final int versione = versionResponse.getVersione();
                    // Equal versions mean the cached list is current, so no download request is
                    // sent.
                    if (localModel.getVersion() == versione) {
                        invokeSuccess(listener, localModel.getList());
                    } else {
                        TrovaCarrAgeListExecutor trovaCarrAgeListExecutor = new TrovaCarrAgeListExecutor(getContext(), carrAgeType);
                        try {
                            trovaCarrAgeListExecutor
                                    .setErrorMessageType(MyAngelOkHttpExecutor.MessageErrorType.NONE)
                                    .serviceResponseClass(TrovaACMapMarkerItemBean.class)
                                    .showSpinner(false)
                                    .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<TrovaACMapMarkerItemResponse>() {
                                @Override
                                public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse response, TrovaACMapMarkerItemResponse trovaACMapMarkerItemResponse, int code) {

                                    Gson gson = new GsonBuilder().create();
                                    // The raw response data is serialized back to JSON and parsed
                                    // with a TypeToken, turning the generic structure into a typed
                                    // List of TrovaACMapMarkerItemBean.
                                    List<TrovaACMapMarkerItemBean> carrAgeList = gson.fromJson(gson.toJson(response.getResponseData()), new TypeToken<List<TrovaACMapMarkerItemBean>>() {
                                    }.getType());
                                    invokeSuccess(listener, carrAgeList);
                                    // Saving with the server's version makes the next call with
                                    // the same version take the cached branch; the listener is
                                    // notified before this write.
                                    CarrAgeService.saveLocal(getContext(), carrAgeList, carrAgeType, versione);
                                }
                            }).error(new MyAngelOkHttpExecutor.MyAngeErrorListener<TrovaACMapMarkerItemResponse>() {
                                @Override
                                public void onError(MyAngelOkHttpExecutor executor, MyAngelResponse response, TrovaACMapMarkerItemResponse trovaACMapMarkerItemResponse, Exception e, int code) {
                                    invokeError(listener, response, e, code);
                                }
                            }).executeRequest();
                        } catch (NoHandShakeException e) {
                            // A handshake failure on the download reports the version call's
                            // response and code, since no list response exists yet.
                            invokeError(listener, response, e, code);
                        }
                    }
                }
            }).error(new MyAngelOkHttpExecutor.MyAngeErrorListener<VersionResponse>() {
                @Override
                public void onError(MyAngelOkHttpExecutor executor, MyAngelResponse response, VersionResponse versionResponse, Exception e, int code) {
                    invokeError(listener, response, e, code);
                }

            }).executeRequest();
        } catch (NoHandShakeException e) {
            // When the version request itself cannot start, there is no response, so the error
            // carries null and a fixed code of 500.
            invokeError(listener, null, e, 500);
        }
        return null;
    }
    /**
     * Also dismisses the spinner, so each success path ends the progress indicator.
     */
    private void invokeSuccess(CarrAgeService.CarrAgeResponseListener listener,List<TrovaACMapMarkerItemBean> carrAgeList){
        if (listener != null ) {
             listener.onSuccess(carrAgeList);
        }
        dismissSpinner();
    }
    /**
     * Prints the stack trace and dismisses the spinner even when no listener is set.
     */
    private void invokeError(CarrAgeService.CarrAgeResponseListener listener ,MyAngelResponse response , Exception e ,int code){
        e.printStackTrace();
        if (listener != null) {
            listener.onError(response, e, code);
        }
        dismissSpinner();
    }

    /**
     * Returns null for an index past the end instead of throwing. The cast to T is unchecked, so
     * an argument of the wrong type fails with ClassCastException at the caller's assignment, not
     * here.
     */
    private <T> T getData(int index, Object... objects){
        try {
            return (T) objects[index];
        }catch (ArrayIndexOutOfBoundsException e){
            return null;
        }
    }

}
