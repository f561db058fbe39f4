/*
 * Part of the replacement backend server in stubs/server (it stands in for the app's backend,
 * which cannot be had): cars and their services. The user's cars (add, remove, models by plate),
 * sharing them (share codes, accepting, followers' services), deadlines, notifications, find my
 * car, service tracking and the driving statistics computed from the trips of the car's box.
 */
package it.pellatec.myangel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;

class CarServices {

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, JsonObject> tracks = new LinkedHashMap<>();

    CarServices(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<Req, JsonElement>> s) {
        s.put("getSocialData", this::socialData);
        s.put("addVeicolo", this::addVeicolo);
        s.put("removeVeicolo", this::removeVeicolo);
        s.put("getListaModelliByTarga", this::modelli);
        s.put("getDatiTecniciByTarga", this::modelli);
        s.put("shareServices", this::share);
        s.put("acceptServices", this::accept);
        s.put("updateServices", this::updateServices);
        s.put("removeServices", this::removeServices);
        s.put("removeShareCode", this::removeShareCode);
        s.put("listScadenze", this::listScadenze);
        s.put("createScadenza", r -> saveScadenza(r, false));
        s.put("updateScadenza", r -> saveScadenza(r, true));
        s.put("removeScadenza", this::removeScadenza);
        s.put("getScadenza", this::getScadenza);
        s.put("listNotifiche", this::listNotifiche);
        s.put("readNotifica", this::readNotifica);
        s.put("findMyCar", this::findMyCar);
        s.put("startTrackService", this::startTrack);
        s.put("endTrackService", this::endTrack);
        s.put("statistics", this::statistics);
    }

