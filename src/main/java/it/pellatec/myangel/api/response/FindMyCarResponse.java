package it.pellatec.myangel.api.response;

import java.io.Serializable;
import java.util.Date;

/**
 * The last known position of the car and when it was taken.
 */
public class FindMyCarResponse implements Serializable {

    private Date date;
    private double latitude;
    private double longitude;

    public Date getDate() {
        return date;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
