/*
 * Part of the replacement backend server in stubs/server (it stands in for the app's backend,
 * which cannot be had): roadside help. Agencies and body shops with their list versions, fuel
 * prices near a position, RCA coverage by plate, the expert on site (request, the expert's
 * approach, feedback) and the claim report (session, photos, commit).
 */
package it.pellatec.myangel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

class AssistServices {

    /** Minutes of driving one poll of posizioneperito stands for: the expert moves that far per poll. */
    private static final double MINUTES_PER_POLL = 5;
    private final Store store;
    private final Map<String, Expert> experts = new LinkedHashMap<>();
    private final Map<Long, Claim> claims = new LinkedHashMap<>();

    AssistServices(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<Req, JsonElement>> s) {
        s.put("agenzie", r -> r.str("code") != null ? agenziaByCode(r) : list(store.agenzie));
        s.put("carrozzerie", r -> list(store.carrozzerie));
        s.put("agenzieVersion", r -> version("AGENZIE_VERSION"));
        s.put("carrozzerieVersion", r -> version("CARROZZERIE_VERSION"));
        s.put("prezzoCarburanti", this::fuel);
        s.put("verificaRCA", this::verificaRca);
        s.put("trovaperito", this::trovaPerito);
        s.put("posizioneperito", this::posizionePerito);
        s.put("feedback", this::feedback);
        s.put("getSessionId", this::sessionId);
        s.put("uploadPhoto", this::uploadPhoto);
        s.put("removePhoto", this::removePhoto);
        s.put("commitSinistro", this::commit);
    }

    private static JsonElement list(List<String[]> rows) {
        JsonArray a = new JsonArray();
        for (String[] r : rows) {
            a.add(Store.agenzia(r));
        }
        return a;
    }

    private JsonElement version(String key) {
        JsonObject o = new JsonObject();
        o.addProperty("versione", Integer.parseInt(store.server.getProperty(key)));
        return o;
    }

    private JsonElement agenziaByCode(Req r) {
        for (String[] a : store.agenzie) {
            if (a[1].equalsIgnoreCase(r.need("code"))) {
                return Store.agenzia(a);
            }
        }
        throw new Req.Fail(404, "Non è stata trovata nessuna agenzia con questo codice", new JsonObject());
    }

    /**
     * prezzoCarburanti: stations within raggio km selling the fuel, on the road kinds asked
     * (isAutostrada: motorway stations, isAltro: the others), nearest (or cheapest) first.
     */
    private JsonElement fuel(Req r) {
        double lat = r.num("latitudine");
        double lng = r.num("longitudine");
        double raggio = r.str("raggio") == null ? 10 : r.num("raggio");
        String type = r.need("tipoCarburante").toLowerCase(Locale.ROOT);
        String erogazione = r.str("tipoErogazione") == null ? "TUTTO" : r.str("tipoErogazione");
        boolean autostrada = r.flag("isAutostrada");
        boolean altro = r.flag("isAltro");
        int[] columns;
        switch (type) {
            case "benzina": columns = new int[]{8, 9}; break;
            case "diesel": columns = new int[]{10, 11}; break;
            case "metano": columns = new int[]{12}; break;
            case "gpl": columns = new int[]{13}; break;
            default: throw new Req.Fail(400, "Carburante sconosciuto: " + type);
        }
        List<JsonObject> found = new ArrayList<>();
        for (String[] s : store.stations) {
            double d = Store.km(lat, lng, Double.parseDouble(s[5]), Double.parseDouble(s[6]));
            if (d > raggio || ("yes".equals(s[7]) ? !autostrada : !altro)) {
                continue;
            }
            List<JsonObject> prezzi = new ArrayList<>();
            for (int c : columns) {
                boolean self = columns.length == 2 && c == columns[0];
                boolean wanted = columns.length == 1 || "TUTTO".equals(erogazione) || ("SELF".equals(erogazione) == self);
                if (wanted && !s[c].isEmpty()) {
                    JsonObject f = new JsonObject();
                    f.addProperty("descCarburante", type.substring(0, 1).toUpperCase(Locale.ROOT) + type.substring(1) + (columns.length == 2 ? self ? " (Self)" : " (Servito)" : ""));
                    f.addProperty("prezzo", Double.parseDouble(s[c]));
                    f.addProperty("self", self);
                    prezzi.add(f);
                }
            }
            if (prezzi.isEmpty()) {
                continue;
            }
            prezzi.sort(Comparator.comparingDouble(f -> f.get("prezzo").getAsDouble()));
            JsonObject st = new JsonObject();
            st.addProperty("id", Long.parseLong(s[0]));
            st.addProperty("nomeImpianto", s[1]);
            st.addProperty("bandiera", s[2]);
            st.addProperty("indirizzo", s[3] + ", " + s[4]);
            st.addProperty("latitudine", Double.parseDouble(s[5]));
            st.addProperty("longitudine", Double.parseDouble(s[6]));
            st.addProperty("distanza", Math.round(d * 100) / 100.0);
            JsonArray p = new JsonArray();
            prezzi.forEach(p::add);
            st.add("prezzi", p);
            found.add(st);
        }
        Comparator<JsonObject> byDistance = Comparator.comparingDouble(o -> o.get("distanza").getAsDouble());
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(o -> o.getAsJsonArray("prezzi").get(0).getAsJsonObject().get("prezzo").getAsDouble());
        found.sort("PREZZO".equals(r.str("tipoOrdinamento")) ? byPrice.thenComparing(byDistance) : byDistance);
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonObject payload = new JsonObject();
        payload.add("listaAnagrafiche", list);
        JsonObject o = new JsonObject();
        o.add("payload", payload);
        return o;
    }

