/*
 * Map item that also carries a settable distance and can be ordered against T.
 */
package it.pellatec.myangel.utilities.maps.bean;

public interface DistanceMapBean<T> extends MapBean, Comparable<T> {

    double getDistance();

    void setDistance(double distance);

}
