/*
 * Adds a single Sinistro to RegistrazioneClienteResponse. toString prints only that sinistro and
 * none of the inherited state.
 */
package it.pellatec.myangel.api.response;

import it.pellatec.myangel.api.model.Sinistro;

public class CommitSinistroResponse extends RegistrazioneClienteResponse {
    private Sinistro sinistro;

    public Sinistro getSinistro() {
        return sinistro;
    }

    public void setSinistro(Sinistro sinistro) {
        this.sinistro = sinistro;
    }

    @Override
    public String toString() {
        return "CommitSinistroResponse{" +
                "sinistro=" + sinistro +
                '}';
    }
}