    /** A reply of the social services: listaMessaggi holds {messaggio} objects; empty = done. */
    private static JsonObject social(String... messages) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (String m : messages) {
            JsonObject message = new JsonObject();
            message.addProperty("messaggio", m);
            list.add(message);
        }
        o.add("listaMessaggi", list);
        return o;
    }

    /** A reply of the CRUD services: listaMessaggi holds plain strings; empty = done. */
    private static JsonObject crud(String... messages) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (String m : messages) {
            list.add(m);
        }
        o.add("listaMessaggi", list);
        return o;
    }

    private JsonElement socialData(Req r) {
        JsonObject o = social();
        o.add("body", store.social(r.me()));
        return o;
    }

    private Store.Car ownCar(Req r, String plate) {
        Store.Car car = store.car(plate);
        if (!car.owner.equals(r.me().userid)) {
            throw new Req.Fail(403, "Il veicolo " + car.plate + " non appartiene all'utente");
        }
        return car;
    }

    private JsonElement addVeicolo(Req r) {
        String plate = r.need("targa").toUpperCase(Locale.ROOT).replace(" ", "");
        if (!plate.matches("[A-Z0-9]{5,8}")) {
            return crud("Targa non valida: " + plate);
        }
        if (store.cars.containsKey(plate)) {
            return crud("La targa " + plate + " è già associata a un utente");
        }
        Store.Car car = store.addCar(r.me(), plate, r.obj("datiVeicolo"), true);
        JsonObject o = crud();
        o.add("veicolo", store.autoModel(car, r.me(), false));
        return o;
    }

    private JsonElement removeVeicolo(Req r) {
        Store.Car car = store.cars.get(r.need("targa").toUpperCase(Locale.ROOT));
        if (car == null || !car.owner.equals(r.me().userid)) {
            return crud("Veicolo non trovato tra quelli dell'utente");
        }
        store.cars.remove(car.plate);
        store.shareCodes.values().removeIf(c -> c.plate.equals(car.plate));
        for (Store.Follow f : car.followers.values()) {
            store.notify(f.userid, "CONDIVISIONE", "Condivisione terminata", "L'auto " + car.plate + " non è più condivisa con te", Collections.singletonMap("targa", car.plate));
        }
        JsonObject o = crud();
        o.add("veicolo", store.autoModel(car, r.me(), false));
        return o;
    }

    /** Models the server knows for a plate (vehicles.csv), of the requested vehicle kind; maybe none. */
    private JsonElement modelli(Req r) {
        String plate = r.need("targa").toUpperCase(Locale.ROOT);
        String kind = r.str("aniaType");
        JsonArray list = new JsonArray();
        for (String[] v : store.vehicles.getOrDefault(plate, Collections.emptyList())) {
            if (kind == null || kind.isEmpty() || kind.equalsIgnoreCase(v[1])) {
                JsonObject m = new JsonObject();
                m.addProperty("targa", plate);
                m.addProperty("marca", v[2]);
                m.addProperty("modello", v[3]);
                list.add(m);
            }
        }
        JsonObject o = new JsonObject();
        o.add("listaModelli", list);
        return o;
    }

    /** The service keys of a listaServizi (TypeServiceModel.key) that the car has. */
    private static Set<String> services(Req r, Store.Car car) {
        Set<String> keys = new LinkedHashSet<>();
        if (r.props.get("listaServizi") instanceof JsonArray) {
            for (JsonElement e : r.props.getAsJsonArray("listaServizi")) {
                JsonObject s = e.getAsJsonObject();
                String key = s.has("key") ? s.get("key").getAsString() : null;
                if (key != null && car.services.contains(key)) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    private JsonElement share(Req r) {
        Store.Car car = ownCar(r, r.need("identificativoBene"));
        Set<String> keys = services(r, car);
        if (keys.isEmpty()) {
            return social("Nessuno dei servizi scelti è attivo su questo veicolo");
        }
        Store.ShareCode code = new Store.ShareCode();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        code.codice = sb.toString();
        code.plate = car.plate;
        code.owner = car.owner;
        code.dataCreazione = Store.now();
        code.services.addAll(keys);
        store.shareCodes.put(code.codice, code);
        JsonObject o = social();
        o.add("codiceCondivisione", code.json(store, car));
        o.addProperty("messaggioCondivisione", "Ti ho condiviso i servizi della mia auto " + car.plate
                + ": inserisci il codice " + code.codice + " nell'app per attivarli.");
        return o;
    }

    private JsonElement accept(Req r) {
        Store.User me = r.me();
        Store.ShareCode code = store.shareCodes.get(r.need("codiceCondivisione").toUpperCase(Locale.ROOT));
        if (code == null) {
            throw new Req.Fail(404, "Codice di condivisione non valido", social("Codice di condivisione non valido"));
        }
        if (code.owner.equals(me.userid)) {
            throw new Req.Fail(409, "Non puoi accettare un codice di una tua auto", social("Non puoi accettare un codice di una tua auto"));
        }
        Store.Car car = store.car(code.plate);
        Store.Follow f = new Store.Follow();
        f.userid = me.userid;
        f.nome = r.str("nomeFlr") != null ? r.str("nomeFlr") : me.name;
        f.cognome = r.str("cognomeFlr") != null ? r.str("cognomeFlr") : me.surname;
        f.dataAccettazione = Store.now();
        f.services.addAll(code.services);
        car.followers.put(me.userid, f);
        store.shareCodes.remove(code.codice);
        store.notify(car.owner, "CONDIVISIONE", "Condivisione accettata",
                f.nome + " " + f.cognome + " ha accettato la condivisione della tua auto " + car.plate,
                Collections.singletonMap("targa", car.plate));
        JsonObject o = social();
        o.add("datiBene", store.autoModel(car, me, false));
        return o;
    }

    private Store.Follow follow(Store.Car car, String follower) {
        Store.Follow f = follower == null ? null : car.followers.get(follower);
        if (f == null) {
            throw new Req.Fail(404, "Follower non trovato", social("Follower non trovato"));
        }
        return f;
    }

    private JsonElement updateServices(Req r) {
        Store.Car car = ownCar(r, r.need("identificativoBene"));
        Store.Follow f = follow(car, r.str("userIdFlr"));
        f.services.clear();
        f.services.addAll(services(r, car));
        store.notify(f.userid, "CONDIVISIONE", "Servizi aggiornati", "Sono cambiati i servizi condivisi con te dell'auto " + car.plate,
                Collections.singletonMap("targa", car.plate));
        return social();
    }

    /** removeServices: the owner stops a follower, or a follower stops following. */
    private JsonElement removeServices(Req r) {
        Store.User me = r.me();
        Store.Car car = store.car(r.need("identificativoBene"));
        String follower = car.owner.equals(me.userid) ? r.str("userIdFlr") : me.userid;
        follow(car, follower);
        car.followers.remove(follower);
        String other = car.owner.equals(me.userid) ? follower : car.owner;
        store.notify(other, "CONDIVISIONE", "Condivisione terminata", "La condivisione dell'auto " + car.plate + " è terminata",
                Collections.singletonMap("targa", car.plate));
        return social();
    }

    private JsonElement removeShareCode(Req r) {
        Store.ShareCode code = store.shareCodes.get(r.need("codiceCondivisione").toUpperCase(Locale.ROOT));
        if (code == null || !code.owner.equals(r.me().userid)) {
            throw new Req.Fail(404, "Codice di condivisione non trovato", social("Codice di condivisione non trovato"));
        }
        store.shareCodes.remove(code.codice);
        return social();
    }

    // ---- deadlines ----

    private JsonObject scadenza(Req r, String idKey) {
        JsonObject s = store.scadenze.get(r.id(idKey));
        if (s == null || !r.me().userid.equals(s.get("userid").getAsString())) {
            return null;
        }
        return s;
    }

    private JsonElement listScadenze(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject s : store.scadenze.values()) {
            if (r.me().userid.equals(s.get("userid").getAsString())) {
                mine.add(s);
            }
        }
        mine.sort((a, b) -> Long.compare(a.get("dataScadenza").getAsLong(), b.get("dataScadenza").getAsLong()));
        JsonObject groups = new JsonObject();
        JsonArray all = new JsonArray();
        for (JsonObject s : mine) {
            all.add(s);
            String plate = Store.text(s, "targa", null);
            if (plate != null) {
                if (!groups.has(plate)) {
                    groups.add(plate, new JsonArray());
                }
                groups.getAsJsonArray(plate).add(s);
            }
        }
        JsonObject scadenze = new JsonObject();
        scadenze.add("Tutte", all);
        for (Map.Entry<String, JsonElement> e : groups.entrySet()) {
            scadenze.add(e.getKey(), e.getValue());
        }
        JsonObject o = crud();
        o.add("scadenze", scadenze);
        return o;
    }

    private JsonElement saveScadenza(Req r, boolean update) {
        for (String key : new String[]{"nomeScadenza", "dataScadenza"}) {
            if (r.str(key) == null || r.str(key).isEmpty()) {
                return crud("Campo obbligatorio mancante: " + key);
            }
        }
        try {
            Long.parseLong(r.str("dataScadenza"));
        } catch (NumberFormatException e) {
            return crud("Data di scadenza non valida");
        }
        JsonObject s = r.props.deepCopy();
        s.remove("provider");
        if (update) {
            if (scadenza(r, "id") == null) {
                return crud("Scadenza non trovata");
            }
        } else {
            s.addProperty("id", store.newId());
        }
        s.addProperty("userid", r.me().userid);
        store.scadenze.put(s.get("id").getAsLong(), s);
        JsonObject o = crud();
        o.add("scadenza", s);
        return o;
    }

    private JsonElement removeScadenza(Req r) {
        JsonObject s = scadenza(r, "id");
        if (s == null) {
            return crud("Scadenza non trovata");
        }
        store.scadenze.remove(s.get("id").getAsLong());
        JsonObject o = crud();
        o.add("scadenza", s);
        return o;
    }

    private JsonElement getScadenza(Req r) {
        JsonObject s = scadenza(r, "id");
        if (s == null) {
            return crud("Scadenza non trovata");
        }
        JsonObject o = crud();
        o.add("scadenza", s);
        return o;
    }

    // ---- notifications ----

    /** listNotifiche: one page (page from 0) of the user's notifications, newest first. */
    private JsonElement listNotifiche(Req r) {
        List<JsonObject> all = store.notifiche.getOrDefault(r.me().userid, Collections.emptyList());
        int page = r.str("page") == null ? 0 : (int) r.num("page");
        int size = r.str("size") == null ? 25 : (int) r.num("size");
        if (page < 0 || size <= 0) {
            throw new Req.Fail(400, "Pagina non valida");
        }
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            content.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("number", page);
        o.addProperty("size", size);
        o.addProperty("totalElements", all.size());
        o.addProperty("totalPages", (all.size() + size - 1) / size);
        o.addProperty("first", page == 0);
        o.addProperty("last", (long) (page + 1) * size >= all.size());
        return o;
    }

    private JsonElement readNotifica(Req r) {
        long id = r.id("idMessage");
        for (JsonObject n : store.notifiche.getOrDefault(r.me().userid, Collections.emptyList())) {
            if (n.get("id").getAsLong() == id) {
                n.addProperty("letto", true);
                return new JsonObject();
            }
        }
        throw new Req.Fail(404, "Notifica non trovata");
    }

    // ---- find my car, tracking, statistics ----

    /** The car of a box device, if the user may use the service on it (owner, or follower with it). */
    private Store.Car deviceCar(Req r, String idDevice, String service) {
        Store.Car car = store.carByDevice(idDevice);
        if (car == null) {
            throw new Req.Fail(506, "Nessun veicolo associato al dispositivo " + idDevice);
        }
        Store.User me = r.me();
        Store.Follow f = car.followers.get(me.userid);
        boolean allowed = car.owner.equals(me.userid) ? car.services.contains(service) : f != null && f.services.contains(service);
        if (!allowed || (r.str("provider") != null && !Store.PROVIDER.equals(r.str("provider")))) {
            throw new Req.Fail(506, "Servizio non attivo su questo veicolo");
        }
        return car;
    }

    static String iso(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    /**
     * findMyCar: update=true asks the box for a new fix and answers the last known one; the polls
     * (update=false) get the new fix, with a later date, once the box has sent it.
     */
    private JsonElement findMyCar(Req r) {
        Store.Car car = deviceCar(r, r.need("key"), "find_my_car");
        if (car.positionDate == null) {
            throw new Req.Fail(506, "Posizione del veicolo non ancora disponibile");
        }
        if (r.flag("update")) {
            car.fixRequested = true;
        } else if (car.fixRequested) {
            car.fixRequested = false;
            car.positionDate = new Date(Math.max(System.currentTimeMillis(), car.positionDate.getTime() + 1000));
        }
        JsonObject o = new JsonObject();
        o.addProperty("date", iso(car.positionDate));
        o.addProperty("latitude", car.lat);
        o.addProperty("longitude", car.lng);
        o.addProperty("address", car.address);
        o.addProperty("targa", car.plate);
        return o;
    }

    private JsonElement startTrack(Req r) {
        Store.Car car = store.car(r.need("targa"));
        JsonObject t = new JsonObject();
        t.addProperty("id", store.newId());
        t.addProperty("userid", r.me().userid);
        t.addProperty("targa", car.plate);
        t.addProperty("provider", r.str("provider"));
        t.addProperty("nomeServizio", r.need("nomeServizio"));
        t.addProperty("dataInizio", Store.now());
        t.addProperty("stato", "IN_CORSO");
        tracks.put(t.get("id").getAsLong(), t);
        JsonObject o = new JsonObject();
        o.add("payload", t);
        return o;
    }

    /** endTrackService: closes a track; a find-my-car track ended OK confirms the car's position now. */
    private JsonElement endTrack(Req r) {
        JsonObject t = tracks.get(r.id("id"));
        if (t == null || !"IN_CORSO".equals(t.get("stato").getAsString())) {
            throw new Req.Fail(404, "Tracciamento non trovato o già chiuso");
        }
        String esito = r.need("esito");
        t.addProperty("stato", esito);
        t.addProperty("dataFine", Store.now());
        if (r.str("stackTrace") != null) {
            t.addProperty("stackTrace", r.str("stackTrace"));
        }
        Store.Car car = store.cars.get(t.get("targa").getAsString());
        if ("OK".equals(esito) && car != null && car.positionDate != null && t.get("nomeServizio").getAsString().contains("find")) {
            car.positionDate = new Date();
        }
        return t;
    }

    /** statistics: computed from the box's trips (trips.csv) of the last week, month or year. */
    private JsonElement statistics(Req r) {
        Store.Car car = deviceCar(r, r.need("username"), "statistics");
        String type = r.need("targa");
        int days = "weeks".equals(type) ? 7 : "months".equals(type) ? 30 : "years".equals(type) ? 365 : -1;
        if (days < 0) {
            throw new Req.Fail(400, "Periodo non valido: " + type);
        }
        double km = 0, city = 0, extra = 0, highway = 0, score = 0;
        int minutes = 0, night = 0, count = 0, lastDaysAgo = Integer.MAX_VALUE;
        for (String[] t : store.trips) {
            int daysAgo = Integer.parseInt(t[1]);
            if (t[0].equals(car.idDevice) && daysAgo < days) {
                int hour = Integer.parseInt(t[2]);
                int m = Integer.parseInt(t[3]);
                minutes += m;
                night += hour >= 21 || hour < 6 ? m : 0;
                km += Double.parseDouble(t[4]);
                city += m * Double.parseDouble(t[5]);
                extra += m * Double.parseDouble(t[6]);
                highway += m * Double.parseDouble(t[7]);
                score += m * Double.parseDouble(t[8]);
                lastDaysAgo = Math.min(lastDaysAgo, daysAgo);
                count++;
            }
        }
        if (count == 0) {
            throw new Req.Fail(404, "Al momento non ci sono statistiche disponibili per questo veicolo");
        }
        long scoreValue = Math.round(score / minutes);
        JsonObject o = new JsonObject();
        o.addProperty("totalMileage", String.format(Locale.ROOT, "%.1f km", km));
        o.addProperty("driveInCar", hours(minutes));
        o.addProperty("nightlyDrivingTime", hours(night));
        o.addProperty("dailyDrivingTime", hours(minutes - night));
        o.addProperty("cityDrivingTimePercentage", String.format(Locale.ROOT, "%.1f", city / minutes));
        o.addProperty("extraUrbanDrivingTimePercentage", String.format(Locale.ROOT, "%.1f", extra / minutes));
        o.addProperty("highwayDrivingTimePercentage", String.format(Locale.ROOT, "%.1f", highway / minutes));
        o.addProperty("lastModified", new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(new Date(System.currentTimeMillis() - lastDaysAgo * 86_400_000L)));
        o.addProperty("scoreTelematico", scoreValue >= 80 ? "1" : scoreValue >= 60 ? "2" : "3");
        o.addProperty("scoreValue", String.valueOf(scoreValue));
        return o;
    }

    private static String hours(int minutes) {
        return String.format(Locale.ROOT, "%d h %02d min", minutes / 60, minutes % 60);
    }
}
