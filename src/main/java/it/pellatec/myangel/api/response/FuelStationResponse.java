/*
 * Wraps a list of FuelStation entries under listaAnagrafiche. It extends no response base class,
 * so this list, which stays null until set, is all it holds.
 */
package it.pellatec.myangel.api.response;

import it.pellatec.myangel.api.model.auto.fuel.FuelStation;

import java.util.List;

public class FuelStationResponse {

    private List<FuelStation> listaAnagrafiche;

    public List<FuelStation> getListaAnagrafiche() {
        return listaAnagrafiche;
    }

    public void setListaAnagrafiche(List<FuelStation> listaAnagrafiche) {
        this.listaAnagrafiche = listaAnagrafiche;
    }

    @Override
    public String toString() {
        return "FuelStationResponse{" +
                "listaAnagrafiche=" + listaAnagrafiche +
                '}';
    }
}
