/*
 * Checks that a request encrypted by the app's client manager can't be decrypted with an unrelated
 * private key. The client manager comes from the app's factory. A separate server manager is built
 * from explicit properties and makes the RSA pair. The client encrypts the request and derives the
 * key string from the server's public key. Decrypting with a second pair's private key must throw
 * CryptCheckException.
 */
package it.pellatec.myangel.api;

import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.pellatec.myangel.api.request.MyAngelRequest;
import it.pellatec.myangel.utilities.crypt.AndroidBase64Encoder;
import it.pellatec.myangel.utilities.crypt.AndroidJsonConverter;
import it.pellatec.myangel.utilities.crypt.CryptManagerFactory;
import it.pellatec.security.crypt.MemorySecurityCryptManager;
import it.pellatec.security.crypt.exception.CryptCheckException;
import it.pellatec.security.crypt.impl.CryptManager;
import it.pellatec.security.crypt.impl.MyACryptManagerFactory;
import it.pellatec.security.crypt.model.CryptManagerProperties;
import it.pellatec.security.crypt.model.PairKey;

@RunWith(RobolectricTestRunner.class)
public class CryptKeysTest {

    @Test
    public void requestCannotBeReadWithAnotherPrivateKey() throws Exception {
        MemorySecurityCryptManager client = CryptManagerFactory.getInstance(RuntimeEnvironment.getApplication());
        CryptManagerProperties properties = new CryptManagerProperties();
        // RSA keys are 2048 bits long; the encoder and JSON converter are the Android ones the app
        // uses.
        properties.setAsymmetricLengthKeys(2048);
        properties.setBase64Encoder(new AndroidBase64Encoder());
        properties.setJsonConverter(new AndroidJsonConverter(new Gson()));
        final MemorySecurityCryptManager server = MyACryptManagerFactory.getMemory();
        server.init(properties);
        PairKey serverKeys = server.generatePairKeys("RSA");
        // A second, independent pair; only its private key is kept, and it doesn't belong to
        // serverKeys' public key.
        final String otherPrivateKey = CryptManager.encodeBase64(server.generatePairKeys("RSA").getPrivateKey());

        MyAngelRequest request = new MyAngelRequest();
        request.setServiceName("loginMobile");
        final String data = client.crypt(request);
        // The key string that decrypt takes is made from the Base64 form of the matching server
        // public key.
        final String key = client.complete(CryptManager.encodeBase64(serverKeys.getPublicKey()));

        assertThrows(CryptCheckException.class, () -> server.decrypt(data, key, otherPrivateKey, MyAngelRequest.class));
    }
}
