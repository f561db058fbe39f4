/*
 * Replacement backend server (stubs/server). It stands in for the app's backend server, which
 * cannot be had, and is written from the app's executors and their callers: it speaks the app's
 * wire protocol and does the services' work on state kept in memory, seeded from the plain data
 * files in stubs/server/data. It listens on the loopback address and the port of
 * URL_SERVER_MOBILE in stubs/settings/source.properties (the file the app's settings asset is made
 * from), with the free and auth paths of that file.
 *
 * Protocol: POST/PUT to the base URL, the service name inside the body {"json": <AES text>}
 * (session key from the mya-key header, RSA-wrapped with this server's public key; the handshake
 * body is encrypted with SYMMETRIC_KEY); GET to base/service with the query parameter body; the
 * UUID, userid, bundleId, service-name and public-key headers are encrypted with SYMMETRIC_KEY.
 * The reply is plain JSON: {"messages":[{code, description}], "responseProperties":
 * {"responseData": ..., "status": ...}}, with no message when it succeeds. Basic auth on the auth
 * URL: 401 when wrong or missing.
 *
 * Start, from the project's root (README): mvn -q -Dkotlin.compiler.daemon=false compile exec:java
 * -Dexec.mainClass=it.pellatec.myangel.server.MyAngelServer (argument: the project's root, default ".").
 */
package it.pellatec.myangel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

public class MyAngelServer {

    static final String HANDSHAKE = "exchangeKeys";

    final Properties settings = new Properties();
    final Store store;
    final ServerCrypt crypt;
    private final Map<String, Function<Req, JsonElement>> services = new LinkedHashMap<>();
    private final String freePath;
    private final String authPath;
    private final int port;
    private HttpServer http;

    /** @param projectDir the folder holding stubs/ (the project's root) */
    public MyAngelServer(File projectDir) throws Exception {
        try (Reader r = new InputStreamReader(new FileInputStream(new File(projectDir, "stubs/settings/source.properties")), StandardCharsets.UTF_8)) {
            settings.load(r);
        }
        URI base = URI.create(settings.getProperty("URL_SERVER_MOBILE").trim());
        port = base.getPort() > 0 ? base.getPort() : 80;
        freePath = path(settings.getProperty("URL_APPL_MYANGEL_MOBILE_FREE_CRYPT"));
        authPath = path(settings.getProperty("URL_APPL_MYANGEL_MOBILE_AUTH_CRYPT"));
        store = new Store(new File(projectDir, "stubs/server/data"));
        crypt = new ServerCrypt(settings.getProperty("SYMMETRIC_KEY").trim());
        new AccountServices(store).register(services);
        new CarServices(store).register(services);
        new AssistServices(store).register(services);
    }

