/*
 * Shows a set of beans both as map markers and in a bottom-sheet search list, either all of them
 * or only those within a radius of a point. Subclasses fill listNoFiltered from loadDataForMap and
 * then call onDataLoadedListener. restoresList copies either the whole list or a distance-filtered
 * subset into listForMap, which the markers are drawn from, and then notifies the search view.
 * Picking a place in the search view filters again around that place and rebuilds the markers and
 * the adapter. Markers are drawn only once the map is loaded, so onMapLoaded replays updateDataMap
 * for any data that arrived earlier.
 */
package it.pellatec.myangel.graphics.maps.fragment;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.SphericalUtil;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.search.GooglePlacesSearchViewNew;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.location.MapUtils;
import it.pellatec.myangel.utilities.logger.LoggerTest;
import it.pellatec.myangel.utilities.maps.bean.DistanceMapBean;
import it.pellatec.myangel.utilities.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PointSearchMapFragmentNew<T extends DistanceMapBean<T>> extends MyMapFragment {

    public static final String DATA_DETAIL_ARGUMENT = "PointSearchMapFragmentDetailFragmentData";
    /**
     * Radius for the initial filtered load and the default radius for place searches: with 15000,
     * a bean 14,999 m away is kept and one 15,001 m away is dropped.
     */
    private static final int DEFAULT_DISTANCE_METERS = 15_000;
    protected GooglePlacesSearchViewNew googlePlacesSearchView;
    /**
     * Full data set filled by subclasses; each filter pass reads from it rather than from the
     * previous subset, so narrowing never loses beans for later searches.
     */
    protected List<T> listNoFiltered = new ArraySetList<>();
    /**
     * Final: clearAndAddValue replaces its contents in place instead of reassigning the field.
     */
    protected final List<T> listForMap = new ArraySetList<>();
    /**
     * Handed to loadDataForMap; the flag passed by the subclass chooses between the radius filter
     * and the whole list.
     */
    protected final OnDataLoadedListener onDataLoadedListener = new OnDataLoadedListener() {
        @Override
        public void onDataLoaded(boolean isDistanceFiltered) {
            restoresList(isDistanceFiltered);
        }
    };
    /**
     * Bottom-sheet peek height in px, 35% of screen height, reused as the map's bottom padding so
     * markers are not placed under the collapsed sheet.
     */
    private int sizeByPercentage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and stops the window from resizing, so the map layout
        // does not shift when the search field takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Loading starts before the view and map exist; updateDataMap skips drawing until the map
        // is loaded.
        loadData();
    }

    protected final void loadData() {
        loadDataForMap(onDataLoadedListener);
    }

    private void restoresList(boolean isDistanceFiltered) {
        // Fallback center used when the location cannot be read; both exceptions are only logged,
        // and filtering goes on around this point.
        LatLng centeMap = LATLNG_ROMA_CENTRO;

        try {
            centeMap = getLocationLatLngThrow();
        } catch (PermissionsDeniedException e) {
            logger.error(e.getMessage(true));
        } catch (EmptyDataAction e) {
            logger.errorMessage(e);
        }

        if (isDistanceFiltered) {
            initListFiltered(centeMap, DEFAULT_DISTANCE_METERS);
        } else {
            clearAndAddValue(listNoFiltered);
        }

        updateDataListAndMap();
    }

    /**
     * Overridable filter hook; the default keeps beans within the radius, measured along the
     * sphere.
     */
    protected List<T> getFilteredList(List<T> list,LatLng filterPoint, int distance){
        return getListFilteredByDistance( list,filterPoint, distance);
    }

    private void initListFiltered(LatLng point, int distance) {
        clearAndAddValue(getFilteredList(listNoFiltered,point, distance));
    }

    /**
     * Stores each bean's distance to the point on the bean itself, including beans that are
     * dropped, so beans in listNoFiltered are changed. It keeps those at or under value. A null
     * list or a null point gives an empty list rather than an error.
     */
    private List<T> getListFilteredByDistance(List<T> listBean, LatLng positionWithFilter, int value) {
        List<T> listFiltered = new ArrayList<>();

        if (listBean != null && positionWithFilter != null) {
            for (T bean : listBean) {
                double distance = SphericalUtil.computeDistanceBetween(bean.getLatLng(), positionWithFilter);
                bean.setDistance(distance);
                if (distance <= value) {
                    listFiltered.add(bean);
                }
            }
            // Order comes from T's own compareTo.
            Collections.sort(listFiltered);
        }
        return listFiltered;
    }

    private void loadList() {
        loadList(newInstanceSearchAdapter());
    }

    /**
     * Redraws the markers only if the map is ready, then always replaces the list adapter with a
     * freshly created one.
     */
    private void loadList(final GooglePlacesSearchViewNew.ItemAdapter adapter) {
        if (isMapLoaded()) {
            loadDataInMap();
        }
        initListView(adapter);
    }

    /**
     * Markers first, then the list is notified; both read the current listForMap.
     */
    protected final void updateDataListAndMap() {
        LoggerTest.debug("updateDataListAndMap");
        updateDataMap();
        updateDataList();
    }

    protected final void updateDataList() {
        LoggerTest.debug("updateDataList");
        googlePlacesSearchView.notifyDataSetChanged();
    }

    protected final void initListView() {
        initListView(newInstanceSearchAdapter());
    }

    protected final void initListView(final GooglePlacesSearchViewNew.ItemAdapter adapter) {
        if (googlePlacesSearchView != null) {
            googlePlacesSearchView.setAdapter(adapter);
        }
    }

    /**
     * Returns the view added by createContentView, the first child of the content layout; the cast
     * is unchecked, so the caller's type must match. This method's T is its own type parameter and
     * hides the class's T.
     */
    protected <T extends View> T getContentView() {
        ViewGroup viewGroup = getView().findViewById(R.id.point_search_map_content_layout);
        return (T) viewGroup.getChildAt(0);
    }

    @Override
    public View onCreateViewMapFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.point_search_map_layout_new, container, false);

        // Content is optional; if it is null the container stays empty, and getContentView then
        // gets null from getChildAt(0).
        View mapContentView = createContentView();
        if (mapContentView != null) {
            ViewGroup viewGroup = view.findViewById(R.id.point_search_map_content_layout);
            viewGroup.addView(mapContentView);
        }

        googlePlacesSearchView = view.findViewById(R.id.point_search_map_googlePlacesSearchView);
        // from() throws unless the search view's layout params carry a BottomSheetBehavior, so the
        // layout must declare one.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(googlePlacesSearchView);

        googlePlacesSearchView.setLeftEditTextIcon(getDefaultMarkerIcon());
        googlePlacesSearchView.setPlacesClient(MapUtils.createAndInitializePlacesClient(getContext(), getGoogleApiKey()));
        initListView();

        // For example, a 2000 px tall screen gives a 700 px peek height.
        sizeByPercentage = DisplayUtils.getHeightSizeByPercentage(getResources(), 35);
        bottomSheetBehavior.setPeekHeight(sizeByPercentage);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Hides the keyboard whenever the sheet collapses, whether the user dragged it or
                // a place was picked.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    googlePlacesSearchView.hideKeyBoard();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        googlePlacesSearchView.setOnItemPlaceClickListener(new GooglePlacesSearchViewNew.OnItemPlaceClickListener() {
            @Override
            public void itemPlaceClickListener(PositionItem positionItem) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Filters around the picked place, not the device location, using the subclass
                // radius, then redraws the markers and swaps in a new adapter.
                initListFiltered(positionItem.getLatLng(), getDistanceMetersToSearch());
                loadList();
            }
        });

        googlePlacesSearchView.setOnItemClickListener(new GooglePlacesSearchViewNew.OnItemClickListener<T>() {
            @Override
            public void itemClickListener(T item) {
                PointSearchMapFragmentNew.this.onItemClick(item);
            }
        });

        googlePlacesSearchView.setOnEditTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning true consumes the click, so the map's default move to the user location does
        // not run and the view fits the markers instead.
        googlePlacesSearchView.clearText();
        zoomByMarkes(true);
        return true;
    }

    protected void clearAndAddValue(List<T> list) {
        listForMap.clear();
        listForMap.addAll(list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected boolean onMapLoaded(GoogleMap googleMap) {
        // 50 dp top padding, and bottom padding equal to the peek height, so zoomByMarkes fits the
        // markers above the collapsed sheet.
        googleMap.setPadding(0, DisplayUtils.getPxSizeByDp(getResources(), 50), 0, sizeByPercentage);

        logger.debug("onMapLoaded -> ", listForMap);

        try {
            Location location = getLocationThrow();
            addMarkerCurrentPosition(location);
        } catch (PermissionsDeniedException e) {
            logger.error(e.getMessage(true));
        } catch (EmptyDataAction e) {
            logger.error(e.getMessage());
        }

        // Draws data that finished loading before the map was ready.
        updateDataMap();
        return true;
    }

    /**
     * Removes every marker and adds one per bean, tagging each with its bean so the bean can be
     * read back from a clicked marker.
     */
    protected void loadDataInMap() {
        clearMarkers();
        for (T t : listForMap) {
            Marker marker = addMarker(t.getLatLng());
            marker.setTitle(t.getTitle());
            marker.setTag(t);
        }
        zoomByMarkes(false);
    }

    protected final void updateDataMap() {
        LoggerTest.debug("updateDataMap");
        if (isMapLoaded()) {
            loadDataInMap();
        }
    }

    protected interface OnDataLoadedListener {
        void onDataLoaded(boolean isDistanceFiltered);
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setLogo(null);
    }

    @Override
    public void onLocationChanged(final Location location) {
        super.onLocationChanged(location);
        (new Handler()).post(new Runnable() {
            @Override
            public void run() {
                if (isMapLoaded()) {
                    addMarkerCurrentPosition(location);
                }
            }
        });
    }

    protected abstract View createContentView();

    /**
     * Default does nothing: the listener never fires, and listForMap stays empty.
     */
    protected void loadDataForMap(OnDataLoadedListener onDataLoadedListener) {

    }

    protected void onItemClick(T item) {
    }

    /**
     * Default null adapter; subclasses return the adapter the search list uses.
     */
    protected GooglePlacesSearchViewNew.ItemAdapter newInstanceSearchAdapter() {
        return null;
    }

    protected int getDistanceMetersToSearch() {
        return DEFAULT_DISTANCE_METERS;
    }
}
