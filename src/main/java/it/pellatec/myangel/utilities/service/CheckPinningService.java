/*
 * Checks whether an endpoint's TLS connection matches a list of pins, and on a mismatch looks up
 * the app's latest version on the Play Store page. check validates the endpoint and delegates to
 * checkPinning, which connects and validates the pins. checkPinning calls getLastVersionInStore
 * only when the pins fail. The outcome is a CheckPinningResponse: true for a pass or a non-HTTPS
 * URL, false for an error, or false together with the scraped store version for a pin mismatch.
 * check retries checkPinning once for non-IO failures.
 */
package it.pellatec.myangel.utilities.service;

import android.os.Build;

import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.security.ssl.TLSSocketFactory;
import it.pellatec.myangel.utilities.util.SystemUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * The type Check pinning service.
 */
public class CheckPinningService {
    private static final Logger LOGGER = Logger.getIntance(CheckPinningService.class);

    /**
     * The type Check pinning response.
     */
    public static class CheckPinningResponse implements Serializable {
        /**
         * True for a passed check, a non-HTTPS URL or an empty pin list; false for errors and pin
         * mismatches.
         */
        private boolean checkPinning;
        /**
         * Set only by the String constructor after a pin mismatch; it is empty when the store
         * lookup found nothing.
         */
        private String storeVersion;

        /**
         * Instantiates a new Check pinning response.
         *
         * @param checkPinning the check pinning
         */
        public CheckPinningResponse(boolean checkPinning) {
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

    /**
     * Check check pinning response.
     *
     * @param endpoint    the endpoint
     * @param pinnings    the pinnings
     * @param packageName the package name
     * @return the check pinning response
     */
    public CheckPinningResponse check(String endpoint, List<String> pinnings, String packageName) {
        // Declared outside the try so both catch blocks can log it; it stays null only when the
        // endpoint check or URL parsing failed.
        URL url = null;
        try {
            LOGGER.debug("==> PinningTestTask launched.");

            // An empty endpoint is raised as MalformedURLException, which is an IOException, so it
            // reaches the first catch and yields false with no retry.
            if (TextUtils.isEmptyNull(endpoint)) {
                throw new MalformedURLException("Missing url to check");
            }


            url = new URL(endpoint);
            return checkPinning(url, pinnings, packageName);
        } catch (IOException e) {
            LOGGER.error("Key pinning failed for: {}", url);
            LOGGER.error(e);
            e.printStackTrace();
            return new CheckPinningResponse(false);
        } catch (Exception e) {
            LOGGER.error("Key pinning failed for: {}", url);
            LOGGER.error(e);
            LOGGER.debug("==> PinningTestTask launched n° 2.");
            try {
                return checkPinning(url, pinnings, packageName);
            } catch (Exception e1) {
                LOGGER.error("Key pinning failed for: {}", url);
                LOGGER.error(e1);
                return new CheckPinningResponse(false);
            }
        }
    }

    /**
     * Check pinning check pinning response.
     *
     * @param url         the url
     * @param pinnings    the pinnings
     * @param packageName the package name
     * @return the check pinning response
     * @throws IOException              the io exception
     * @throws NoSuchAlgorithmException the no such algorithm exception
     * @throws KeyManagementException   the key management exception
     */
    private CheckPinningResponse checkPinning(URL url, List<String> pinnings, String packageName) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        LOGGER.debug("Checking pinning on url -> {}", url);
        HttpsURLConnection conn;
        try {
            // For an http URL, openConnection returns a plain HttpURLConnection, so this cast
            // throws ClassCastException, which is handled below.
            conn = (HttpsURLConnection) url.openConnection();

            // On API 19 and lower, the connection gets a socket factory from a TLSv1.2 SSLContext,
            // wrapped in TLSSocketFactory, before it connects.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Null arguments make the context use the default key managers, trust managers and
                // random source.
                sc.init(null, null, null);
                conn.setSSLSocketFactory(new TLSSocketFactory(sc.getSocketFactory()));
            }
            // The TLS handshake happens here, before the pins are validated against the connected
            // conn.
            conn.connect();
        } catch (ClassCastException e) {
            LOGGER.debug("The url {} is not https", url);
            // A non-HTTPS endpoint counts as passing; no connection was opened, so there is
            // nothing to disconnect.
            return new CheckPinningResponse(true);
        }
        try {
            // An empty pin list skips validation and passes.
            if (CollectionUtils.isNotEmpty(pinnings)) {
                if (SystemUtils.validatePinning(conn, pinnings)) {
                    LOGGER.debug("Key pinning succeded for: {}", url);
                    return new CheckPinningResponse(true);
                } else {
                    LOGGER.debug("Key pinning failed for: {}", url);

                    // The store lookup needs a package name; this exception reaches the Exception
                    // branch of check, which retries once and then returns false.
                    if (TextUtils.isEmptyNull(packageName)) {
                        throw new IllegalArgumentException("Missing package name");
                    }

                    String lastVersion = getLastVersionInStore(packageName);
                    // checkPinning is false here, and the store version travels with it.
                    return new CheckPinningResponse(lastVersion);
                }
            } else {
                return new CheckPinningResponse(true);
            }
        } finally {
            // Runs for every return and exception after a successful connect.
            conn.disconnect();
        }
    }

    /**
     * Fetches the app's store details page in the Italian locale and reads the published version;
     * returns an empty string on IOException or when no element matches.
     */
    private String getLastVersionInStore(String packageName) {
        String newVersion = "";
        try {
            // Uses a 30-second timeout, a browser user agent and a referrer, then takes the first
            // div carrying itemprop=softwareVersion.
            Element versionElement = Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName + "&hl=it")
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
}
