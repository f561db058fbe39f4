/*
 * Static helpers for map screens: fitting the camera around a set of points, opening external
 * navigation through URIs passed to SystemUtils, creating a Places client, and range checks for
 * coordinates. The class holds no state apart from constants, and its protected constructor allows
 * instances only through subclasses.
 */
package it.pellatec.myangel.utilities.location;

import android.content.Context;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;

import it.pellatec.myangel.utilities.location.model.TravelMode;
import it.pellatec.myangel.utilities.maps.bean.MapBean;
import it.pellatec.myangel.utilities.util.SystemUtils;

import java.util.List;

public abstract class MapUtils {

    /**
     * Shared filter for Places autocomplete results, limited to Italy.
     */
    public static final AutocompleteFilter AUTOCOMPLETE_FILTER = new AutocompleteFilter.Builder()
            .setCountry("IT")
            .setTypeFilter(2)
            .build();

    private final static double VALUE_LATITUDE = 90;
    private final static double VALUE_LONGITUDE = 180;

    protected MapUtils() {
        super();
    }

    /**
     * Grows a bounds box to contain every given point and returns a camera move that fits it with
     * the given padding in pixels; the list overload does the same with each item's coordinates.
     */
    public static CameraUpdate getCameraUpdate(int paddingPixel, LatLng... latLngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        return CameraUpdateFactory.newLatLngBounds(builder.build(), paddingPixel);
    }

    public static CameraUpdate getCameraUpdate(List<MapBean> items, int paddingPixel) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MapBean item : items) {
            builder.include(item.getLatLng());
        }
        return CameraUpdateFactory.newLatLngBounds(builder.build(), paddingPixel);
    }

    public static void startNavigator(Context context, double latitude, double longitude) {
        SystemUtils.startActivity(context, "google.navigation:q=" + latitude + "," + longitude);
    }

    public static void startNavigator(Context context, double latitude, double longitude, TravelMode travelMode) {
        // The travel mode's value is appended as the mode parameter of the navigation URI.
        SystemUtils.startActivity(context, "google.navigation:q=" + latitude + "," + longitude + "&mode=" + travelMode.getValue());
    }

    /**
     * Passes start and destination as saddr and daddr of a maps web URL.
     */
    public static void startNavigatorWithPath(Context context, double latitudeFrom, double longitudeFrom, double latitudeTo, double longitudeTo) {
        SystemUtils.startActivity(context, "http://maps.google.com/maps?saddr=" + latitudeFrom + "," + longitudeFrom + "&daddr=" + latitudeTo + "," + longitudeTo);
    }

    public static void chooseNavigator(Context context, double latitude, double longitude, TravelMode travelMode) {
        // Unlike the other launchers, this one opens a chooser so the user picks the app, with an
        // Italian chooser title.
        SystemUtils.startActivityChooser(context, "http://maps.google.com/maps?q=" + latitude + "," + longitude + "&mode=" + travelMode.getValue(), "Seleziona metodo");
    }

    // Create a Places client
    public static PlacesClient createAndInitializePlacesClient(Context context, String apiKey) {
        // Initialize the SDK
        Places.initialize(context, apiKey);
        // Places is initialized with the key first, because the client is created from the
        // initialized SDK.
        return Places.createClient(context);
    }

    /**
     * Bounds are inclusive: 90 and -90 pass, while 90.5 fails; longitude works the same way with
     * 180.
     */
    public static boolean isLatitudeCorrect(double latitude) {
        return latitude >= -VALUE_LATITUDE && latitude <= VALUE_LATITUDE;
    }

    public static boolean isLongitudeCorrect(double longitude) {
        return longitude >= -VALUE_LONGITUDE && longitude <= VALUE_LONGITUDE;
    }
}
