package it.pellatec.myangel.api.response;

import java.io.Serializable;
import java.util.List;

/**
 * Base of the replies that carry a list of server messages; an empty list means success.
 */
public class RegistrazioneClienteResponse implements Serializable {

    private List<String> listaMessaggi;

    public List<String> getListaMessaggi() {
        return listaMessaggi;
    }

    @Override
    public String toString() {
        return "RegistrazioneClienteResponse{listaMessaggi=" + listaMessaggi + '}';
    }
}
