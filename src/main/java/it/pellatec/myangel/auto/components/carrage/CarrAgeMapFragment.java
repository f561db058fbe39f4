/*
 * Base map screen for a searchable set of points of one kind, where subclasses choose the kind and
 * the detail screen. loadDataForMap asks CarrAgeService for the items of getCarrAgeType, stores
 * them in listNoFiltered and signals the parent's listener. Once the map is loaded, a tap on a
 * marker's info window goes through onItemClick. That method opens getDetailFragment full screen,
 * with the tapped item in its arguments.
 */
package it.pellatec.myangel.auto.components.carrage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.pellatec.myangel.api.executor.TrovaCarrAgeListExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.carrage.carrozzerie.TrovaACMapMarkerItemBean;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.service.CarrAgeService;
import it.pellatec.myangel.graphics.maps.fragment.PointSearchMapFragment;

import java.util.List;

public abstract class CarrAgeMapFragment extends PointSearchMapFragment<TrovaACMapMarkerItemBean> {

    @Override
    protected View createContentView() {
        // Inflating with a null root means the inflater does not apply the root layout parameters
        // declared in the layout.
        return LayoutInflater.from(getContext()).inflate(R.layout.carr_age_layout, null);
    }

    @Override
    protected String getGoogleApiKey() {
        return "YOUR_GOOGLE_API_KEY";
    }

    @Override
    protected int getIdMapFragment() {
        return R.id.carr_age_map;
    }

    @Override
    protected int getIdMyLocationView() {
        return R.id.carr_age_map_current_position_imageview;
    }

    @Override
    protected void loadDataForMap(final OnDataLoadedListener onDataLoadedListener) {
        try {
            CarrAgeService.getItemsList(getContext(), getCarrAgeType(), new CarrAgeService.CarrAgeResponseListener() {
                @Override
                public void onSuccess(List<TrovaACMapMarkerItemBean> trovaACMapMarkerItemBeans) {
                    // The list is stored before onDataLoaded is called, so it is already in place
                    // when the listener runs.
                    listNoFiltered = trovaACMapMarkerItemBeans;
                    onDataLoadedListener.onDataLoaded();
                }

                @Override
                public void onError(MyAngelResponse response, Exception e, int code) {
                }
            });
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }
    }

    protected abstract TrovaCarrAgeListExecutor.CarrAgeType getCarrAgeType();

    protected abstract Class<? extends Fragment> getDetailFragment();

    @Override
    protected boolean onMapLoaded(GoogleMap googleMap) {
        boolean result = super.onMapLoaded(googleMap);
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Each marker's tag is cast to the item type, so every marker on this map must
                // carry a TrovaACMapMarkerItemBean tag. A marker without a tag reaches onItemClick
                // as null.
                onItemClick((TrovaACMapMarkerItemBean) marker.getTag());
            }
        });
        return result;
    }

    @Override
    protected void onItemClick(TrovaACMapMarkerItemBean item) {
        super.onItemClick(item);

        Class<? extends Fragment> detailFragment = getDetailFragment();
        // A subclass that returns null gets only the parent's click handling and no detail screen.
        if (detailFragment != null) {

            Bundle bundle = new Bundle();
            // This key must match the one AgenziaDetailFragment reads from its arguments in
            // onCreate.
            bundle.putParcelable("CarrAgeMapFragmentDetailFragmentData", item);

            startActivity(ContentActivity.getFullScreenIntent(getContext(), detailFragment, bundle));
        }
    }

    @Override
    protected int getCurrentPositionIconMarker() {
        return R.drawable.ico_current_position_findmycar;
    }

    @Override
    public int getDefaultMarkerIcon() {
        return R.drawable.default_map_marker_small_png;
    }
}
