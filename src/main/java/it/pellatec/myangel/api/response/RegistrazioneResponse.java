/*
 * Wraps the outcome of a registration call: an esito code, a free-text message and the
 * RegistrationModel describing the registration. isSuccess decides success from esito alone,
 * whatever the other two fields hold.
 */
package it.pellatec.myangel.api.response;

import java.io.Serializable;

public class RegistrazioneResponse implements Serializable {

    private static final String OK = "OK";
    private String esito;
    private String messageResponse;
    private RegistrationModel datiRegistrazione;

    public RegistrazioneResponse() {
    }

    public RegistrazioneResponse(String esito, String messageResponse, RegistrationModel datiRegistrazione) {
        this.esito = esito;
        this.messageResponse = messageResponse;
        this.datiRegistrazione = datiRegistrazione;
    }

    public String getEsito() {
        return esito;
    }

    public void setEsito(String esito) {
        this.esito = esito;
    }

    public String getMessageResponse() {
        return messageResponse;
    }

    public void setMessageResponse(String messageResponse) {
        this.messageResponse = messageResponse;
    }

    public RegistrationModel getDatiRegistrazione() {
        return datiRegistrazione;
    }

    public void setDatiRegistrazione(RegistrationModel datiRegistrazione) {
        this.datiRegistrazione = datiRegistrazione;
    }

    /**
     * The constant is the receiver, so a null esito returns false instead of throwing. The match
     * ignores case, so ok and Ok also count as success.
     */
    public boolean isSuccess() {
        return OK.equalsIgnoreCase(this.esito);
    }

    @Override
    public String toString() {
        // The nested RegistrationModel prints through its own toString, so this output includes
        // every one of its fields.
        return "RegistrazioneResponse{" +
                "esito='" + esito + '\'' +
                ", messageResponse='" + messageResponse + '\'' +
                ", datiRegistrazione=" + datiRegistrazione +
                '}';
    }
}
