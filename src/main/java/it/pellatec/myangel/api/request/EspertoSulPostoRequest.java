/*
 * Holds the user's position and optional details for an on-site expert request; the two-argument
 * constructor sets only the coordinates, and the device id, plate and telephone are added later
 * with their setters.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

/**
 * Where the user is, and who asks for the on-site expert.
 */
public class EspertoSulPostoRequest implements Serializable {

    private double lat;
    private double lng;
    private String uuidDevice;
    private String plate;
    private String telephone;

    /**
     * Leaves both coordinates at 0.0 until setLat and setLng run.
     */
    public EspertoSulPostoRequest() {
    }

    public EspertoSulPostoRequest(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setUuidDevice(String uuidDevice) {
        this.uuidDevice = uuidDevice;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
