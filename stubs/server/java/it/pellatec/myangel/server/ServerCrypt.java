/*
 * Part of the replacement backend server in stubs/server (it stands in for the app's backend,
 * which cannot be had): the server side of the app's encryption, done with the app's own crypto
 * classes (it.pellatec.security.crypt): this server's RSA key pair, header values and handshake
 * body decrypted with SYMMETRIC_KEY, request bodies decrypted with the session key that the
 * mya-key header carries wrapped with this server's public key.
 */
package it.pellatec.myangel.server;

import com.google.gson.JsonObject;

import it.pellatec.security.crypt.MemorySecurityCryptManager;
import it.pellatec.security.crypt.NoMemorySecurityCryptManager;
import it.pellatec.security.crypt.encoder.Base64Encoder;
import it.pellatec.security.crypt.impl.CryptManager;
import it.pellatec.security.crypt.impl.MyACryptManagerFactory;
import it.pellatec.security.crypt.json.SecurityCryptJsonConverter;
import it.pellatec.security.crypt.model.CryptManagerProperties;
import it.pellatec.security.crypt.model.PairKey;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

class ServerCrypt {

    private final MemorySecurityCryptManager session = MyACryptManagerFactory.getMemory();
    private final NoMemorySecurityCryptManager symmetric = MyACryptManagerFactory.getNoMemory();
    private final String publicKey;
    private final String privateKey;

    ServerCrypt(String symmetricKey) throws NoSuchAlgorithmException {
        CryptManagerProperties p = new CryptManagerProperties();
        p.setSymmetricKey(symmetricKey);
        // the app's vector and key length (CryptManagerFactory)
        p.setSymmetricVector(new byte[]{4, 3, 7, 5, 55, 3, 33, 2, 5, 1, 6, 2, 8, 8, 3, 0});
        p.setAsymmetricLengthKeys(2048);
        p.setBase64Encoder(new Base64Encoder() {
            @Override
            public String encodeBase64(String string) {
                return encodeBase64(string.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public String encodeBase64(byte[] bytes) {
                return Base64.getEncoder().encodeToString(bytes);
            }

            @Override
            public byte[] decodeBase64(String string) {
                return Base64.getMimeDecoder().decode(string);
            }

            @Override
            public String decodeBase64String(String string) {
                return new String(decodeBase64(string), StandardCharsets.UTF_8);
            }
        });
        p.setJsonConverter(new SecurityCryptJsonConverter() {
            @Override
            public String toJson(Object object) {
                return Store.GSON.toJson(object);
            }

            @Override
            public <T> T fromJson(String json, Class<T> type) {
                return Store.GSON.fromJson(json, type);
            }
        });
        session.init(p);
        symmetric.init(p);
        PairKey keys = session.generatePairKeys("RSA");
        publicKey = CryptManager.encodeBase64(keys.getPublicKey());
        privateKey = CryptManager.encodeBase64(keys.getPrivateKey());
    }

    /** This server's RSA public key, Base64 X.509, as the handshake answers it. */
    String publicKey() {
        return publicKey;
    }

    String symmetric(String value) {
        try {
            return symmetric.decryptSymmetric(value, false, String.class);
        } catch (RuntimeException e) {
            throw new Req.Fail(400, "Intestazione non decifrabile");
        }
    }

    JsonObject symmetricJson(String value) {
        try {
            return symmetric.decryptSymmetric(value, true, JsonObject.class);
        } catch (RuntimeException e) {
            throw new Req.Fail(400, "Richiesta non decifrabile");
        }
    }

    /** Data encrypted with the client's session key, which mya-key carries wrapped with our public key. */
    JsonObject session(String data, String myaKey) {
        if (myaKey == null || myaKey.isEmpty()) {
            throw new Req.Fail(400, "Chiave di sessione (mya-key) mancante");
        }
        try {
            return session.decrypt(data, myaKey, privateKey, JsonObject.class);
        } catch (RuntimeException e) {
            throw new Req.Fail(400, "Richiesta non decifrabile con la chiave di sessione");
        }
    }
}
