/*
 * Places a Google map inside a content fragment and gives subclasses helpers for markers, camera
 * moves and the user's location. The subclass view from onCreateViewMapFragment is created first,
 * a SupportMapFragment is put into the container from getIdMapFragment, and the GoogleMap is
 * requested asynchronously. When the map is ready it is wrapped in a MarkerList and styled. Only
 * when it has finished loading are the info-window adapter, the click listeners and the
 * my-location control wired up, and then onMapLoaded runs, with default settings as the fallback.
 * Marker, camera and zoom helpers all go through the googleMap and markerList fields, which only
 * exist after onMapReady has run.
 */
package it.pellatec.myangel.graphics.maps.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.location.LocationManager;
import it.pellatec.myangel.utilities.maps.bean.MapBean;
import it.pellatec.myangel.utilities.maps.util.LatLngBoundsBuilder;
import it.pellatec.myangel.utilities.permission.PermissionType;
import it.pellatec.myangel.utilities.permission.annotation.Permissions;

import java.io.Serializable;
import java.util.List;

@Permissions(PermissionType.LOCATION)
public abstract class MyMapFragment extends ContentFragment implements
        LocationListener, GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {

    /**
     * Fallback camera target: setDefaultMapSettings animates here at zoom 6, and
     * PointSearchMapFragment filters around it when no location is available.
     */
    protected static final LatLng LATLNG_ROMA_CENTRO = new LatLng(41.9027835, 12.4963655);


    private LocationManager locationManager;
    protected GoogleMap googleMap;
    protected boolean myLocationEnabled;
    private boolean mapLoaded;
    /**
     * Created in onMapReady and null before then, which is why clearMarkers checks it. It keeps
     * the ordinary markers apart from the my-position marker.
     */
    private MarkerList markerList;

    /**
     * Margins in pixels, in setMargins order (left, top, right, bottom), for the built-in
     * my-location button. They are applied once, in onMapReady, and only when myLocationEnabled is
     * already true at that moment.
     */
    private PositionMyLocation positionMyLocation = new PositionMyLocation(0, 120, 15, 0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = new LocationManager(getContext(), this);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null view from the subclass means no map fragment is created at all and null is
        // returned. The base onCreateViewMapFragment therefore yields no map.
        View createdView = onCreateViewMapFragment(inflater, container, savedInstanceState);
        if (createdView != null) {
            logger.debug("Start {}", getClass().getSimpleName());
            final SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            // commitNow attaches the child fragment synchronously, so the map fragment is in place
            // before getMapAsync is called and before its view is read in the ready callback.
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(getIdMapFragment(), mapFragment)
                    .commitNow();
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {

                    markerList = new MarkerList(googleMap);
                    MyMapFragment.this.googleMap = googleMap;
                    // The loaded callback fires after onMapReady. Setting mapLoaded here is what
                    // lets setMyLocationEnabled, onRequestPermissionsResult and
                    // addMarkerCurrentPosition act from now on.
                    googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            mapLoaded = true;
                            logger.debug("Map ready");
                            setMyLocationButton();
                            googleMap.setInfoWindowAdapter(getInfoWindowAdapter());
                            googleMap.setOnInfoWindowClickListener(MyMapFragment.this);
                            googleMap.setOnMarkerClickListener(MyMapFragment.this);

                            // A subclass returns true to say it has configured the map itself. On
                            // false, setDefaultMapSettings moves the camera and replaces the
                            // info-window listener registered just above with a toast-showing one.
                            if (! MyMapFragment.this.onMapLoaded(googleMap)) {
                                setDefaultMapSettings();
                            }
                            logger.debug("Loading map complete");
                        }
                    });


                    // setMapStyle returns false when the style cannot be applied; that is only
                    // logged, and the map keeps its default look.
                    boolean success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.googlemap_style));

                    if (! success) {
                        logger.error("Error in set style map");
                    }

                    // Without permissions, neither the button margins nor the click forwarding are
                    // installed, and the map's own my-location behaviour is left as it is.
                    if (hasPermissions()) {
                        if (myLocationEnabled) {
                            // Moves the built-in my-location button by adjusting its layout margins
                            View locationButton = mapFragment.getView().findViewById(Integer.parseInt("1"));
                            RelativeLayout.LayoutParams rlp =
                                    ((RelativeLayout.LayoutParams) ((RelativeLayout)locationButton.getParent()).findViewById(Integer.parseInt("2")).getLayoutParams());
                            rlp.setMargins(
                                    MyMapFragment.this.positionMyLocation.left,
                                    MyMapFragment.this.positionMyLocation.top,
                                    MyMapFragment.this.positionMyLocation.right,
                                    MyMapFragment.this.positionMyLocation.bottom
                            );
                        }

                        // Forwards to the overridable onMyLocationButtonClick. Returning false
                        // from it lets the map run its default centring on the user's position.
                        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                            @Override
                            public boolean onMyLocationButtonClick() {
                                return MyMapFragment.this.onMyLocationButtonClick();
                            }
                        });
                    }
                }
            });
            logger.debug("End {}", getClass().getSimpleName());
        }

        return createdView;
    }

    /**
     * Subclasses override this to inflate a layout holding the container whose id getIdMapFragment
     * returns.
     */
    public View onCreateViewMapFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected abstract int getIdMapFragment();

    /**
     * Hook run once the map has loaded; returning true skips setDefaultMapSettings.
     */
    protected boolean onMapLoaded(GoogleMap googleMap) {
        return false;
    }

    protected String getGoogleApiKey() {
        return "";
    }

    /**
     * -1 means there is no custom my-location view, and setMyLocationButton then toggles the map's
     * built-in location layer instead.
     */
    protected int getIdMyLocationView() {
        return -1;
    }

    protected class PositionMyLocation implements Serializable {
        private final int left;
        private final int top;
        private final int right;
        private final int bottom;

        public PositionMyLocation(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Takes effect at once only if the map has loaded; otherwise the onMapLoaded callback applies
     * it. Setting it before onMapReady also makes that callback apply the positionMyLocation
     * margins.
     */
    public void setMyLocationEnabled(boolean myLocationEnabled) {
        this.myLocationEnabled = myLocationEnabled;

        if (isMapLoaded()) {
            setMyLocationButton();
        }
    }

    /**
     * Uses one of two paths. With a custom view and the flag on, it places the current-position
     * marker if a location is known and shows the view. A click then animates to the user unless
     * onMyLocationButtonClick returns true. If permission is denied the view is hidden. Without a
     * custom view it toggles the built-in location layer.
     */
    private void setMyLocationButton() {
        int idMyLocationView = getIdMyLocationView();
        if (idMyLocationView != -1) {
            View view = getView().findViewById(idMyLocationView);
            if (myLocationEnabled) {
                try {
                    Location location = getLocation();
                    if (location != null) {
                        addMarkerCurrentPosition(location);
                    }
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!onMyLocationButtonClick()) {
                                animateCameraToMyPosition();
                            }
                        }
                    });
                } catch (PermissionsDeniedException e) {
                    logger.error(e.getMessage());
                    view.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        } else if  (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The Maps SDK needs fine or coarse location permission before the location layer can
            // be enabled. When neither is granted, the layer is left untouched.
            googleMap.setMyLocationEnabled(myLocationEnabled);
        }
    }

    protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
        return null;
    }

    /**
     * Returning true consumes the click, so the map's default handling of a marker tap is
     * suppressed and only the info window opens.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }

    protected Location getLocation() throws PermissionsDeniedException {
        return locationManager.getLocation();
    }

    /**
     * Turns a null location into an EmptyDataAction, so callers handle a missing position in a
     * catch block instead of with a null check.
     */
    protected Location getLocationThrow() throws PermissionsDeniedException, EmptyDataAction {
        Location location = getLocation();
        if (location != null) {
            return location;
        }
        throw new EmptyDataAction("No position found");
    }

    protected LatLng getLocationLatLng() throws PermissionsDeniedException {
        Location location = getLocation();
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    protected LatLng getLocationLatLngThrow() throws PermissionsDeniedException, EmptyDataAction {
        Location location = getLocationThrow();
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Animates to LATLNG_ROMA_CENTRO at zoom 6 over 2000 ms. Tapping an info window then shows the
     * marker title as a toast instead of calling onInfoWindowClick.
     */
    private void setDefaultMapSettings() {
        animateCamera(LATLNG_ROMA_CENTRO, 6);
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Toast.makeText(getContext(), marker.getTitle(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
    }



    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Overloads without a duration use 2000 ms. Those without a callback pass null.
     */
    protected void animateCamera(LatLng latLng, int zoom) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), 2000, null);
    }

    protected void animateCamera(LatLng latLng, int zoom, int duration) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), duration, null);
    }

    protected void animateCamera(LatLng latLng, int zoom, GoogleMap.CancelableCallback callback) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), 2000, callback);
    }

    protected void animateCamera(LatLng latLng, int zoom, int duration, GoogleMap.CancelableCallback callback) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), duration, callback);
    }

    protected void animateCameraToMyPosition() {
        animateCameraToMyPosition(13);
    }

    /**
     * A missing location or a denied permission is only logged, and the camera stays where it is.
     */
    protected void animateCameraToMyPosition(int zoom) {
        try {
            animateCamera(getLocationLatLngThrow(), zoom);
        } catch (PermissionsDeniedException | EmptyDataAction e) {
            logger.error(e);
        }
    }

    /**
     * Builds bounds from every ordinary marker and, if asked, from the user's position: the
     * my-position marker if it exists, else a fresh location. One point animates to the first
     * marker at defaultZoom, more points fit the bounds. With two markers and includeMyPosition
     * false, the size is 2 and the camera fits both with 100 px padding. With one marker and
     * denied permission, the camera goes to that marker at defaultZoom. An empty marker list moves
     * nothing.
     */
    public void zoomByMarkes(boolean includeMyPosition, int defaultZoom) {
        if (!markerList.isEmpty()) {

            LatLngBoundsBuilder latLngZoomBuilder = new LatLngBoundsBuilder();
            List<Marker> list = markerList.getMarkers();

            for (Marker marker : list) {
                latLngZoomBuilder.include(marker.getPosition());
            }

            boolean positionFound = false;
            if (includeMyPosition) {
                try {
                    Marker myPositionMarker = markerList.getMarkerMyPosition();

                    if (myPositionMarker != null) {
                        latLngZoomBuilder.include(myPositionMarker.getPosition());
                    } else {
                        Location location = getLocation();

                        if (location != null) {
                            latLngZoomBuilder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                        }
                    }
                } catch (PermissionsDeniedException e) {
                    logger.warn(e);
                    // With permission denied and a single marker, it centres on that marker;
                    // positionFound stops the later branches from animating again.
                    if (markerList.size() == 1) {
                        animateCamera(list.get(0).getPosition(), defaultZoom);
                        positionFound = true;
                    }
                }
            }
            if (!positionFound && latLngZoomBuilder.size() == 1) {
                animateCamera(list.get(0).getPosition(), defaultZoom);
                positionFound = true;
            }

            if (! positionFound) {
                if (latLngZoomBuilder.isNotEmpty()) {
                    // The padding of 100 is in pixels, and the fit animates over 2000 ms.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngZoomBuilder.build(), 100), 2000, null);
                }
            }
        }
    }

    /**
     * Uses zoom 13 when the bounds collapse to a single point.
     */
    public void zoomByMarkes(boolean includeMyPosition) {
        zoomByMarkes(includeMyPosition, 13);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // After the permission dialog returns, the button or layer is rebuilt so it reflects the
        // new grant, but only once the map has loaded.
        if (isMapLoaded()) {
            setMyLocationButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // disconnect declares PermissionsDeniedException, which is only printed here.
            locationManager.disconnect();
        } catch (PermissionsDeniedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Markers added without a resource id use getDefaultMarkerIcon. The int resId overloads load
     * that drawable instead.
     */
    public Marker addMarker(LatLng latLng) {
        return markerList.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(getDefaultIcon()));
    }

    public Marker addMarker(LatLng latLng, String title) {
        return markerList.addMarker(new MarkerOptions()
                .position(latLng)
                .title(title)
                .icon(getDefaultIcon()));
    }

    public Marker addMarker(LatLng latLng, String title, boolean showInfoWin) {
        return markerList.addMarker(new MarkerOptions()
                .position(latLng)
                .title(title)
                .icon(getDefaultIcon()), showInfoWin);
    }

    /**
     * A null CharSequence becomes an empty title rather than being passed on.
     */
    public Marker addMarker(LatLng latLng, CharSequence chars) {
        return markerList.addMarker(new MarkerOptions()
                .position(latLng)
                .title(chars != null ? chars.toString() : "")
                .icon(getDefaultIcon()));
    }

    /**
     * The bean is stored as the marker tag, so click handlers and info-window adapters can get it
     * back from the Marker.
     */
    public Marker addMarker(MapBean listItem) {
        Marker marker = markerList.addMarker(new MarkerOptions()
                .position(listItem.getLatLng())
                .title(listItem.getTitle())
                .icon(getDefaultIcon()));

        marker.setTag(listItem);
        return marker;
    }

    public Marker addMarker(LatLng latLng, int resId) {
        return markerList.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(resId)));
    }

    public Marker addMarker(LatLng latLng, int resId, boolean showInfoWin) {
        return markerList.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(resId)), showInfoWin);
    }

    public Marker addMarker(LatLng latLng, String title, int resId) {
        return markerList.addMarker(new MarkerOptions()
                .position(latLng)
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(resId)));
    }

    public Marker addMarker(LatLng latLng, CharSequence chars, int resId) {
        return markerList.addMarker(new MarkerOptions()
                .position(latLng)
                .title(chars != null ? chars.toString() : "")
                .icon(BitmapDescriptorFactory.fromResource(resId)));
    }

    public Marker addMarker(MapBean listItem, int resId) {
        Marker marker = markerList.addMarker(new MarkerOptions()
                .position(listItem.getLatLng())
                .title(listItem.getTitle())
                .icon(BitmapDescriptorFactory.fromResource(resId)));

        marker.setTag(listItem);
        return marker;
    }

    /**
     * A null marker is ignored.
     */
    public void removeMarker(Marker marker) {
        if (marker != null) {
            markerList.removeMarker(marker);
        }
    }

    /**
     * The null check lets this run before onMapReady has created markerList.
     */
    public void clearMarkers() {
        if (markerList != null) {
            markerList.clear();
        }
    }

    private BitmapDescriptor getDefaultIcon() {
        return BitmapDescriptorFactory.fromResource(getDefaultMarkerIcon());
    }

    /**
     * Only takes effect if called before onMapReady, the one place the margins are applied.
     */
    protected void setPositionMyLocation(PositionMyLocation positionMyLocation) {
        this.positionMyLocation = positionMyLocation;
    }

    protected boolean markerListEmpty() {
        return markerList.isEmpty();
    }

    public boolean isMapLoaded() {
        return mapLoaded;
    }

    /**
     * Clears the toolbar title and shows the close button on top of ContentFragment's setup.
     */
    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setTitle(null);
        toolbar.showCloseButton();
    }

    public abstract int getDefaultMarkerIcon();

    protected abstract int getCurrentPositionIconMarker();

    /**
     * Before the map has loaded, nothing is added and the existing my-position marker, possibly
     * null, is returned. Afterwards the marker goes into MarkerList's my-position slot, which
     * zoomByMarkes and getMarkerMyPosition read.
     */
    protected Marker addMarkerCurrentPosition(LatLng latLng) {
        if (isMapLoaded()) {
            return markerList.addMarkerMyPosition(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(getCurrentPositionIconMarker())));
        }
        return markerList.getMarkerMyPosition();
    }

    protected Marker addMarkerCurrentPosition(double latitude, double longitude) {
        return addMarkerCurrentPosition(new LatLng(latitude, longitude));
    }

    protected Marker addMarkerCurrentPosition(Location location) {
        return addMarkerCurrentPosition(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    public Marker getMarkerMyPosition() {
        return markerList.getMarkerMyPosition();
    }




}
