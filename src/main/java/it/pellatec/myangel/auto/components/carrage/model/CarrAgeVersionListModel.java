package it.pellatec.myangel.auto.components.carrage.model;

import it.pellatec.myangel.auto.components.carrage.carrozzerie.TrovaACMapMarkerItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A cached agency or body-shop list with the server version it was read at. A new model has no
 * version (-1), so it never matches the server's.
 */
public class CarrAgeVersionListModel {

    private int version = -1;
    private List<TrovaACMapMarkerItemBean> list = new ArrayList<>();

    public CarrAgeVersionListModel() {
    }

    public CarrAgeVersionListModel(int version, List<TrovaACMapMarkerItemBean> list) {
        this.version = version;
        this.list = list;
    }

    public int getVersion() {
        return version;
    }

    public List<TrovaACMapMarkerItemBean> getList() {
        return list;
    }
}
