/*
 * Keeps at most one car search running in a static field shared by all callers. start() discards a
 * finished or cancelled task, starts a new one when none is pending or running, and restarts the
 * search when it is running for a different car. interruptSearch() stops the task and detaches its
 * listener. conditionToStarTrack() tells callers whether start() would launch a new search.
 */
package it.pellatec.myangel.auto.components.findmycar.fragment;

import android.content.Context;
import android.os.AsyncTask;

import it.pellatec.myangel.api.model.auto.AutoModel;

/**
 * Keeps a single running car search, restarting it when the car changes.
 */
class SearchCarManager {

    private static SearchCarAsyncTask searchCarAsyncTask;

    static void start(final Context context, final AutoModel autoModel, SearchCarAsyncTask.OnStatusTaskListener onStatusTaskListener) {
        // An AsyncTask can execute only once, so finished or cancelled tasks are dropped here and
        // a fresh one is created below.
        if (searchCarAsyncTask != null && (searchCarAsyncTask.getStatus() == AsyncTask.Status.FINISHED || searchCarAsyncTask.isCancelled()))
            interruptSearch();
        if (searchCarAsyncTask == null)
            searchCarAsyncTask = new SearchCarAsyncTask(context, onStatusTaskListener);
        if (searchCarAsyncTask.getStatus() == AsyncTask.Status.PENDING)
            searchCarAsyncTask.execute(autoModel);
        else {
            // For the same car nothing happens, and the new listener is not attached to the
            // running task.
            if (isDifferent(autoModel)) {
                interruptSearch();
                // The recursion creates and executes a new task, because interruptSearch() has
                // just cleared the field.
                start(context,autoModel,onStatusTaskListener);
            }
        }
    }

    static void interruptSearch() {
        if (searchCarAsyncTask != null) {
            // Both the cancel and the flag are set, because the polling loop stops on the flag.
            searchCarAsyncTask.cancel(true);
            searchCarAsyncTask.interruptSearch();
            searchCarAsyncTask.setOnStatusTaskListener(null);
            searchCarAsyncTask = null;
        }

    }

    static boolean conditionToStarTrack(AutoModel autoModel) {
        // True only for a car with find-my-car and no live search for that same car.
        if (autoModel.hasFindMyCar() && (searchCarAsyncTask == null || searchCarAsyncTask.getStatus() == AsyncTask.Status.FINISHED || searchCarAsyncTask.isCancelled() || isDifferent(autoModel))) {
            return true;
        }
        return false;
    }

    private static boolean isDifferent(AutoModel autoModel) {
        // Compares with AutoModel.equals; a task whose item is still null counts as different. The
        // static field must be non-null when this is called.
        return searchCarAsyncTask.getItem() == null || !searchCarAsyncTask.getItem().equals(autoModel);
    }

}
