/*
 * Searches for a fresh position of a car by polling the find-my-car service on a background
 * thread. doInBackground first fetches a start response. If that response has no date, it is
 * returned at once as the result. Otherwise the task polls every 15 seconds until a response dated
 * after the start one arrives, 150 seconds pass or the search is interrupted. A found position is
 * passed out by throwing FoundDataAction, which the catch turns into SUCCESS. Progress is
 * published after the start call and after each poll, and reaches the listener on the UI thread as
 * PROGRESS responses. The final status is delivered in onPostExecute.
 */
package it.pellatec.myangel.auto.components.findmycar.fragment;

import android.content.Context;
import android.os.AsyncTask;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.FindMyCarExecutor;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutorServiceResponse;
import it.pellatec.myangel.api.model.Service;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.FindMyCarResponse;
import it.pellatec.myangel.utilities.action.FoundDataAction;
import it.pellatec.myangel.utilities.java.Chronometer;
import it.pellatec.myangel.utilities.logger.Logger;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Polls the find-my-car service until a newer car position is returned,
 * the search time expires or the search is interrupted.
 */
class SearchCarAsyncTask extends AsyncTask<AutoModel, Integer, SearchCarAsyncTask.SearchResponse> {

    private static final Logger logger = Logger.getIntance(SearchCarAsyncTask.class);
    /**
     * Pause between polls, in milliseconds.
     */
    private static final int SLEEP_TIME = 15000;
    /**
     * Progress units added on each publish.
     */
    private static final int INCREMENT = 15;
    /**
     * Search window in seconds, counted from the start of doInBackground.
     */
    private static final int MAXTIME = 150;
    /**
     * Progress denominator: 150 + 15 = 165, so the start publish plus ten polls give 100 percent.
     */
    private static final int MAX_PROCESS = MAXTIME + INCREMENT;
    /**
     * Held weakly so a running task does not keep the context alive.
     */
    private final WeakReference<Context> context;
    private OnStatusTaskListener onStatusTaskListener;
    /**
     * Volatile because interruptSearch() writes it from another thread while the background loop
     * reads it.
     */
    private volatile boolean interruptSearch;
    /**
     * Stays null until doInBackground runs, so SearchCarManager treats a task that has not started
     * as searching a different car.
     */
    private AutoModel item;
    private Chronometer chronometer;

    /**
     * Running total of units; only ever increased, by publishProgress().
     */
    private int progress = 0;

    private long getMaxTime() {
        Calendar calendar = getDefaultCalendar();
        calendar.set(Calendar.MINUTE, 2);
        calendar.set(Calendar.SECOND, 30);
        return calendar.getTime().getTime();
    }

    private long getCurrentTime() {
        return getDefaultCalendar().getTime().getTime();
    }

