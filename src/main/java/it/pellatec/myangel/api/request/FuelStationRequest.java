/*
 * Holds a pair of double coordinates, an int raggio, two boolean flags and three enum choices
 * (FuelType, Erogazione, OrderType) in a Serializable bean. The bean starts empty and is filled
 * through setters. Unset numbers keep 0 and flags keep false, while the enum fields stay null, and
 * toString prints these as 0.0, 0, false or null accordingly.
 */
package it.pellatec.myangel.api.request;

import it.pellatec.myangel.api.model.auto.fuel.Erogazione;
import it.pellatec.myangel.api.model.auto.fuel.FuelType;
import it.pellatec.myangel.api.model.auto.fuel.OrderType;

import java.io.Serializable;

public class FuelStationRequest implements Serializable {
    private double latitudine;
    private double longitudine;
    private int raggio;
    /**
     * The fields are named isAutostrada and isAltro, but the accessors follow the boolean bean
     * pattern isAutostrada()/setAutostrada() and isAltro()/setAltro(). A property name derived
     * from the accessors therefore drops the "is" prefix, giving autostrada and altro.
     */
    private boolean isAutostrada;
    private boolean isAltro;
    private FuelType tipoCarburante;
    private Erogazione tipoErogazione;
    private OrderType tipoOrdinamento;

    /**
     * This is the only constructor, so any value not passed through a setter keeps its Java
     * default.
     */
    public FuelStationRequest() {
    }

    public double getLatitudine() {
        return latitudine;
    }

    public void setLatitudine(double latitudine) {
        this.latitudine = latitudine;
    }

    public double getLongitudine() {
        return longitudine;
    }

    public void setLongitudine(double longitudine) {
        this.longitudine = longitudine;
    }

    public int getRaggio() {
        return raggio;
    }

    public void setRaggio(int raggio) {
        this.raggio = raggio;
    }

    public boolean isAutostrada() {
        return isAutostrada;
    }

    public void setAutostrada(boolean autostrada) {
        isAutostrada = autostrada;
    }

    public boolean isAltro() {
        return isAltro;
    }

    public void setAltro(boolean altro) {
        isAltro = altro;
    }

    public FuelType getTipoCarburante() {
        return tipoCarburante;
    }

    /**
     * Stores the enum value as given; null is accepted and printed as null by toString.
     */
    public void setTipoCarburante(FuelType tipoCarburante) {
        this.tipoCarburante = tipoCarburante;
    }

    public Erogazione getTipoErogazione() {
        return tipoErogazione;
    }

    public void setTipoErogazione(Erogazione tipoErogazione) {
        this.tipoErogazione = tipoErogazione;
    }

    public OrderType getTipoOrdinamento() {
        return tipoOrdinamento;
    }

    public void setTipoOrdinamento(OrderType tipoOrdinamento) {
        this.tipoOrdinamento = tipoOrdinamento;
    }

    @Override
    public String toString() {
        return "FuelStationRequest{" +
                "latitudine=" + latitudine +
                ", longitudine=" + longitudine +
                ", raggio=" + raggio +
                ", isAutostrada=" + isAutostrada +
                ", isAltro=" + isAltro +
                ", tipoCarburante=" + tipoCarburante +
                ", tipoErogazione=" + tipoErogazione +
                ", tipoOrdinamento=" + tipoOrdinamento +
                '}';
    }
}
