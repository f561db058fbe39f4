/*
 * Runs a pin check as an AsyncTask. doInBackground takes the URL and pin list as params and
 * connects over HTTPS. It validates the pins with SystemUtils and, on a mismatch, reads the app's
 * latest store version using the package name from the stored Context. onPostExecute passes the
 * resulting CheckPinningResponse to the delegate. Unlike CheckPinningService, this task makes one
 * attempt, with no retry and no TLS setup for older API levels; any exception gives false.
 */
package it.pellatec.myangel.utilities.service;

import android.content.Context;
import android.os.AsyncTask;

import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.util.SystemUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * The type Check pinning task.
 */
public class CheckPinningTask extends AsyncTask<Object, Void, CheckPinningTask.CheckPinningResponse> {
    /**
     * The interface Check pinning task call back.
     *
     * @param <RET> the type parameter
     */
    public interface CheckPinningTaskCallBack<RET> {
        /**
         * Process finish.
         *
         * @param result the result
         */
        void processFinish(RET result);
    }

    /**
     * The type Check pinning response.
     */
    public class CheckPinningResponse implements Serializable {
        /**
         * True for a pass, a non-HTTPS URL or an empty pin list; false for errors and mismatches.
         */
        private boolean checkPinning;
        /**
         * Set only after a pin mismatch, and empty when the store lookup found nothing.
         */
        private String storeVersion;

        /**
         * Instantiates a new Check pinning response.
         *
         * @param checkPinning the check pinning
         */
        public CheckPinningResponse(boolean checkPinning) {
            // This is a non-static inner class, so each instance belongs to an enclosing task, as
            // when created in doInBackground.
            this.checkPinning = checkPinning;
        }

        /**
         * Instantiates a new Check pinning response.
         *
         * @param storeVersion the store version
         */
        public CheckPinningResponse(String storeVersion) {
            this.checkPinning = false;
            this.storeVersion = storeVersion;
        }

        /**
         * Is check pinning boolean.
         *
         * @return the boolean
         */
        public boolean isCheckPinning() {
            return checkPinning;
        }

        /**
         * Sets check pinning.
         *
         * @param checkPinning the check pinning
         */
        public void setCheckPinning(boolean checkPinning) {
            this.checkPinning = checkPinning;
        }

        /**
         * Gets store version.
         *
         * @return the store version
         */
        public String getStoreVersion() {
            return storeVersion;
        }

        /**
         * Sets store version.
         *
         * @param storeVersion the store version
         */
        public void setStoreVersion(String storeVersion) {
            this.storeVersion = storeVersion;
        }

        @Override
        public String toString() {
            return "CheckPinningResponse{" +
                    "checkPinning=" + checkPinning +
                    ", storeVersion='" + storeVersion + '\'' +
                    '}';
        }
    }

    private static final Logger LOGGER = Logger.getIntance(CheckPinningTask.class);
    /**
     * Supplies the package name for the store lookup.
     */
    private Context context;
    /**
     * The Delegate.
     */
    public CheckPinningTaskCallBack<CheckPinningResponse> delegate = null;


    /**
     * Instantiates a new Check pinning task.
     *
     * @param context  the context
     * @param delegate the delegate
     */
    public CheckPinningTask(Context context, CheckPinningTaskCallBack<CheckPinningResponse> delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    /**
     * Runs off the main thread; every failure, bad params included, ends in the catch as false,
     * and the finally disconnects any opened connection.
     */
    @Override
    protected CheckPinningResponse doInBackground(Object... params) {
        URL url = null;
        HttpsURLConnection conn = null;
        try {
            LOGGER.debug("==> PinningTestTask launched.");

            // Needs at least two params, params[0] the URL string and params[1] the List<String>
            // of pins; any extra params are ignored.
            if (CollectionUtils.isEmpty(params) || params.length < 2) {
                throw new IllegalArgumentException("Missing parameters: one between url and pinning list (List<String>)");
            }

            // A first param that is not a String throws ClassCastException, which is caught below
            // and yields false.
            url = new URL((String) params[0]);
            LOGGER.debug("Checking pinning on url -> {}", url);
            try {
                // For an http URL the cast throws before conn is assigned, so conn stays null and
                // the finally skips disconnect.
                conn = (HttpsURLConnection) url.openConnection();
                conn.connect();
            } catch (ClassCastException e) {
                LOGGER.debug("The url {} is not https", url);
                return new CheckPinningResponse(true);
            }

            // Unchecked cast: a second param that is not a List throws here, outside the inner
            // try, so the outer catch returns false rather than true.
            List<String> pinnings = (List<String>) params[1];
            if (CollectionUtils.isNotEmpty(pinnings)) {
                if (SystemUtils.validatePinning(conn, pinnings)) {
                    LOGGER.debug("Key pinning succeded for: {}", url);
                    return new CheckPinningResponse(true);
                } else {
                    LOGGER.debug("Key pinning failed for: {}", url);

                    // The package name comes from the context, so no empty-name check is needed
                    // before the store lookup.
                    String lastVersion = getLastVersionInStore();
                    return new CheckPinningResponse(lastVersion);
                }
            }
            // An empty pin list passes without validation.
            return new CheckPinningResponse(true);
        } catch (Exception e) {
            LOGGER.error("Key pinning failed for: {}", url);
            LOGGER.error(e);
            return new CheckPinningResponse(false);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Same store-page lookup as CheckPinningService, but for this app's own package; returns an
     * empty string on IOException or when no element matches.
     */
    private String getLastVersionInStore() {
        String newVersion = "";
        try {
            Element versionElement = Jsoup.connect("https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=it")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                    .select("div[itemprop=softwareVersion]")
                    .first();
            if (versionElement != null) {
                // ownText leaves out the text of child elements.
                newVersion = versionElement.ownText();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newVersion;
    }

    /**
     * Runs on the main thread with the doInBackground result; with a null delegate the result is
     * dropped.
     */
    @Override
    protected void onPostExecute(CheckPinningResponse result) {
        if (delegate != null) {
            delegate.processFinish(result);
        }
    }
}
