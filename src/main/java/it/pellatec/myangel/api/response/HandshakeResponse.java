package it.pellatec.myangel.api.response;

import java.util.List;

/**
 * Reply of the key exchange: the server public key (Base64 X.509), the certificate pins and the
 * update information.
 */
public class HandshakeResponse {

    private String publicKeyServer;
    private List<String> pin;
    private CheckForUpdateBean checkForUpdate;

    public String getPublicKeyServer() {
        return publicKeyServer;
    }

    public List<String> getPin() {
        return pin;
    }

    public CheckForUpdateBean getCheckForUpdate() {
        return checkForUpdate;
    }
}
