/*
 * Base Serializable bean holding identificativoBene and a list of TypeServiceModel values.
 * ShareServicesRequest and UpdateServicesRequest build on it and reach these private fields only
 * through the getters and setters here.
 */
package it.pellatec.myangel.api.request;

import it.pellatec.myangel.api.model.TypeServiceModel;

import java.io.Serializable;
import java.util.List;

public class SocialRequest implements Serializable{

    private String identificativoBene;
    private List<TypeServiceModel> listaServizi;

    public String getIdentificativoBene() {
        return identificativoBene;
    }

    public void setIdentificativoBene(String identificativoBene) {
        this.identificativoBene = identificativoBene;
    }

    public List<TypeServiceModel> getListaServizi() {
        return listaServizi;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getListaServizi and toString.
     */
    public void setListaServizi(List<TypeServiceModel> listaServizi) {
        this.listaServizi = listaServizi;
    }

    @Override
    public String toString() {

        return "SocialRequest{" +
                "identificativoBene='" + identificativoBene + '\'' +
                ", listaServizi=" + listaServizi +
                '}';
    }
}
