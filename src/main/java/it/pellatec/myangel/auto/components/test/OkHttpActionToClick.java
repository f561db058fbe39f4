/*
 * Test action that fires one sample API call and writes the pretty-printed JSON into the
 * fragment's result. With a stored user, it requests weekly statistics for the first car that has
 * statistics. With no user, it shows an alert and, when the alert is dismissed, calls the RCA
 * coverage check for a fixed plate. The async flag chooses the path: either the executor's own
 * success callback via executeRequest(), or a CallRequestAsyncTask that calls getResponse() and
 * posts the JSON string. The fragment is stored on each click so the inner task can deliver its
 * result.
 */
package it.pellatec.myangel.auto.components.test;

import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.pellatec.myangel.api.executor.StatisticheExecutor;
import it.pellatec.myangel.api.executor.VerificaRcaExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutorResponse;
import it.pellatec.myangel.api.model.Service;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.CoperturaRcaResponse;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.StatisticheResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.VerificaRCA.model.TypePlateModel;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.VerificaRCA.model.VerificaRcaModel;
import it.pellatec.myangel.auto.components.statistiche.StatisticsType;
import it.pellatec.myangel.utilities.action.FoundDataAction;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.asynctask.ProgressAsyncTask;
import it.pellatec.myangel.utilities.logger.Logger;

public class OkHttpActionToClick implements ActionToClick {

    private static final Logger LOGGER = Logger.getIntance(OkHttpActionToClick.class);

    /**
     * True sends requests through the executor's success listener; false runs getResponse() inside
     * CallRequestAsyncTask.
     */
    private boolean async;
    /**
     * Set on every onClick and read later by CallRequestAsyncTask.postExecute, so a task delivers
     * to whichever fragment clicked last.
     */
    private TestFragment fragment;

    public OkHttpActionToClick(boolean async) {
        this.async = async;
    }

    @Override
    public void onClick(TestFragment fragment) {
        this.fragment = fragment;
        final Context context = fragment.getContext();
        try {
            // Both getUser here and the executor setup below can throw NoHandShakeException; the
            // outer catch only prints it, so no call is made and the result stays empty.
            Utente utente = MyAngelApiService.getUser(context);
            if (utente != null) {
                try {
                    for (AutoModel autoModel : utente.getAutoList()) {
                        if (autoModel.hasStatistics()) {
                            // Weekly statistics are requested for the car's device, using the
                            // provider id this car has for the statistics service.
                            StatisticheExecutor statisticheExecutor = new StatisticheExecutor(context)
                                    .setData(autoModel.getIdDevice(), StatisticsType.WEEKS.getTypeName(), autoModel.getIdProvider(Service.ServiceType.STATISTICHE));
                            if (async) {
                                statisticheExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<StatisticheResponse>() {
                                    @Override
                                    public void onSuccess(MyAngelOkHttpExecutor<StatisticheResponse> executor, MyAngelResponse myAngelResponse, StatisticheResponse myAngelOkHttpExecutorResponse, int code) {
                                        Gson gson = new GsonBuilder()
                                                .setPrettyPrinting()
                                                .create();
                                        String jsonResponse = gson.toJson(myAngelResponse);
                                        fragment.setResult(jsonResponse);
                                    }
                                }).executeRequest();
                            } else {
                                new CallRequestAsyncTask(context, statisticheExecutor).execute();
                            }
                            // Throwing FoundDataAction leaves the loop after the first car with
                            // statistics and skips the "no usable plate" alert. The catch only
                            // logs that car. For example, with cars [no stats, stats, stats], only
                            // the second one is queried.
                            throw new FoundDataAction(autoModel);
                        }
                    }
                    // Reached only when no car has statistics, including an empty car list.
                    ErrorAlertDialog.createSimpleAlert(context, "Nessuna targa utile disponibile").show();
                } catch (FoundDataAction foundDataAction) {
                    LOGGER.debug("Found data {}", foundDataAction.getData());
                }
            } else {
                ErrorAlertDialog.createSimpleAlert(context, "Nessun utente. Verrà eseguita una chiamata al servizio RCA con la targa FA711VS",
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                try {
                                    VerificaRcaExecutor verificaRcaExecutor = new VerificaRcaExecutor(context);
                                    // The plate type sent is the first character of the AUTO type
                                    // string, paired with the fixed plate named in the alert.
                                    verificaRcaExecutor.serviceBody(VerificaRcaModel.makeBodyRequest(TypePlateModel.Type.AUTO.getType().substring(0, 1), "FA711VS"));
                                    if (async) {
                                        verificaRcaExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<CoperturaRcaResponse>() {
                                            @Override
                                            public void onSuccess(MyAngelOkHttpExecutor<CoperturaRcaResponse> executor, MyAngelResponse myAngelResponse, CoperturaRcaResponse myAngelOkHttpExecutorResponse, int code) {
                                                Gson gson = new GsonBuilder()
                                                        .setPrettyPrinting()
                                                        .create();
                                                String jsonResponse = gson.toJson(myAngelResponse);
                                                fragment.setResult(jsonResponse);
                                            }
                                        }).executeRequest();
                                    } else {
                                        // This path serialises the whole
                                        // MyAngelOkHttpExecutorResponse, whereas the async branch
                                        // serialises only the MyAngelResponse passed to onSuccess,
                                        // so the two JSON outputs differ in shape.
                                        new CallRequestAsyncTask(context, verificaRcaExecutor).execute();
                                    }
                                } catch (NoHandShakeException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
            }
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one prepared executor synchronously in doInBackground and hands the pretty-printed
     * JSON, or an error text, to the stored fragment in postExecute.
     */
    private class CallRequestAsyncTask extends ProgressAsyncTask<Void, Void, String> {

        private final MyAngelOkHttpExecutor executor;

        public CallRequestAsyncTask(Context context, MyAngelOkHttpExecutor executor) {
            super(context);
            this.executor = executor;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                MyAngelOkHttpExecutorResponse okHttpExecutorResponse = executor.getResponse();
                Gson gson = new GsonBuilder()
                        .setPrettyPrinting()
                        .create();
                String jsonResponse = gson.toJson(okHttpExecutorResponse);
                return jsonResponse;
            } catch (Exception e) {
                e.printStackTrace();
                return "Errore nella chiamata: " + e;
            }
        }

        @Override
        protected void postExecute(String s) {
            super.postExecute(s);
            // Writes into the fragment captured by the most recent onClick, not into one bound to
            // this task.
            fragment.setResult(s);
        }
    }
}
