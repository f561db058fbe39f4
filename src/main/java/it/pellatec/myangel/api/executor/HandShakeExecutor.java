/*
 * Runs the key exchange call. Before the request is built it creates an RSA key pair, stores the
 * Base64 private key in CryptKey and sends the Base64 public key in a "public-key" header. After a
 * successful reply it stores the server's public key in CryptKey. The body is sent as one "json"
 * entry that holds the symmetrically encrypted request body. The inherited executeRequest and
 * getServiceResponse throw, so callers go through executeHandShake and
 * getHandShakeServiceResponse.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.MyAngelApiRuntimeException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.exeception.ValidationRequestException;
import it.pellatec.myangel.api.executor.crypt.CryptKey;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutorServiceResponse;
import it.pellatec.myangel.api.response.HandshakeResponse;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.utilities.java.MapStringObject;
import it.pellatec.security.crypt.impl.CryptManager;
import it.pellatec.security.crypt.model.PairKey;

import java.security.NoSuchAlgorithmException;

import okhttp3.Request;

public class HandShakeExecutor extends MyAngelOkHttpExecutor<HandshakeResponse> {
    private static final String SERVICE_NAME = "exchangeKeys";

    public HandShakeExecutor(Context context) {
        super(context, false);
    }

    @Override
    protected void init() {
        service(SERVICE_NAME);
        method(Method.POST);
        // The service name is also sent as a "service-name" header, besides being set with
        // service().
        header("service-name", SERVICE_NAME);
        serviceResponseClass(HandshakeResponse.class);
    }

    @Override
    protected Request initRequest() throws NoHandShakeException, ValidationRequestException {
        try {
            // A new pair is made each time the request is built, so the stored client private key
            // is replaced each time and matches the public key sent just below.
            PairKey keySystem = cryptManager.generatePairKeys("RSA");
            CryptKey.setPrivateKeyClient(CryptManager.encodeBase64(keySystem.getPrivateKey()));
            header("public-key", CryptManager.encodeBase64(keySystem.getPublicKey()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A missing RSA algorithm becomes an unchecked exception, so the request is never
            // built without keys.
            throw new MyAngelApiRuntimeException(context, e);
        }
        // The base request is built only after the public-key header has been added.
        return super.initRequest();
    }

    @Override
    public final void executeRequest() throws NoHandShakeException {
        // Blocks the generic entry point, so the exchange runs only through executeHandShake.
        throw new UnsupportedOperationException("Use executeHandShake method");
    }

    public void executeHandShake() {
        try {
            // A NoHandShakeException from the base call is printed and is not passed on to the
            // caller.
            super.executeRequest();
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyAngelOkHttpExecutorServiceResponse<HandshakeResponse> getServiceResponse() throws InternetPermissionDeniedException, StatusResponseException {
        throw new UnsupportedOperationException("Use getHandShakeServiceResponse method");
    }

    public MyAngelOkHttpExecutorServiceResponse<HandshakeResponse> getHandShakeServiceResponse() throws InternetPermissionDeniedException, StatusResponseException {
        try {
            return super.getServiceResponse();
        } catch (StatusResponseException stEx) {
            logger.error(stEx);
            // A status error caused by NoHandShakeException gives null instead of an exception;
            // any other status error is logged and rethrown.
            if (stEx.getCause() != null && stEx.getCause() instanceof NoHandShakeException) {
                //handshake fallito: nessuna risposta
                return null;
            } else {
                throw stEx;
            }
        }
    }

    @Override
    protected void initRequestBody() {
        super.initRequestBody();
        // Adds the body's own os value again as an explicit "os" parameter.
        requestBody.addParameter("os", requestBody.getOs());
    }

    @Override
    protected void afterExecute(MyAngelResponse myAngelResponse, HandshakeResponse response) throws StatusResponseException {
        super.afterExecute(myAngelResponse, response);
        // Runs after the base handling and copies the server public key from the reply into
        // CryptKey.
        CryptKey.setPublicKeyServer(response.getPublicKeyServer());
    }

    @Override
    protected String convertBodyToJson() {
        // The body is sent as {"json": <encrypted body>} rather than as plain fields.
        MapStringObject mapCrypt = MapStringObject.getInstance("json",
                cryptManager.cryptSymmetric(requestBody));
        return gson.toJson(mapCrypt);
    }
}