    /**
     * Returns the current time with year, month and day set to 0; the lenient default Calendar
     * normalises these fields instead of rejecting them.
     */
    private Calendar getDefaultCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 0);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        return calendar;
    }

    /**
     * Constructor with context for starting the search
     *
     * @param context
     */
    SearchCarAsyncTask(Context context, OnStatusTaskListener onStatusTaskListener) {
        // Only the context is weak; the listener is held strongly until SearchCarManager clears
        // it.
        this.context = new WeakReference<>(context);
        this.onStatusTaskListener = onStatusTaskListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        interruptSearch = false;
        // Started here and stopped in onPostExecute, so the logged duration covers the whole
        // search.
        chronometer = new Chronometer(true);
    }

    @Override
    protected SearchResponse doInBackground(AutoModel... params) {
        SearchResponse searchResponse = new SearchResponse();
        // Only the first AutoModel argument is used.
        item = params[0];
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ITALY);
        try {
            FindMyCarExecutor findMyCar = new FindMyCarExecutor(context.get());
            findMyCar.showSpinner(false);
            findMyCar.setData(item.getIdDevice(), item.getIdProvider(Service.ServiceType.FIND_MY_CAR));
            Calendar calendar = Calendar.getInstance();
            long initialTime = calendar.getTimeInMillis();
            logger.debug("Start search voucher {} at {}", item.getIdDevice(), simpleDateFormat.format(calendar.getTime()));
            logger.debug("Start search car {}", item);
            // Deadline = start time + 150 seconds.
            calendar.add(Calendar.SECOND, MAXTIME);
            Date endsearch = calendar.getTime();
            logger.debug("End search expected at {}", simpleDateFormat.format(endsearch));
            logger.debug("DELTA {}", endsearch.getTime() - initialTime);
            // A null start response throws IllegalStateException, which the generic catch turns
            // into ERROR with that exception attached.
            FindMyCarResponse findMyCarResponseStart = findMyCar.getServiceResponseStart().getServiceResponse();
            FindMyCarResponse findMyCarResponseOld;
            if (findMyCarResponseStart == null) {
                throw new IllegalStateException("ServiceResponse is null");
            }
            publishProgress();
            // A start response without a date ends the search at once with SUCCESS and that
            // response, and no polling is done.
            if (findMyCarResponseStart.getDate() == null) {
                throw new FoundDataAction(findMyCarResponseStart);
            } else {
                if (checkInterrupt(searchResponse)) return searchResponse;
                findMyCarResponseOld = findMyCarResponseStart;
                // Interruption is checked after the sleep and after the network call, so a result
                // that arrives after interruptSearch() is never reported. cancel(true) interrupts
                // the sleep, and the InterruptedException goes to the generic catch as ERROR.
                while (!checkInterrupt(searchResponse)) {
                    Thread.sleep(SLEEP_TIME);
                    Date getWaitPosition = new Date();
                    if (checkInterrupt(searchResponse)) break;
                    logger.debug("Checking position at {}", simpleDateFormat.format(getWaitPosition));
                    MyAngelOkHttpExecutorServiceResponse<FindMyCarResponse> findMyCarResponseResult = findMyCar.getServiceResponseCheckPosition();
                    if (checkInterrupt(searchResponse)) break;
                    FindMyCarResponse findMyCarResponse = findMyCarResponseResult.getServiceResponse();
                    // A position newer than the starting one ends the search
                    if (findMyCarResponse != null && findMyCarResponse.getDate() != null && findMyCarResponseOld.getDate().before(findMyCarResponse.getDate())) {
                        if (checkInterrupt(searchResponse)) break;
                        throw new FoundDataAction(findMyCarResponse);
                    } else {
                        Date actual = new Date();
                        logger.debug("Checking time for search with {}", simpleDateFormat.format(actual));
                        publishProgress();
                        // Keeps polling while the current time is at or before the deadline; once
                        // it is past the deadline the loop ends with EMPTY.
                        if (interruptSearch || actual.before(endsearch) || actual.equals(endsearch))
                            continue;
                        else
                            break;
                    }
                }
                // Keeps INTERRUPT if a check set it; otherwise an expired search is reported as
                // EMPTY.
                if (searchResponse.status != SearchStatus.INTERRUPT)
                    searchResponse.status = SearchStatus.EMPTY;
            }
        } catch (FoundDataAction foundDataAction) {
            searchResponse.status = SearchStatus.SUCCESS;
            searchResponse.findMyCarResponse = (FindMyCarResponse) foundDataAction.getData();
        } catch (StatusResponseException e) {
            logger.error("search finished with error {}", e.getMessage());
            logger.error(e);
            // The exception is attached only for status code 506; other service errors give ERROR
            // with a null exception.
            if (e.getStatusCode() == 506)
                searchResponse.e = e;
            searchResponse.status = SearchStatus.ERROR;
        } catch (Exception e) {
            logger.error("search finished with error {}", e.getMessage());
            logger.error(e);
            searchResponse.e = e;
            searchResponse.status = SearchStatus.ERROR;
        }
        return searchResponse;
    }

    private void publishProgress() {
        // Example: the first call gives 15 units, so 15*100/165 = 9 percent; after the eleventh
        // call, 165 units give 100.
        progress = progress + INCREMENT;
        publishProgress(calculatePercentaceProgress(progress, MAX_PROCESS));
    }

    private int calculatePercentaceProgress(long currentTime, long maxTime) {
        // Integer division truncates; units above 165 would report over 100.
        return (int) ((currentTime * 100) / (maxTime));
    }

    @Override
    protected void onPostExecute(SearchResponse searchResponse) {
        // AsyncTask calls this only for a task that was not cancelled, so a search stopped by
        // SearchCarManager never reports a final status here.
        String stop = chronometer.stop();
        super.onPostExecute(searchResponse);
        logger.debug("search finished in {} with status {}", stop, searchResponse.getStatus());
        invokeStatusListener(searchResponse);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Each progress value is wrapped as a PROGRESS response with no car data.
        invokeStatusListener(new SearchResponse(values[0]));
    }

    private void invokeStatusListener(SearchResponse response) {
        // SearchCarManager clears the listener on interruption, so later updates are dropped.
        if (onStatusTaskListener != null)
            onStatusTaskListener.onStatusTask(response);
    }

    private boolean checkInterrupt(SearchResponse response) {
        // Records INTERRUPT if the task is cancelled or flagged, but the return value reflects
        // only the flag, which is what ends the loop.
        if (isCancelled() || interruptSearch)
            response.status = SearchStatus.INTERRUPT;
        return interruptSearch;
    }

    public AutoModel getItem() {
        return item;
    }

    public OnStatusTaskListener getOnStatusTaskListener() {
        return onStatusTaskListener;
    }

    public void setOnStatusTaskListener(OnStatusTaskListener onStatusTaskListener) {
        this.onStatusTaskListener = onStatusTaskListener;
    }

    /**
     * This method interrupts the search
     */
    public void interruptSearch() {
        // The background loop sees the flag at its next check, so it may wait out a 15 second
        // sleep unless the task is also cancelled with interruption.
        this.interruptSearch = true;
    }

    public enum SearchStatus {

        /**
         * SUCCESS carries the found response; PROGRESS carries only a percentage; EMPTY, ERROR and
         * INTERRUPT end the search without a position.
         */
        SUCCESS,

        PROGRESS,

        EMPTY,

        ERROR,

        INTERRUPT

    }

    interface OnStatusTaskListener {

        void onStatusTask(SearchResponse searchResponse);

    }

    /**
     * A non-static inner class, so each instance refers to the task that created it.
     */
    public class SearchResponse implements Serializable {

        private SearchStatus status;

        private FindMyCarResponse findMyCarResponse;

        private int progress;

        private Exception e;

        /**
         * The status stays null until doInBackground sets it.
         */
        public SearchResponse() {

        }

        public SearchResponse(SearchStatus status) {
            this.status = status;
        }

        public SearchResponse(int progress) {
            this.status = SearchStatus.PROGRESS;
            this.progress = progress;
        }

        public SearchResponse(SearchStatus status, FindMyCarResponse findMyCarResponse) {
            this.status = status;
            this.findMyCarResponse = findMyCarResponse;
        }

        public SearchStatus getStatus() {
            return status;
        }

        public int getProgress() {
            return progress;
        }

        public Exception getException() {
            return e;
        }

        public FindMyCarResponse getFindMyCarResponse() {
            return findMyCarResponse;
        }

        public boolean isSuccess() {
            return status == SearchStatus.SUCCESS;
        }

    }

}