    private static String path(String p) {
        p = p.trim();
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    public static void main(String[] args) throws Exception {
        MyAngelServer server = new MyAngelServer(new File(args.length > 0 ? args[0] : "."));
        server.start();
        System.out.println("Server listening on http://127.0.0.1:" + server.port + server.freePath + " and " + server.authPath);
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            reply = envelope(200, "OK", dispatch(ex));
        } catch (Req.Fail f) {
            status = f.code >= 400 && f.code < 600 && f.code != 506 ? f.code : 200;
            reply = envelope(f.code, f.getMessage(), f.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = envelope(500, String.valueOf(e.getMessage()), null);
        }
        byte[] bytes = Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The envelope the app's MyAngelResponse is parsed from. A successful reply carries no message:
     * the app reads any message of one as an error (StatisticsService).
     */
    static JsonObject envelope(int code, String description, JsonElement data) {
        JsonArray messages = new JsonArray();
        if (code / 100 != 2) {
            JsonObject message = new JsonObject();
            message.addProperty("code", String.valueOf(code));
            message.addProperty("description", description);
            messages.add(message);
        }
        JsonObject properties = new JsonObject();
        properties.add("responseData", data);
        properties.addProperty("status", code / 100 == 2 ? "ok" : "ko");
        JsonObject o = new JsonObject();
        o.add("messages", messages);
        o.add("responseProperties", properties);
        return o;
    }

    private JsonElement dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean auth;
        String rest;
        if (path.startsWith(authPath)) {
            auth = true;
            rest = path.substring(authPath.length());
        } else if (path.startsWith(freePath)) {
            auth = false;
            rest = path.substring(freePath.length());
        } else {
            throw new Req.Fail(404, "Percorso sconosciuto: " + path);
        }
        Store.User user = auth ? authenticate(ex.getRequestHeaders().getFirst("Authorization")) : null;
        String myaKey = ex.getRequestHeaders().getFirst("mya-key");
        String uuid = header(ex, "UUID");
        JsonObject request = new JsonObject();
        JsonObject props = new JsonObject();
        String service;
        if ("GET".equals(ex.getRequestMethod())) {
            service = rest.replace("/", "");
        } else {
            String json;
            try {
                JsonObject wrapper = Store.GSON.fromJson(read(ex.getRequestBody()), JsonObject.class);
                json = wrapper == null || !wrapper.has("json") ? null : wrapper.get("json").getAsString();
            } catch (RuntimeException e) {
                json = null;
            }
            if (json == null) {
                throw new Req.Fail(400, "Corpo della richiesta mancante");
            }
            request = HANDSHAKE.equals(header(ex, "service-name")) ? crypt.symmetricJson(json) : crypt.session(json, myaKey);
            service = request.has("serviceName") ? request.get("serviceName").getAsString() : "";
            JsonObject rp = request.getAsJsonObject("requestProperties");
            if (rp != null) {
                copy(rp, props);
                if (rp.get("body") instanceof JsonObject) {
                    copy(rp.getAsJsonObject("body"), props);
                }
            }
        }
        // the query parameters of any method travel as one parameter, body, with the session key
        String query = query(ex.getRequestURI().getRawQuery(), "body");
        if (query != null) {
            copy(crypt.session(query, myaKey), props);
        }
        if (HANDSHAKE.equals(service)) {
            return handshake(request, header(ex, "public-key"));
        }
        Function<Req, JsonElement> handler = services.get(service);
        if (handler == null) {
            throw new Req.Fail(404, "Servizio sconosciuto: " + service);
        }
        return handler.apply(new Req(service, props, request, user, uuid));
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue());
        }
    }

    private String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? null : crypt.symmetric(v);
    }

    private static String query(String rawQuery, String name) throws IOException {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Basic user:password of a known user, or 401. */
    Store.User authenticate(String authorization) {
        if (authorization != null && authorization.startsWith("Basic ")) {
            try {
                String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = pair.indexOf(':');
                Store.User u = colon < 0 ? null : store.users.get(pair.substring(0, colon));
                if (u != null && u.password.equals(pair.substring(colon + 1))) {
                    return u;
                }
            } catch (IllegalArgumentException e) {
                // not Base64: unauthorized like any wrong credential
            }
        }
        throw new Req.Fail(401, "Nome utente o password errati");
    }

    /** exchangeKeys: the server's public key, the pins and the update check for the app's version. */
    private JsonElement handshake(JsonObject request, String clientPublicKey) {
        if (clientPublicKey == null || clientPublicKey.isEmpty()) {
            throw new Req.Fail(400, "Chiave pubblica del client mancante");
        }
        JsonObject o = new JsonObject();
        o.addProperty("publicKeyServer", crypt.publicKey());
        JsonArray pins = new JsonArray();
        for (String pin : settings.getProperty("PINS", "").split("[,\\s]+")) {
            if (!pin.isEmpty() && !"none".equalsIgnoreCase(pin)) {
                pins.add(pin);
            }
        }
        o.add("pin", pins);
        String current = store.server.getProperty("CURRENT_VERSION");
        String app = request.has("applicationVersion") ? request.get("applicationVersion").getAsString() : "0";
        boolean older = compareVersions(app, current) < 0;
        JsonObject update = new JsonObject();
        update.addProperty("targetVersion", older ? current : app);
        update.addProperty("message", older ? "È disponibile la versione " + current + " dell'app: aggiornala dallo store." : "");
        update.addProperty("force_update", older && number(app.split("\\."), 0) < Integer.parseInt(store.server.getProperty("MINIMUM_MAJOR_VERSION")));
        o.add("checkForUpdate", update);
        return o;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
