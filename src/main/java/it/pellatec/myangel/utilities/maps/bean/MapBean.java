/*
 * Minimum a map item exposes: its coordinate and a title.
 */
package it.pellatec.myangel.utilities.maps.bean;

import com.google.android.gms.maps.model.LatLng;

public interface MapBean {

    LatLng getLatLng();

    String getTitle();

}
