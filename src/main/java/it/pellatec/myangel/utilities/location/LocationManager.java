/*
 * Wraps the platform location service so callers can read the best cached position and optionally
 * receive live updates. The constructor connects right away: it checks the location permissions
 * and, when a listener was given, subscribes that listener to both GPS and network updates.
 * Permission failures from any method are kept in one shared field. That field makes isActive
 * report false and lets showPopupError show the stored alert later, and a later successful
 * checkPermission clears it. Call disconnect to stop updates for the listener.
 */
package it.pellatec.myangel.utilities.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;

import it.pellatec.myangel.utilities.R;
import it.pellatec.myangel.utilities.exception.LocationGpsNotEnabledException;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.util.PermissionsUtils;

import java.util.List;

public class LocationManager {

    private static final String TAG = LocationManager.class.getSimpleName();
    private final Logger logger = Logger.getIntance(getClass());
    private final Context context;
    private final android.location.LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Last permission failure, or null after a successful check; read by isActive and
     * showPopupError.
     */
    private PermissionsDeniedException permissionException;

    public LocationManager(Context context) {
        this(context, null);
    }

    public LocationManager(Context context, LocationListener locationListener) {
        super();
        this.context = context;
        this.locationListener = locationListener;
        this.locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Runs during construction, so permission problems are recorded here instead of being
        // thrown to whoever creates the object.
        this.connect();
    }

    /**
     * Checks permissions first, then asks each provider for its last known fix and keeps the one
     * with the smallest accuracy radius; for example, fixes of 30 and 12 metres yield the 12-metre
     * one.
     */
    public Location getLocation() throws PermissionsDeniedException {
        checkPermission();
        if (!this.isActive()) {
            throw new LocationGpsNotEnabledException(this.context);
        } else {
            Location loc;
            try {
                loc = null;
                List<String> providers = this.locationManager.getAllProviders();

                for (String provider : providers) {
                    Location lastKnownLocation = this.locationManager.getLastKnownLocation(provider);
                    // A null fix is taken only while nothing has been chosen yet, so a later
                    // provider with a real fix can still replace it.
                    if (loc == null || lastKnownLocation != null && lastKnownLocation.getAccuracy() < loc.getAccuracy()) {
                        loc = lastKnownLocation;
                    }
                }
                // Null when no provider has a cached fix yet.
                return loc;
            } catch (SecurityException e) {
                e.printStackTrace();
                this.permissionException = new PermissionsDeniedException(this.context, R.string.permissionGpsNotAvailable);
                throw this.permissionException;
            }
        }
    }

    public void checkPermission() throws PermissionsDeniedException {
        try {
            PermissionsUtils.checkPermission(this.context, R.string.permissionGpsNotAvailable, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
            this.permissionException = null;
        } catch (PermissionsDeniedException e) {
            this.permissionException = e;
            throw this.permissionException;
        }
    }

    public boolean isActive() {
        boolean gps = this.locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean network = this.locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        // A recorded permission failure makes the manager inactive even when a provider is
        // enabled.
        boolean result = this.permissionException == null && (gps || network);
        logger.debug("providers is -> ", result);
        return result;
    }

    public boolean showPopupError() {
        if (this.permissionException != null) {
            this.permissionException.showAlert();
            return true;
        } else {
            return false;
        }
    }

    public void connect() {
        try {
            this.checkPermission();
            if (this.locationListener != null) {
                // Zero minimum time and distance ask for every update both providers produce.
                this.locationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 0L, 0.0F, this.locationListener);
                this.locationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, 0L, 0.0F, this.locationListener);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
            this.permissionException = new PermissionsDeniedException(this.context, R.string.permissionGpsNotAvailable);
        } catch (PermissionsDeniedException e) {
            e.printStackTrace();
            this.permissionException = e;
        }

    }

    /**
     * Does nothing when no listener was given.
     */
    public void disconnect() throws PermissionsDeniedException {
        try {
            if (this.locationListener != null) {
                this.locationManager.removeUpdates(this.locationListener);
            }

        } catch (SecurityException e) {
            e.printStackTrace();
            this.permissionException = new PermissionsDeniedException(this.context, R.string.permissionGpsNotAvailable);
            throw this.permissionException;
        }
    }
}
