/*
 * Drives an executor against a local JDK HttpServer and checks how HTTP and message errors reach
 * the error listener. setUp builds the server's crypt manager and RSA pair and publishes the
 * public key through CryptKey. It then starts the server on a free loopback port and points the
 * executor's auth URL at it; tearDown stops the server and clears the key. Each test sets
 * replyStatus and replyBody, then uses call(), which registers an error listener and pumps the
 * main looper until the listener fires.
 */
package it.pellatec.myangel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.pellatec.myangel.api.exeception.MyAngelApiRuntimeException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.CrudScadenzaExecutor;
import it.pellatec.myangel.api.executor.crypt.CryptKey;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Scadenza;
import it.pellatec.myangel.api.request.MyAngelRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.ScadenzaResponse;
import it.pellatec.myangel.utilities.crypt.AndroidBase64Encoder;
import it.pellatec.myangel.utilities.crypt.AndroidJsonConverter;
import it.pellatec.security.crypt.impl.CryptManager;
import it.pellatec.security.crypt.impl.MyACryptManagerFactory;
import it.pellatec.security.crypt.MemorySecurityCryptManager;
import it.pellatec.security.crypt.model.CryptManagerProperties;
import it.pellatec.security.crypt.model.PairKey;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A call of an executor against a small server on this machine, which reads the request the way
 * the replacement server does (with its RSA private key) and answers with a prepared reply.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAngelOkHttpExecutorTest {

    private HttpServer server;
    private MemorySecurityCryptManager serverCrypt;
    private String serverPrivateKey;
    /**
     * Written on the server's handler thread and read by the test thread, so an AtomicReference
     * carries the decrypted request across.
     */
    private final AtomicReference<MyAngelRequest> received = new AtomicReference<>();
    /**
     * Set by the test thread before each call and read on the handler thread; volatile makes that
     * write visible there.
     */
    private volatile int replyStatus;
    private volatile String replyBody;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);

        CryptManagerProperties properties = new CryptManagerProperties();
        properties.setAsymmetricLengthKeys(2048);
        properties.setBase64Encoder(new AndroidBase64Encoder());
        properties.setJsonConverter(new AndroidJsonConverter(new Gson()));
        serverCrypt = MyACryptManagerFactory.getMemory();
        serverCrypt.init(properties);
        PairKey serverKeys = serverCrypt.generatePairKeys("RSA");
        serverPrivateKey = CryptManager.encodeBase64(serverKeys.getPrivateKey());
        // The client encrypts for this public key; tearDown resets it to null so later tests don't
        // inherit it.
        CryptKey.setPublicKeyServer(CryptManager.encodeBase64(serverKeys.getPublicKey()));

        // Port 0 lets the system choose a free port, which is read back for the URL; a backlog of
        // 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is a JSON object whose "json" field holds the encrypted request, while the
            // mya-key header carries the key string that decrypt needs along with the private key.
            JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            String key = exchange.getRequestHeaders().getFirst("mya-key");
            received.set(serverCrypt.decrypt(body.get("json").getAsString(), key, serverPrivateKey, MyAngelRequest.class));
            byte[] reply = replyBody.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(replyStatus, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        MyAngelOkHttpExecutor.setOption("uuidOption", "test-device");
        // The auth URL uses the port the server actually bound.
        MyAngelOkHttpExecutor.setOption("urlAuthOption", "http://127.0.0.1:" + server.getAddress().getPort() + "/myangel/auth");
    }

    @After
    public void tearDown() {
        server.stop(0);
        CryptKey.setPublicKeyServer(null);
    }

    @Test
    public void messageWithErrorCodeReachesErrorListenerAsStatusResponseException() throws Exception {
        replyStatus = 200;
        // HTTP status is 200, but the messages list holds a 409 after the 200. That code and its
        // description are expected to reach the listener.
        replyBody = "{\"messages\":[{\"code\":\"200\",\"description\":\"OK\"},{\"code\":\"409\",\"description\":\"Scadenza duplicata\"}],"
                + "\"responseProperties\":{\"responseData\":{\"listaMessaggi\":[]}}}";
        Scadenza scadenza = new Scadenza();
        scadenza.setNomeScadenza("Revisione");

        Outcome outcome = call(new CrudScadenzaExecutor(activity).save(scadenza));

        // The decrypted request shows that saving a new Scadenza is sent as createScadenza, with
        // the name in requestProperties.
        assertEquals("createScadenza", received.get().getServiceName());
        assertEquals("Revisione", received.get().getRequestProperties().get("nomeScadenza"));
        assertTrue(outcome.error instanceof StatusResponseException);
        assertEquals(409, outcome.status);
        assertEquals("Scadenza duplicata", outcome.error.getMessage());
    }

    @Test
    public void replyWithoutJsonKeepsItsErrorAndStatus() throws Exception {
        replyStatus = 503;
        // A non-JSON body with status 503: the listener must receive a MyAngelApiRuntimeException
        // and still see status 503.
        replyBody = "Service Unavailable";

        Outcome outcome = call(new CrudScadenzaExecutor(activity).save(new Scadenza()));

        // The exception's text is the failure message, so an unexpected type shows up in the
        // report.
        assertTrue(String.valueOf(outcome.error), outcome.error instanceof MyAngelApiRuntimeException);
        assertEquals(503, outcome.status);
    }

    /**
     * Filled by the error listener and read by the test thread only after done turns true.
     */
    private static class Outcome {
        Exception error;
        int status;
    }

    private Outcome call(MyAngelOkHttpExecutor<ScadenzaResponse> executor) throws Exception {
        final Outcome outcome = new Outcome();
        final AtomicReference<Boolean> done = new AtomicReference<>(false);
        executor.showSpinner(false);
        executor.error(new MyAngelOkHttpExecutor.MyAngeErrorListener<ScadenzaResponse>() {
            @Override
            public void onError(MyAngelOkHttpExecutor<ScadenzaResponse> requestResult, MyAngelResponse myAngelResponse, ScadenzaResponse response, Exception e, int statusCode) {
                outcome.error = e;
                outcome.status = statusCode;
                done.set(true);
            }
        });
        // Callbacks that reach the main looper run only when Robolectric idles it, which the loop
        // below does.
        executor.executeRequest();
        // Waits at most 20 s, idling the main looper and sleeping 20 ms per round; the listener
        // setting done ends the wait early.
        long end = System.currentTimeMillis() + 20000;
        while (!done.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the listener never fired, the test fails here instead of returning an empty Outcome.
        assertTrue("no answer from the executor", done.get());
        return outcome;
    }
}
