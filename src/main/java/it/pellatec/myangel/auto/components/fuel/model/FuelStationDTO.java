package it.pellatec.myangel.auto.components.fuel.model;

import com.google.android.gms.maps.model.LatLng;

import it.pellatec.myangel.api.model.auto.fuel.Fuel;
import it.pellatec.myangel.utilities.maps.bean.DistanceMapBean;

import java.util.List;

/**
 * A fuel station as the search screen shows it, on the map and in the list. It is filled from a
 * FuelStation by BeanUtils, which copies fields by name, so the field names are those of
 * FuelStation. The distance is the server's, in km.
 */
public class FuelStationDTO implements DistanceMapBean<FuelStationDTO> {

    private String nomeImpianto;
    private String indirizzo;
    private double distanza;
    private List<Fuel> prezzi;
    private double latitudine;
    private double longitudine;

    public String getNomeImpianto() {
        return nomeImpianto;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public double getDistanza() {
        return distanza;
    }

    public List<Fuel> getPrezzi() {
        return prezzi;
    }

    /**
     * Price of the first fuel listed for the station.
     */
    public double getFirstPrice() {
        return prezzi.get(0).getPrezzo();
    }

    @Override
    public LatLng getLatLng() {
        return new LatLng(latitudine, longitudine);
    }

    @Override
    public String getTitle() {
        return nomeImpianto;
    }

    @Override
    public double getDistance() {
        return distanza;
    }

    @Override
    public void setDistance(double distance) {
        this.distanza = distance;
    }

    /**
     * Nearest first.
     */
    @Override
    public int compareTo(FuelStationDTO other) {
        return Double.compare(distanza, other.distanza);
    }
}
