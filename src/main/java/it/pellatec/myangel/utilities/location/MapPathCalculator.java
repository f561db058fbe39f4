/*
 * Fetches a route between two points from a Directions web service on a background thread and
 * hands the parsed result to a listener. The caller builds a MapPathInit and runs the task with
 * it. doInBackground validates it, builds the query URL, downloads the JSON reply, takes the first
 * leg of the first route and maps it with Gson to a MapPathBean. When asked, each step's encoded
 * polyline is expanded into coordinates. Most failures along the way yield null, which
 * onPostExecute passes to the listener like a normal result.
 */
package it.pellatec.myangel.utilities.location;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.location.model.MapPathBean;
import it.pellatec.myangel.utilities.location.model.MapStep;
import it.pellatec.myangel.utilities.location.model.TravelMode;
import it.pellatec.myangel.utilities.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapPathCalculator extends AsyncTask<MapPathCalculator.MapPathInit, Void, MapPathBean> {

    private final Logger logger = Logger.getIntance(getClass());
    private OnFinishSuccessListener onFinishSuccessListener;
    /** URL of the Directions web service, without the query. */
    private final String directionsUrl;

    public MapPathCalculator(String directionsUrl) {
        this.directionsUrl = directionsUrl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs off the UI thread and uses only the first argument. A missing or incomplete argument
     * makes validateParams throw IllegalArgumentException, which none of the catch blocks here
     * handles.
     */
    @Override
    protected MapPathBean doInBackground(MapPathInit... mapParam) {
        try {
            MapPathInit mapPathInit = validateParams(mapParam);
            String url = getDirectionsUrl(mapPathInit);
            // the API key is masked so that it does not end up in the log
            logger.debug("Starting request to -> ", url.replace(mapPathInit.googleApiKey, "***"));
            // downloadUrl returns an empty string on network errors, which makes the JSONObject
            // constructor below throw, so the method returns null.
            String data = downloadUrl(url);
            logger.debug(data);

            //Transform the string into a json object
            try {
                JSONObject rootData = new JSONObject(data);

                // Only routes[0].legs[0] is read; a reply with no routes throws JSONException and
                // ends in null.
                JSONArray legsArray = rootData.getJSONArray("routes")
                        .getJSONObject(0)
                        .getJSONArray("legs");
                logger.debug("Legs size {}", legsArray.length());
                JSONObject legsData = legsArray.getJSONObject(0);//todo per ora faccio una sola tratta (sempre il primo oggetto)

                logger.debug(rootData);
                logger.debug(legsData);

                Gson gson = new GsonBuilder().create();
                MapPathBean mapPathBean = gson.fromJson(legsData.toString(), MapPathBean.class);

                try {
                    // Without decoding, the code here leaves each step's coordinate list unset.
                    if (mapPathInit.decodePolyline) {
                        for (MapStep step: mapPathBean.getSteps()) {
                            List<LatLng> listLatLng = decodePolyline(step.getPolyline().getPoints());
                            step.getPolyline().setLatLngsPoints(listLatLng);
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    new IllegalStateException("Missing param 'decodePolyline'. No decode Polyline action").printStackTrace();
                }
                logger.debug(mapPathBean);
                return mapPathBean;
            } catch (JSONException e) {
                logger.error(e);
                return null;
            } catch (Exception e) {
                logger.error(e);
                return null;
            }
        } catch (ClassCastException | IOException e) {
            logger.error(e);
        }
        return null;
    }

    private MapPathInit validateParams(MapPathInit... mapParam) {
        if (mapParam.length < 1) {
            throw new IllegalArgumentException("Missing param");
        }
        MapPathInit mapPathInit = mapParam[0];
        if (mapPathInit.origin == null || mapPathInit.dest == null || mapPathInit.travelMode == null || TextUtils.isEmptyNull(mapPathInit.googleApiKey)) {
            throw new IllegalArgumentException("origin, dest, travelMode and googleApiKey must not be null");
        }
        return mapPathInit;
    }

    /**
     * Method to decode polyline points
     * */
    private List<LatLng> decodePolyline(String encoded) {

        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        // Each pass reads one latitude delta, then one longitude delta. Characters carry 5-bit
        // chunks offset by 63, lowest chunk first, and a chunk value of 0x20 or more means another
        // chunk follows.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit holds the sign: result 2 gives +1, and result 3 gives ~1, which is -2.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            // Values are deltas, so they accumulate from the previous point, starting at zero.
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Coordinates arrive as integers scaled by 100000, so 4250000 becomes 42.5.
            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(p);
        }

        return poly;
    }

    /**
     * Appends to directionsUrl a query with origin and destination as latitude,longitude, Italian
     * language, the travel mode value and the API key.
     */
    private String getDirectionsUrl(MapPathInit param) {

        // Origin of route
        String str_origin = "origin=" + param.origin.latitude + "," + param.origin.longitude;

        // Destination of route
        String str_dest = "destination=" + param.dest.latitude + "," + param.dest.longitude;

        String sensor = "sensor=false";
        String language = "language=it";

        String travelMode = "mode=" + param.travelMode.getValue();

        String apiKey = "key=" + param.googleApiKey;

        String url = directionsUrl + "?" + str_origin + "&" + str_dest + "&" + sensor + "&" + language + "&" + travelMode + "&" + apiKey;

        return url;
    }

    /**
     * Reads the whole response body into one string, dropping line breaks. Any exception while
     * connecting or reading is logged and yields an empty string, and the stream and connection
     * are closed in the finally block.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuilder sb = new StringBuilder();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        } catch (Exception e) {
            logger.error(e);
        } finally {
            if (iStream != null)
                iStream.close();
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Runs on the UI thread after doInBackground; the result may be null, and nothing happens when
     * no listener is set.
     */
    @Override
    protected final void onPostExecute(MapPathBean result) {
        super.onPostExecute(result);
        if (onFinishSuccessListener != null) {
            onFinishSuccessListener.onFinishSuccess(result);
        }
    }

    /**
     * Returns this so the setter can be chained before execute.
     */
    public MapPathCalculator setOnFinishSuccessListener(OnFinishSuccessListener onFinishSuccessListener) {
        this.onFinishSuccessListener = onFinishSuccessListener;
        return this;
    }

    /**
     * Request parameters; decodePolyline stays false with the four-argument constructor.
     * validateParams requires origin, dest, travelMode and a non-empty googleApiKey.
     */
    public static class MapPathInit {

        private LatLng origin;
        private LatLng dest;
        private TravelMode travelMode;
        private String googleApiKey;
        private boolean decodePolyline;

        public MapPathInit(LatLng origin, LatLng dest, TravelMode travelMode, String googleApiKey) {
            this.origin = origin;
            this.dest = dest;
            this.travelMode = travelMode;
            this.googleApiKey = googleApiKey;
        }

        public MapPathInit(LatLng origin, LatLng dest, TravelMode travelMode, boolean decodePolyline, String googleApiKey) {
            this.origin = origin;
            this.dest = dest;
            this.travelMode = travelMode;
            this.decodePolyline = decodePolyline;
            this.googleApiKey = googleApiKey;
        }
    }

    public interface OnFinishSuccessListener {
        void onFinishSuccess(MapPathBean mapPathBean);
    }
}
