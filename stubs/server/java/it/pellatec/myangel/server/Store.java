/*
 * Part of the replacement backend server in stubs/server (it stands in for the app's backend,
 * which cannot be had): the server's state, kept in memory while it runs, seeded from the plain
 * data files in stubs/server/data, and the JSON forms of users and cars that the app reads.
 */
package it.pellatec.myangel.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class Store {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The services a box device gives a car (keys of the app's ServiceProdottoAuto). */
    static final String[] BOX_SERVICES = {"find_my_car", "statistics", "stile_di_guida", "esperto_sul_posto"};
    static final String PROVIDER = "octo";

    final Properties server = new Properties();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Car> cars = new LinkedHashMap<>();
    final Map<String, List<String[]>> vehicles = new LinkedHashMap<>();
    final List<String[]> agenzie;
    final List<String[]> carrozzerie;
    final List<String[]> stations;
    final List<String[]> trips;
    final List<String[]> periti;
    final List<String[]> clienti;
    final Map<String, ShareCode> shareCodes = new LinkedHashMap<>();
    final Map<Long, JsonObject> scadenze = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> notifiche = new LinkedHashMap<>();
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    private long nextId = 1;

    Store(File dataDir) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dataDir, "server.properties")), StandardCharsets.UTF_8)) {
            server.load(r);
        }
        for (String[] v : csv(dataDir, "vehicles.csv")) {
            vehicles.computeIfAbsent(v[0].toUpperCase(Locale.ROOT), k -> new ArrayList<>()).add(v);
        }
        agenzie = csv(dataDir, "agenzie.csv");
        carrozzerie = csv(dataDir, "carrozzerie.csv");
        stations = csv(dataDir, "stations.csv");
        trips = csv(dataDir, "trips.csv");
        periti = csv(dataDir, "periti.csv");
        clienti = csv(dataDir, "clienti.csv");
        for (String[] u : csv(dataDir, "users.csv")) {
            User user = new User(u[0], u[1], u[2]);
            user.name = u[3];
            user.surname = u[4];
            user.email = u[5];
            user.codiceFiscale = u[6];
            user.partitaIva = u[7];
            user.numeroPolizza = u[8];
            user.phone = u[9];
            user.codiceAgenzia = u[10];
            users.put(user.userid, user);
            for (String plate : u[11].split(",")) {
                if (!plate.isEmpty()) {
                    addCar(user, plate, null, false);
                }
            }
        }
    }

    /** Rows of a data file: ';'-separated, '#' lines are comments, empty cells kept. */
    static List<String[]> csv(File dir, String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.split(";", -1));
            }
        }
        return rows;
    }

    long newId() {
        return nextId++;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date());
    }

    User userByCodiceFiscale(String cf) {
        for (User u : users.values()) {
            if (cf.equalsIgnoreCase(u.codiceFiscale) || cf.equalsIgnoreCase(u.partitaIva)) {
                return u;
            }
        }
        return null;
    }

    /** The insurer's customer with this codice fiscale or partita IVA (and policy, when given), or null. */
    String[] cliente(String codice, String polizza) {
        for (String[] c : clienti) {
            if (c[0].equalsIgnoreCase(codice) && (polizza == null || polizza.isEmpty() || c[1].replaceFirst("^0+", "").equalsIgnoreCase(polizza.replaceFirst("^0+", "")))) {
                return c;
            }
        }
        return null;
    }

    /** Registers a car for its owner; what the server knows of the plate fills what the app left out. */
    Car addCar(User owner, String plate, JsonObject dati, boolean byUser) {
        Car car = new Car(plate.toUpperCase(Locale.ROOT), owner.userid);
        List<String[]> known = vehicles.get(car.plate);
        if (known != null) {
            String[] v = known.get(0);
            car.tipo = v[1];
            car.marca = v[2];
            car.modello = v[3];
            car.idDevice = v[5];
            if (!v[6].isEmpty()) {
                car.lat = Double.parseDouble(v[6]);
                car.lng = Double.parseDouble(v[7]);
                car.address = v[8];
                car.positionDate = new Date(System.currentTimeMillis() - 3600_000L);
            }
        }
        if (dati != null) {
            car.marca = text(dati, "marca", car.marca);
            car.modello = text(dati, "modello", car.modello);
        }
        if (car.idDevice != null && !car.idDevice.isEmpty()) {
            for (String s : BOX_SERVICES) {
                car.services.add(s);
            }
        }
        car.addByUser = byUser;
        car.polizza = owner.numeroPolizza;
        cars.put(car.plate, car);
        return car;
    }

    static String text(JsonObject o, String key, String otherwise) {
        return o.has(key) && o.get(key).isJsonPrimitive() && !o.get(key).getAsString().isEmpty() ? o.get(key).getAsString() : otherwise;
    }

    Car car(String plate) {
        Car car = plate == null ? null : cars.get(plate.toUpperCase(Locale.ROOT));
        if (car == null) {
            throw new Req.Fail(404, "Veicolo non trovato: " + plate);
        }
        return car;
    }

    Car carByDevice(String idDevice) {
        for (Car c : cars.values()) {
            if (c.idDevice != null && !c.idDevice.isEmpty() && c.idDevice.equals(idDevice)) {
                return c;
            }
        }
        return null;
    }

    /** A notification for an event the server saw, newest first in the user's list. */
    void notify(String userid, String categoria, String title, String message, Map<String, String> data) {
        JsonObject n = new JsonObject();
        n.addProperty("id", newId());
        n.addProperty("creationTime", System.currentTimeMillis());
        n.addProperty("sender", "MyAngel");
        n.addProperty("message", message);
        n.addProperty("categoria", categoria);
        n.addProperty("title", title);
        n.add("data", GSON.toJsonTree(data));
        n.addProperty("letto", false);
        notifiche.computeIfAbsent(userid, k -> new ArrayList<>()).add(0, n);
    }

    // ---- JSON forms the app reads ----

    /** The Utente of loginMobile: anagrafica, agencies and the user's products. */
    JsonObject utente(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("tableId", u.id);
        JsonObject anagrafica = new JsonObject();
        anagrafica.addProperty("type", u.type);
        anagrafica.addProperty("userid", u.userid);
        anagrafica.addProperty("name", u.name);
        anagrafica.addProperty("surname", u.surname);
        anagrafica.addProperty("email", u.email);
        anagrafica.addProperty("codiceFiscale", u.codiceFiscale);
        anagrafica.addProperty("partitaIva", u.partitaIva);
        anagrafica.addProperty("validatedPhone", u.phone != null && !u.phone.isEmpty());
        anagrafica.addProperty("validatedPhones", u.phone);
        o.add("anagrafica", anagrafica);
        JsonArray agenzieUtente = new JsonArray();
        for (String[] ag : agenzie) {
            if (ag[1].equalsIgnoreCase(u.codiceAgenzia)) {
                // the user's agency as the app's Agenzia reads it
                JsonObject agenzia = new JsonObject();
                agenzia.addProperty("id_agenzia", Long.parseLong(ag[0]));
                agenzia.addProperty("codiceAgenzia", ag[1]);
                agenzia.addProperty("description", ag[2]);
                agenzia.addProperty("mandato", ag[3]);
                agenzia.addProperty("address", ag[4]);
                agenzia.addProperty("completeAddress", ag[4] + ", " + ag[5] + " " + ag[6]);
                agenzia.addProperty("cap", ag[5]);
                agenzia.addProperty("city", ag[6]);
                agenzia.addProperty("telefono", ag[7]);
                agenzia.addProperty("email", ag[8]);
                agenzia.addProperty("fax", ag[9]);
                agenzia.addProperty("id_polizza", u.numeroPolizza);
                JsonObject position = new JsonObject();
                position.addProperty("lat", Double.parseDouble(ag[10]));
                position.addProperty("lng", Double.parseDouble(ag[11]));
                agenzia.add("localization", position);
                agenzieUtente.add(agenzia);
            }
        }
        o.add("agenzie", agenzieUtente);
        o.add("prodotti", autoModels(ownCars(u), u, false));
        JsonObject social = social(u);
        o.add("prodottiCondivisiConMe", social.get("beniCondivisiConMe"));
        o.add("prodottiCondivisiDaMe", social.get("beniCondivisiDaMe"));
        return o;
    }

    /** The body of getSocialData: cars shared with the user and the user's cars shared with others
     *  (accepted, or with a share code still pending). */
    JsonObject social(User u) {
        List<Car> withMe = new ArrayList<>();
        List<Car> byMe = new ArrayList<>();
        for (Car c : cars.values()) {
            if (c.followers.containsKey(u.userid)) {
                withMe.add(c);
            }
            if (c.owner.equals(u.userid) && (!c.followers.isEmpty() || hasPendingCode(c))) {
                byMe.add(c);
            }
        }
        JsonObject body = new JsonObject();
        body.add("beniCondivisiConMe", autoModels(withMe, u, false));
        body.add("beniCondivisiDaMe", autoModels(byMe, u, true));
        return body;
    }

    private boolean hasPendingCode(Car c) {
        for (ShareCode sc : shareCodes.values()) {
            if (sc.plate.equals(c.plate)) {
                return true;
            }
        }
        return false;
    }

    List<Car> ownCars(User u) {
        List<Car> own = new ArrayList<>();
        for (Car c : cars.values()) {
            if (c.owner.equals(u.userid)) {
                own.add(c);
            }
        }
        return own;
    }

    private JsonObject autoModels(List<Car> list, User viewer, boolean withFollowers) {
        JsonArray models = new JsonArray();
        for (Car c : list) {
            models.add(autoModel(c, viewer, withFollowers));
        }
        JsonObject o = new JsonObject();
        o.add("autoModels", models);
        return o;
    }

    /**
     * A car as the viewer sees it: the owner sees all its services and pending codes. listaFollowers
     * holds the other side of a share, as the app reads it: for a car shared with the viewer, its
     * owner with the services shared; for the owner, the followers, in its list of shared cars only.
     */
    JsonObject autoModel(Car c, User viewer, boolean withFollowers) {
        boolean owner = viewer == null || c.owner.equals(viewer.userid);
        JsonObject o = new JsonObject();
        o.addProperty("id_device", c.idDevice);
        o.addProperty("id_polizza", c.polizza);
        o.addProperty("plate", c.plate);
        o.addProperty("marca", c.marca);
        o.addProperty("modello", c.modello);
        o.addProperty("owner", c.owner);
        o.addProperty("tipologiaVeicolo", "MOTOCICLO".equals(c.tipo) ? "Motociclo" : "Autovettura");
        o.addProperty("addByUser", c.addByUser);
        if (c.positionDate != null) {
            o.addProperty("latitude", c.lat);
            o.addProperty("longitude", c.lng);
            o.addProperty("address", c.address);
        }
        o.add("service_enabled", services(c, owner ? c.services : c.followers.get(viewer.userid).services));
        List<Follow> others = new ArrayList<>();
        if (!owner) {
            Follow mine = c.followers.get(viewer.userid);
            Follow byOwner = new Follow();
            byOwner.userid = c.owner;
            User carOwner = users.get(c.owner);
            byOwner.nome = carOwner.name;
            byOwner.cognome = carOwner.surname;
            byOwner.dataAccettazione = mine.dataAccettazione;
            byOwner.services.addAll(mine.services);
            others.add(byOwner);
        } else if (withFollowers) {
            others.addAll(c.followers.values());
        }
        JsonArray followers = new JsonArray();
        for (Follow f : others) {
            JsonObject fo = new JsonObject();
            fo.addProperty("userid", f.userid);
            fo.addProperty("nome", f.nome);
            fo.addProperty("cognome", f.cognome);
            fo.addProperty("dataAccettazione", f.dataAccettazione);
            fo.add("service_enabled", services(c, f.services));
            followers.add(fo);
        }
        o.add("listaFollowers", followers);
        JsonArray pending = new JsonArray();
        if (owner) {
            for (ShareCode sc : shareCodes.values()) {
                if (sc.plate.equals(c.plate)) {
                    pending.add(sc.json(this, c));
                }
            }
        }
        o.add("listaPendingCode", pending);
        return o;
    }

    /** A ServiceProdottoAuto holding the given services of the car. */
    JsonObject services(Car c, Set<String> keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            JsonObject s = new JsonObject();
            s.addProperty("id_provider", PROVIDER);
            s.addProperty("id_device", c.idDevice);
            s.addProperty("enable", true);
            if ("find_my_car".equals(key)) {
                s.addProperty("label", "Find my car");
                s.addProperty("process_timeout", "120");
            } else if ("esperto_sul_posto".equals(key)) {
                s.addProperty("label", "Esperto sul posto");
            }
            o.add(key, s);
        }
        return o;
    }

    /** An agency or body-shop row as the app's TrovaACMapMarkerItemResponse / Agenzia. */
    static JsonObject agenzia(String[] r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(r[0]));
        o.addProperty("codiceAgenzia", r[1]);
        o.addProperty("descrizione", r[2]);
        o.addProperty("mandato", r[3]);
        o.addProperty("indirizzo", r[4]);
        o.addProperty("cap", r[5]);
        o.addProperty("comune", r[6]);
        o.addProperty("phone", r[7]);
        o.addProperty("email", r[8]);
        o.addProperty("fax", r[9]);
        o.addProperty("lat", Double.parseDouble(r[10]));
        o.addProperty("lng", Double.parseDouble(r[11]));
        return o;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static class User {
        final long id;
        final String userid;
        String password;
        String type;
        String name, surname, email, codiceFiscale, partitaIva, numeroPolizza, phone, codiceAgenzia;

        private static long ids = 100;

        User(String userid, String password, String type) {
            this.id = ids++;
            this.userid = userid;
            this.password = password;
            this.type = type;
        }
    }

    static class Car {
        final String plate;
        final String owner;
        String tipo = "AUTOVETTURA", marca, modello, idDevice, polizza, address;
        double lat, lng;
        Date positionDate;
        boolean addByUser;
        /** Set by findMyCar start: the box is asked for a new fix, which the next poll gets. */
        boolean fixRequested;
        final Set<String> services = new LinkedHashSet<>();
        final Map<String, Follow> followers = new LinkedHashMap<>();

        Car(String plate, String owner) {
            this.plate = plate;
            this.owner = owner;
        }
    }

    static class Follow {
        String userid, nome, cognome, dataAccettazione;
        final Set<String> services = new LinkedHashSet<>();
    }

    static class ShareCode {
        String codice, plate, owner, dataCreazione;
        final Set<String> services = new LinkedHashSet<>();

        JsonObject json(Store store, Car c) {
            JsonObject o = new JsonObject();
            o.addProperty("codice", codice);
            o.addProperty("dataCreazione", dataCreazione);
            o.add("listaServizi", store.services(c, services));
            return o;
        }
    }
}
