/*
 * Shows items of type T on a map, filtered and sorted by distance from a point, with a place
 * search inside a bottom sheet. A subclass fills listNoFiltered in loadDataForMap and then calls
 * the listener. restoresList filters around the current location, or LATLNG_ROMA_CENTRO, into
 * listForMap. loadList draws listForMap as markers once the map has loaded and refreshes the
 * search adapter. Picking a place re-filters around it, and the my-location button clears the
 * search and filters around the user again.
 */
package it.pellatec.myangel.graphics.maps.fragment;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.SphericalUtil;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.bottomsheet.MyBottomSheetComponent;
import it.pellatec.myangel.graphics.search.GooglePlacesSearchView;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.location.MapUtils;
import it.pellatec.myangel.utilities.maps.bean.DistanceMapBean;
import it.pellatec.myangel.utilities.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public abstract class PointSearchMapFragment<T extends DistanceMapBean<T>> extends MyMapFragment {
    /**
     * loadDataForMap must call this once listNoFiltered is filled; the fragment's own instance
     * then rebuilds the filtered list and the markers.
     */
    public interface OnDataLoadedListener {
        void onDataLoaded();
    }
    public static final String DATA_DETAIL_ARGUMENT = "CarrAgeMapFragmentDetailFragmentData";
    private static final int DEFAULT_DISTANCE_METERS = 15000;
    private GooglePlacesSearchView googlePlacesSearchView;
    protected List<T> listNoFiltered = new ArraySetList<>();
    /**
     * Final so initListFiltered refills the same list with clear and addAll. loadDataInMap draws
     * its contents as markers.
     */
    protected final List<T> listForMap = new ArraySetList<>();
    private final OnDataLoadedListener onDataLoadedListener = new OnDataLoadedListener() {
        @Override
        public void onDataLoaded() {
            restoresList();
        }
    };
    private final View.OnClickListener onMyPositionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            googlePlacesSearchView.clearText();
            restoresList();
        }
    };
    /**
     * 250 dp in pixels. It is used as the map's bottom padding and, plus 130, as the sheet's peek
     * height.
     */
    private int sizeBottomSheet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sizeBottomSheet = DisplayUtils.getPxSizeByDp(getResources(), 250);
        // Keeps the keyboard hidden and stops the window resizing when it appears, so the map and
        // sheet do not jump.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Runs before the view exists, so googlePlacesSearchView is still null; initListView
        // checks for that. The base loadDataForMap does nothing and never calls the listener.
        loadDataForMap(onDataLoadedListener);
        // Set in onCreate, before onMapReady, so the built-in button margins are also applied
        // there.
        setMyLocationEnabled(true);
    }

    private void restoresList() {
        // If there is no location, or permission is denied, the filtering centre stays
        // LATLNG_ROMA_CENTRO with a radius of DEFAULT_DISTANCE_METERS (15000).
        LatLng locations = LATLNG_ROMA_CENTRO;
        try {
            Location location = getLocation();

            if (location != null) {
                locations = new LatLng(location.getLatitude(), location.getLongitude());
            }
        } catch (PermissionsDeniedException e) {
            e.printStackTrace();
        }

        initListFiltered(locations, DEFAULT_DISTANCE_METERS);
        loadList();
    }


    /**
     * Filters and orders a list by distance
     * @param list              original list
     * @return              list filtered and ordered
     */
    protected List<T> getListFiltered(List<T> list, LatLng myPosition, int maxDistanceMeters) {
        List<T> listFiltered = new ArrayList<>();

        if (list != null && myPosition != null) {

            double distance;
            for (T item : list) {

                // Every item gets its distance written back, even the ones that are filtered out.
                // With a 15000 m limit, an item 14999.9 m away is kept and one 15000.1 m away is
                // dropped. A null list or position returns an empty list, and the kept items are
                // sorted by T's natural order.
                distance = SphericalUtil.computeDistanceBetween(item.getLatLng(), myPosition);
                item.setDistance(distance);

                if (distance <= maxDistanceMeters) {
                    listFiltered.add(item);
                }
            }

            Collections.sort(listFiltered);
        }
        return listFiltered;
    }

    protected final void loadList() {
        // Before the map has loaded, only the search adapter is refreshed; onMapLoaded later calls
        // loadList again to draw the markers.
        if (isMapLoaded()) {
            loadDataInMap();
        }
        initListView();
    }

    private void initListView() {
        if (googlePlacesSearchView != null) {
            googlePlacesSearchView.setAdapter(newInstanceSearchAdapter());
        }
    }

    @Override
    public View onCreateViewMapFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.point_search_map_layout, container, false);
        View contentView = createContentView();

        if (contentView != null) {
            ((ViewGroup)root.findViewById(R.id.point_search_map_content_layout)).addView(contentView);
        }

        googlePlacesSearchView = new GooglePlacesSearchView(getContext());
        googlePlacesSearchView.setLeftEditTextIcon(getDefaultMarkerIcon());
        googlePlacesSearchView.setPlacesClient(MapUtils.createAndInitializePlacesClient(getContext(), getGoogleApiKey()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation only exists from API 21.
            googlePlacesSearchView.setElevation(900);
        }

        final MyBottomSheetComponent bottomSheetComponent = (MyBottomSheetComponent)root.findViewById(R.id.point_search_map_bottom_sheet_view);
        // The peek height is sizeBottomSheet plus 130 pixels, so at 250 dp the collapsed sheet
        // shows a little more than the map's bottom padding.
        bottomSheetComponent.setPeekHeight(sizeBottomSheet + 130);
        bottomSheetComponent.addView(googlePlacesSearchView);
        bottomSheetComponent.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetComponent.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            private int fixedState;

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        fixedState = BottomSheetBehavior.STATE_EXPANDED;
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        googlePlacesSearchView.hideKeyBoard();
                        fixedState = BottomSheetBehavior.STATE_COLLAPSED;
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        // The sheet is never left hidden: it goes back to collapsed
                        bottomSheetComponent.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        fixedState = BottomSheetBehavior.STATE_HIDDEN;
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        googlePlacesSearchView.setOnItemPlaceClickListener(new GooglePlacesSearchView.OnItemPlaceClickListener() {
            @Override
            public void itemPlaceClickListener(PositionItem positionItem) {
                bottomSheetComponent.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // A picked place uses the overridable getDistanceMetersToSearch, while
                // restoresList always uses DEFAULT_DISTANCE_METERS.
                initListFiltered(positionItem.getLatLng(), getDistanceMetersToSearch());

                loadList();
            }
        });

        googlePlacesSearchView.setOnItemClickListtenr(new GooglePlacesSearchView.OnItemClickListener<T>() {
            @Override
            public void itemPlaceClickListener(T item) {
                onItemClick(item);
            }
        });


        googlePlacesSearchView.setOnEditTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetComponent.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });



        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    protected int getDistanceMetersToSearch() {
        return DEFAULT_DISTANCE_METERS;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning true stops the map's default centring, since restoresList and loadDataInMap
        // already reposition the camera.
        googlePlacesSearchView.clearText();
        restoresList();
        return true;
    }

    private void initListFiltered(LatLng latLng, int distanceMaxInMeters) {
        List<T> listFilterd = getListFiltered(listNoFiltered, latLng, distanceMaxInMeters);
        listForMap.clear();
        listForMap.addAll(listFilterd);
    }

    protected abstract ListAdapter newInstanceSearchAdapter();

    protected abstract View createContentView();

    protected void onItemClick(T item) {}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        googlePlacesSearchView.setPaddingRelative(0, 130, 0, 0);
    }

    @Override
    protected boolean onMapLoaded(final GoogleMap googleMap) {
        // Bottom padding makes the map treat the strip under the collapsed sheet as outside the
        // visible area when placing controls and centring the camera.
        googleMap.setPadding(0, 0, 0, sizeBottomSheet);
        logger.debug("onMapLoaded -> ", listForMap);

        try {
            addMarkerCurrentPosition(getLocationThrow());
        } catch (PermissionsDeniedException | EmptyDataAction e) {
            e.printStackTrace();
        }

        // isMapLoaded is already true here, so loadList now draws the markers for listForMap.
        loadList();

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                return true;
            }
        });

        // Returning true skips setDefaultMapSettings, so there is no move to LATLNG_ROMA_CENTRO
        // and no title-toast listener.
        return true;
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        // Before the map has loaded, location updates are ignored; the marker is placed later in
        // onMapLoaded.
        if (isMapLoaded()) {
            addMarkerCurrentPosition(location);
        }
    }


    protected void loadDataForMap(final OnDataLoadedListener listener) {
        // da gestire la chiamata a qualsiasi servizio
    }

    protected void loadDataInMap() {
        // Redraws listForMap from scratch. zoomByMarkes(false) then frames only the items, and
        // does nothing when the list is empty.
        clearMarkers();
        Marker marker;
        List<T> list = listForMap;
        for (T bean : list) {
            marker = addMarker(bean.getLatLng());
            marker.setTitle(bean.getTitle());
            marker.setTag(bean);
        }
        zoomByMarkes(false);
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setLogo(null);
    }

    @Override
    protected String getGoogleApiKey() {
        return "";
    }


}
