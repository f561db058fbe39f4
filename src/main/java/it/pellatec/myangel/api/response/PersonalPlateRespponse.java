/*
 * Adds one AutoModel, veicolo, to RegistrazioneClienteResponse.
 */
package it.pellatec.myangel.api.response;

import it.pellatec.myangel.api.model.auto.AutoModel;

public class PersonalPlateRespponse extends RegistrazioneClienteResponse {

    private AutoModel veicolo;

    public AutoModel getVeicolo() {
        return veicolo;
    }

    public void setVeicolo(AutoModel veicolo) {
        this.veicolo = veicolo;
    }

    /**
     * Prints veicolo, then appends super.toString() after a space, so the inherited state shows
     * too.
     */
    @Override
    public String toString() {
        return "PersonalPlateRespponse{" +
                "veicolo=" + veicolo +
                "} " + super.toString();
    }
}
