/*
 * Stand-in for the Google Directions web service (GET .../directions/json), which these machines
 * cannot reach; the app asks it for the expert's route (MapPathCalculator). It answers with one
 * route of one leg and one straight step from origin to destination: the distance along the
 * great circle, the duration at an average speed of the travel mode, and the two points as an
 * encoded polyline. It listens on the loopback address, port and path of URL_GOOGLE_DIRECTIONS in
 * stubs/settings/source.properties, the setting the app reads the service's URL from.
 *
 * Start: java ... it.pellatec.myangel.directions.DirectionsServer [project dir]
 */
package it.pellatec.myangel.directions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class DirectionsServer {

    private static final double EARTH_RADIUS_M = 6371000;
    private final URI url;
    private HttpServer http;

    /** @param projectDir the folder holding stubs/ (the project's root) */
    public DirectionsServer(File projectDir) throws IOException {
        Properties settings = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(new File(projectDir, "stubs/settings/source.properties")), StandardCharsets.UTF_8)) {
            settings.load(r);
        }
        url = URI.create(settings.getProperty("URL_GOOGLE_DIRECTIONS").trim());
    }

    public static void main(String[] args) throws IOException {
        DirectionsServer server = new DirectionsServer(new File(args.length > 0 ? args[0] : "."));
        server.start();
        System.out.println("Directions listening on " + server.url);
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
        http.createContext(url.getPath(), this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String body;
        try {
            body = route(point(q.get("origin")), point(q.get("destination")), q.get("mode"), q.get("key"));
        } catch (RuntimeException e) {
            body = "{\"status\":\"INVALID_REQUEST\",\"error_message\":\"" + e.getMessage() + "\",\"routes\":[]}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "lat,lng" in degrees. */
    private static double[] point(String text) {
        if (text == null) {
            throw new IllegalArgumentException("origin and destination are required");
        }
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    static String route(double[] from, double[] to, String mode, String key) {
        if (key == null || key.isEmpty()) {
            return "{\"status\":\"REQUEST_DENIED\",\"error_message\":\"The provided API key is invalid.\",\"routes\":[]}";
        }
        double metres = distance(from, to);
        long seconds = Math.round(metres / (kmh(mode) / 3.6));
        String distance = textValue(String.format(Locale.ITALIAN, "%.1f km", metres / 1000), Math.round(metres));
        String duration = textValue(Math.max(1, Math.round(seconds / 60.0)) + " min", seconds);
        String ends = "\"start_location\":" + latLng(from) + ",\"end_location\":" + latLng(to);
        String step = "{\"distance\":" + distance + ",\"duration\":" + duration + "," + ends
                + ",\"polyline\":{\"points\":\"" + encode(from, to).replace("\\", "\\\\") + "\"},\"travel_mode\":\""
                + (mode == null ? "DRIVING" : mode.toUpperCase(Locale.ROOT)) + "\"}";
        String leg = "{\"distance\":" + distance + ",\"duration\":" + duration + "," + ends + ",\"steps\":[" + step + "]}";
        return "{\"status\":\"OK\",\"routes\":[{\"summary\":\"Percorso diretto\",\"legs\":[" + leg + "]}]}";
    }

    /** Average speed of the travel mode, km/h. */
    private static double kmh(String mode) {
        if ("walking".equals(mode)) {
            return 5;
        }
        if ("bicycling".equals(mode)) {
            return 15;
        }
        return "transit".equals(mode) ? 25 : 40;
    }

    private static String textValue(String text, long value) {
        return "{\"text\":\"" + text + "\",\"value\":" + value + "}";
    }

    private static String latLng(double[] p) {
        return "{\"lat\":" + p[0] + ",\"lng\":" + p[1] + "}";
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }

    /** Encoded polyline of the points (1e-5 degree steps, each coordinate a delta from the last). */
    static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            number(lat - lastLat, out);
            number(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void number(long delta, StringBuilder out) {
        long v = delta < 0 ? ~(delta << 1) : delta << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
