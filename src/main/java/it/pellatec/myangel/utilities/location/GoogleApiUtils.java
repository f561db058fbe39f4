/*
 * Turns coordinates into a readable address by reverse geocoding them with the platform Geocoder,
 * asking for Italian-language results.
 */
package it.pellatec.myangel.utilities.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import it.pellatec.myangel.utilities.collection.CollectionUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public abstract class GoogleApiUtils {

    protected GoogleApiUtils() {
        super();
    }

    public static String getAddress(Context activity, LatLng latLng) throws IOException {
        return getAddress(activity, latLng.latitude, latLng.longitude);
    }

    /**
     * Returns an empty string when the context is null or no address matches; otherwise returns
     * only the first address line of the single requested result. Geocoder I/O failures propagate
     * to the caller.
     */
    public static String getAddress(Context activity, double latitude, double longitude) throws IOException {
        if (activity == null) {
            return "";
        }
        Geocoder geocoder = new Geocoder(activity, Locale.ITALIAN);
        List<Address> list = geocoder.getFromLocation(
                latitude, longitude, 1);
        if (CollectionUtils.isEmpty(list)) {
            return "";
        }
        return list.get(0).getAddressLine(0);
    }

}
