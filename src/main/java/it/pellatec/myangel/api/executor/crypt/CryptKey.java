package it.pellatec.myangel.api.executor.crypt;

/**
 * Keys of the handshake for this process, both Base64: the server public key and the client
 * private key. The handshake counts as done once a server key is stored.
 */
public abstract class CryptKey {

    private static volatile String publicKeyServer;
    private static volatile String privateKeyClient;

    protected CryptKey() {
        super();
    }

    public static boolean isHandshakeExecuted() {
        return publicKeyServer != null && publicKeyServer.length() > 0;
    }

    public static String getPublicKeyServer() {
        return publicKeyServer;
    }

    public static void setPublicKeyServer(String publicKeyServer) {
        CryptKey.publicKeyServer = publicKeyServer;
    }

    public static String getPrivateKeyClient() {
        return privateKeyClient;
    }

    public static void setPrivateKeyClient(String privateKeyClient) {
        CryptKey.privateKeyClient = privateKeyClient;
    }
}
