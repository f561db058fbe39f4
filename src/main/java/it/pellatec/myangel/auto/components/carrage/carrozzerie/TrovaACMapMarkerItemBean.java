/*
 * Map-ready form of the marker response. It builds a LatLng from the stored coordinates, returns
 * the title label as the title and orders items by distance.
 */
package it.pellatec.myangel.auto.components.carrage.carrozzerie;

import com.google.android.gms.maps.model.LatLng;

import it.pellatec.myangel.api.response.TrovaACMapMarkerItemResponse;
import it.pellatec.myangel.utilities.maps.bean.DistanceMapBean;

public class TrovaACMapMarkerItemBean extends TrovaACMapMarkerItemResponse implements DistanceMapBean<TrovaACMapMarkerItemBean> {

    public TrovaACMapMarkerItemBean() {
        super();
    }

    public TrovaACMapMarkerItemBean(double lat, double lng) {
        super(lat, lng);
    }

    public TrovaACMapMarkerItemBean(double lat, double lng, String titleLabel, String addressComplete) {
        super(lat, lng, titleLabel, addressComplete);
    }

    @Override
    public LatLng getLatLng() {
        return new LatLng(getLat(), getLng());
    }

    @Override
    public String getTitle() {
        return getTitleLabel();
    }

    @Override
    public double getDistance() {
        return super.getDistance();
    }

    @Override
    public void setDistance(double distance) {
        super.setDistance(distance);
    }

    /**
     * Items sort by ascending distance. An item at 1.5 compared with one at 3.0 gives a negative
     * result, so the nearer item comes first; equal distances compare as 0.
     */
    @Override
    public int compareTo(TrovaACMapMarkerItemBean trovaACMapMarkerItemBean) {
        return Double.compare(getDistance(), trovaACMapMarkerItemBean.getDistance());
    }

}