    /** verificaRCA: esitoElaborazione 0 = insured, 1 = not insured, 2 = plate unknown for that kind. */
    private JsonElement verificaRca(Req r) {
        String plate = r.need("targa").toUpperCase(Locale.ROOT).replace(" ", "");
        String kind = r.str("tipoVeicolo");
        int esito = 2;
        for (String[] v : store.vehicles.getOrDefault(plate, Collections.emptyList())) {
            if (kind == null || kind.isEmpty() || v[1].startsWith(kind.toUpperCase(Locale.ROOT))) {
                esito = "yes".equals(v[4]) ? 0 : 1;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("esitoElaborazione", esito);
        o.addProperty("targa", plate);
        o.addProperty("descrizione", esito == 0 ? "Veicolo assicurato" : esito == 1 ? "Veicolo non assicurato" : "Targa non trovata");
        return o;
    }

    private static JsonObject message(boolean ok, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("resultOk", ok);
        o.addProperty("resultKo", !ok);
        o.addProperty("description", description);
        return o;
    }

    /** trovaperito: the nearest expert is sent to the position, for a car with the service. */
    private JsonElement trovaPerito(Req r) {
        Store.User me = r.me();
        double lat = r.num("lat");
        double lng = r.num("lng");
        String uuid = r.need("uuidDevice");
        Store.Car car = store.cars.get(String.valueOf(r.str("plate")).toUpperCase(Locale.ROOT));
        Store.Follow f = car == null ? null : car.followers.get(me.userid);
        boolean allowed = car != null && (car.owner.equals(me.userid) ? car.services.contains("esperto_sul_posto")
                : f != null && f.services.contains("esperto_sul_posto"));
        if (!allowed) {
            return message(false, "Il servizio Esperto sul posto non è attivo per questo veicolo");
        }
        String[] nearest = null;
        for (String[] p : store.periti) {
            if (nearest == null || Store.km(lat, lng, d(p[1]), d(p[2])) < Store.km(lat, lng, d(nearest[1]), d(nearest[2]))) {
                nearest = p;
            }
        }
        if (nearest == null) {
            return message(false, "Nessun perito disponibile al momento");
        }
        Expert e = new Expert();
        e.id = store.newId();
        e.userid = me.userid;
        e.name = nearest[0];
        e.lat = d(nearest[1]);
        e.lng = d(nearest[2]);
        e.speed = d(nearest[3]);
        e.targetLat = lat;
        e.targetLng = lng;
        e.plate = car.plate;
        experts.put(uuid, e);
        return message(true, "Il perito " + e.name + " è stato incaricato e sta arrivando");
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    /** posizioneperito: each poll the expert drives MINUTES_PER_POLL closer; on arrival a feedback is asked. */
    private JsonElement posizionePerito(Req r) {
        Expert e = experts.get(r.need("uuidDevice"));
        JsonObject o = message(e != null, "Nessuna richiesta di perito in corso");
        JsonArray positions = new JsonArray();
        if (e != null) {
            double remaining = Store.km(e.lat, e.lng, e.targetLat, e.targetLng);
            double step = e.speed * MINUTES_PER_POLL / 60;
            if (remaining <= step) {
                e.lat = e.targetLat;
                e.lng = e.targetLng;
                remaining = 0;
                if (!e.arrived) {
                    e.arrived = true;
                    Map<String, String> data = new LinkedHashMap<>();
                    data.put("action", "feedback_esperto_sul_posto");
                    data.put("idFeedback", String.valueOf(e.id));
                    data.put("targa", e.plate);
                    store.notify(e.userid, "FEEDBACK", "Com'è andata?", "Il perito " + e.name + " è arrivato: lascia un feedback", data);
                }
            } else {
                e.lat += (e.targetLat - e.lat) * step / remaining;
                e.lng += (e.targetLng - e.lng) * step / remaining;
                remaining -= step;
            }
            o.addProperty("description", e.arrived ? "Il perito è arrivato" : "Perito in arrivo");
            JsonObject p = new JsonObject();
            p.addProperty("name", e.name);
            p.addProperty("duration", remaining / e.speed * 60);
            JsonObject c = new JsonObject();
            c.addProperty("latitude", e.lat);
            c.addProperty("longitude", e.lng);
            p.add("coordinate", c);
            positions.add(p);
        }
        o.add("positions", positions);
        return o;
    }

    private JsonElement feedback(Req r) {
        long id = r.id("idFeedback");
        double rating = r.num("rating");
        for (Expert e : experts.values()) {
            if (e.id == id && e.userid.equals(r.me().userid)) {
                JsonObject o = new JsonObject();
                if (e.rating != null) {
                    o.addProperty("esitoFeedback", "Hai già inviato il feedback per questo intervento");
                } else if (rating < 0 || rating > 5) {
                    throw new Req.Fail(400, "Valutazione non valida");
                } else {
                    e.rating = rating;
                    e.comment = r.str("comment");
                    o.addProperty("esitoFeedback", "OK");
                }
                return o;
            }
        }
        throw new Req.Fail(404, "Intervento non trovato");
    }

    // ---- claim report ----

    private static JsonObject id(long id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    private Claim claim(Req r) {
        Claim c = claims.get(r.id("idSession"));
        return c != null && c.userid.equals(r.me().userid) && c.committed == null ? c : null;
    }

    private JsonElement sessionId(Req r) {
        Claim c = new Claim();
        c.id = store.newId();
        c.userid = r.me().userid;
        claims.put(c.id, c);
        return id(c.id);
    }

    /** uploadPhoto: a photo (Base64) added to an open session; id 0 = not added. */
    private JsonElement uploadPhoto(Req r) {
        Claim c = claim(r);
        String image = r.str("image");
        if (c == null || image == null) {
            return id(0);
        }
        try {
            if (Base64.getMimeDecoder().decode(image).length == 0) {
                return id(0);
            }
        } catch (IllegalArgumentException e) {
            return id(0);
        }
        long photoId = store.newId();
        c.photos.put(photoId, image);
        return id(photoId);
    }

    private JsonElement removePhoto(Req r) {
        Claim c = claim(r);
        if (c != null) {
            for (Map.Entry<Long, String> p : c.photos.entrySet()) {
                if (p.getValue().equals(r.str("image")) || String.valueOf(p.getKey()).equals(r.str("id"))) {
                    c.photos.remove(p.getKey());
                    return id(p.getKey());
                }
            }
        }
        return id(0);
    }

    /** commitSinistro: the session's form and photos become a COMMITTED claim. */
    private JsonElement commit(Req r) {
        Claim c = claim(r);
        JsonObject o = new JsonObject();
        JsonArray messages = new JsonArray();
        o.add("listaMessaggi", messages);
        if (c == null) {
            messages.add("Sessione di segnalazione non trovata o già inviata");
            throw new Req.Fail(404, messages.get(0).getAsString(), o);
        }
        JsonObject form;
        try {
            form = Store.GSON.fromJson(r.need("jsonForm"), JsonObject.class);
        } catch (RuntimeException e) {
            form = null;
        }
        if (form == null) {
            messages.add("Modulo del sinistro non valido");
            throw new Req.Fail(400, messages.get(0).getAsString(), o);
        }
        JsonObject sinistro = new JsonObject();
        sinistro.addProperty("id", c.id);
        sinistro.addProperty("idSession", c.id);
        sinistro.addProperty("stato", "COMMITTED");
        sinistro.addProperty("dataInvio", Store.now());
        sinistro.addProperty("numeroFoto", c.photos.size());
        sinistro.add("form", form);
        c.committed = sinistro;
        store.notify(c.userid, "SINISTRO", "Sinistro ricevuto", "La tua segnalazione n. " + c.id + " è stata ricevuta",
                Collections.singletonMap("idSinistro", String.valueOf(c.id)));
        o.add("sinistro", sinistro);
        return o;
    }

    private static class Expert {
        long id;
        String userid, name, plate, comment;
        double lat, lng, targetLat, targetLng, speed;
        boolean arrived;
        Double rating;
    }

    private static class Claim {
        long id;
        String userid;
        final Map<Long, String> photos = new LinkedHashMap<>();
        JsonObject committed;
    }
}
