package it.pellatec.myangel.api.request;

import java.io.Serializable;

/**
 * Request of the car models of a plate, for a vehicle kind (e.g. "AUTOVETTURA").
 */
public class GetDatiTecniciByTargaRequest implements Serializable {

    private String aniaType;
    private String targa;

    public GetDatiTecniciByTargaRequest(String aniaType, String targa) {
        this.aniaType = aniaType;
        this.targa = targa;
    }
}
