/*
 * Holds the reply's car model list; the getter returns it as is, possibly null.
 */
package it.pellatec.myangel.api.response;

import it.pellatec.myangel.api.model.ModelAutoData;

import java.util.List;

public class ModelListAutoResponse {

    private List<ModelAutoData> listaModelli;

    public List<ModelAutoData> getListaModelli() {
        return listaModelli;
    }
}
