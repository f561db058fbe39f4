/*
 * Part of the replacement backend server in stubs/server (it stands in for the app's backend,
 * which cannot be had): accounts and devices. Registration of private customers, companies and
 * prospects, login, password and phone changes, upgrade to customer, forgotten password and
 * username, FCM device login/logout, the rooted-device report and the users' error reports.
 */
package it.pellatec.myangel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

class AccountServices {

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    AccountServices(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<Req, JsonElement>> s) {
        s.put("loginMobile", this::login);
        s.put("loginDevice", this::loginDevice);
        s.put("logoutDevice", this::logoutDevice);
        s.put("rootedDevice", this::rootedDevice);
        s.put("checkClienteEsistente", this::checkCliente);
        s.put("registra", this::registra);
        s.put("upgradeUtenteToCliente", this::upgrade);
        s.put("passwordDimenticata", this::passwordDimenticata);
        s.put("useridDimenticata", this::useridDimenticata);
        s.put("cambioPassword", this::cambioPassword);
        s.put("updatePhone", this::updatePhone);
        s.put("reportErrors", this::reportErrors);
    }

    /** loginMobile: the Basic credentials were checked already; the reply is {"body": Utente}. */
    private JsonElement login(Req r) {
        JsonObject o = new JsonObject();
        o.add("body", store.utente(r.me()));
        return o;
    }

    private JsonElement loginDevice(Req r) {
        Store.User u = r.me();
        String token = r.need("token");
        JsonObject device = new JsonObject();
        device.addProperty("uuid", r.uuid);
        device.addProperty("userid", u.userid);
        device.addProperty("token", token);
        device.addProperty("os", r.request.has("os") ? r.request.get("os").getAsString() : "Android");
        device.addProperty("dataLogin", Store.now());
        store.devices.put(r.uuid, device);
        return device;
    }

    private JsonElement logoutDevice(Req r) {
        JsonObject device = store.devices.get(r.uuid);
        if (device == null || !r.me().userid.equals(device.get("userid").getAsString())) {
            throw new Req.Fail(404, "Dispositivo non registrato");
        }
        store.devices.remove(r.uuid);
        JsonObject o = new JsonObject();
        o.addProperty("uuid", r.uuid);
        o.addProperty("esito", "OK");
        return o;
    }

    private JsonElement rootedDevice(Req r) {
        String uuid = r.need("uuid");
        JsonObject device = store.devices.computeIfAbsent(uuid, k -> new JsonObject());
        device.addProperty("uuid", uuid);
        device.addProperty("root", r.flag("root"));
        return device;
    }

    /** A RegistrazioneResponse; esito KO carries the reason the app shows. */
    private static JsonObject esito(boolean ok, String message, JsonObject dati) {
        JsonObject o = new JsonObject();
        o.addProperty("esito", ok ? "OK" : "KO");
        o.addProperty("messageResponse", message);
        o.add("datiRegistrazione", dati);
        return o;
    }

    private static JsonObject datiCliente(String[] c) {
        JsonObject d = new JsonObject();
        d.addProperty(c[0].length() == 11 ? "partitaIva" : "codiceFiscale", c[0]);
        d.addProperty("numeroPolizza", c[1]);
        d.addProperty("nome", c[2]);
        d.addProperty("cognome", c[3]);
        d.addProperty("codiceAgenzia", c[4]);
        return d;
    }

    /** checkClienteEsistente: a customer of the insurer with these data who has no account yet. */
    private JsonElement checkCliente(Req r) {
        String codice = "giuridica".equalsIgnoreCase(r.str("type")) ? r.str("partitaIva") : r.str("codiceFiscale");
        if (codice == null || codice.isEmpty()) {
            codice = r.str("partitaIva") != null ? r.str("partitaIva") : r.need("codiceFiscale");
        }
        String[] c = store.cliente(codice, r.str("numeroPolizza"));
        if (c == null) {
            return esito(false, "Nessun cliente trovato con i dati inseriti", null);
        }
        if (store.userByCodiceFiscale(codice) != null) {
            return esito(false, "Esiste già un utente registrato con questi dati", null);
        }
        return esito(true, "Cliente trovato", datiCliente(c));
    }

    /** registra: a prospect (no policy), a private customer ("fisica") or a company ("giuridica"). */
    private JsonElement registra(Req r) {
        String email = r.need("email").toLowerCase(Locale.ROOT);
        String password = r.need("password");
        if (store.users.containsKey(email)) {
            return esito(false, "Esiste già un utente con questa email", null);
        }
        String polizza = r.str("numeroPolizza");
        String type = "PROSPECT";
        String codice = r.str("codiceFiscale");
        String[] cliente = null;
        if (polizza != null && !polizza.isEmpty()) {
            boolean azienda = "giuridica".equalsIgnoreCase(r.str("type"));
            codice = azienda ? r.need("partitaIva") : r.need("codiceFiscale");
            cliente = store.cliente(codice, polizza);
            if (cliente == null) {
                return esito(false, "Nessun cliente trovato con i dati inseriti", null);
            }
            if (store.userByCodiceFiscale(codice) != null) {
                return esito(false, "Esiste già un utente registrato con questi dati", null);
            }
            type = azienda ? "AZIENDA" : "CLIENTE";
        } else if (r.str("nome") == null || r.str("cognome") == null) {
            return esito(false, "Nome e cognome sono obbligatori", null);
        }
        Store.User u = new Store.User(email, password, type);
        u.email = email;
        u.name = cliente != null ? cliente[2] : r.str("nome");
        u.surname = cliente != null ? cliente[3] : r.str("cognome");
        u.codiceFiscale = r.str("codiceFiscale");
        u.partitaIva = r.str("partitaIva");
        u.numeroPolizza = polizza;
        u.phone = r.str("telefono");
        u.codiceAgenzia = cliente != null ? cliente[4] : r.str("codiceAgenzia");
        store.users.put(u.userid, u);
        if (cliente != null) {
            addPolicyCars(u, cliente);
        }
        if (r.props.has("targa") && r.props.get("targa").isJsonArray()) {
            for (JsonElement plate : r.props.getAsJsonArray("targa")) {
                if (!store.cars.containsKey(plate.getAsString().toUpperCase(Locale.ROOT))) {
                    store.addCar(u, plate.getAsString(), null, true);
                }
            }
        }
        JsonObject dati = r.props.deepCopy();
        dati.remove("password");
        dati.addProperty("userid", u.userid);
        return esito(true, "Registrazione completata: ora puoi accedere con " + u.userid, dati);
    }

    private void addPolicyCars(Store.User u, String[] cliente) {
        for (String plate : cliente[5].split(",")) {
            if (!plate.isEmpty() && !store.cars.containsKey(plate)) {
                store.addCar(u, plate, null, false);
            }
        }
    }

    /** upgradeUtenteToCliente: a prospect becomes a customer once the insurer knows the data. */
    private JsonElement upgrade(Req r) {
        Store.User u = r.me();
        boolean azienda = "giuridica".equalsIgnoreCase(r.str("type"));
        String codice = azienda ? r.need("partitaIva") : r.need("codiceFiscale");
        String[] cliente = store.cliente(codice, r.str("numeroPolizza"));
        if (cliente == null) {
            return esito(false, "Nessun cliente trovato con i dati inseriti", null);
        }
        Store.User other = store.userByCodiceFiscale(codice);
        if (other != null && other != u) {
            return esito(false, "Esiste già un utente registrato con questi dati", null);
        }
        u.type = azienda ? "AZIENDA" : "CLIENTE";
        if (azienda) {
            u.partitaIva = codice;
        } else {
            u.codiceFiscale = codice;
        }
        u.numeroPolizza = cliente[1];
        u.codiceAgenzia = cliente[4];
        addPolicyCars(u, cliente);
        return esito(true, "Profilo aggiornato", datiCliente(cliente));
    }

    /** passwordDimenticata: a new temporary password, sent to the user's email (kept in the outbox). */
    private JsonElement passwordDimenticata(Req r) {
        Store.User u = store.users.get(r.need("userid"));
        if (u == null) {
            return esito(false, "Utente non trovato", null);
        }
        u.password = "Tmp" + (100000 + random.nextInt(900000));
        outbox(u.email, "Nuova password", "La tua nuova password temporanea è " + u.password);
        return esito(true, "Una nuova password è stata inviata a " + u.email, null);
    }

    /** useridDimenticata: the username of the codice fiscale, sent to the user's email. */
    private JsonElement useridDimenticata(Req r) {
        Store.User u = store.userByCodiceFiscale(r.need("codiceFiscale"));
        if (u == null) {
            return esito(false, "Nessun utente registrato con questo codice fiscale", null);
        }
        outbox(u.email, "Il tuo nome utente", "Il tuo nome utente è " + u.userid);
        return esito(true, "Il nome utente è stato inviato a " + u.email, null);
    }

    private void outbox(String to, String subject, String text) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.addProperty("subject", subject);
        mail.addProperty("text", text);
        mail.addProperty("date", Store.now());
        store.reports.add(mail);
    }

    private JsonElement cambioPassword(Req r) {
        Store.User u = r.me();
        JsonObject o = new JsonObject();
        String nuova = r.need("nuovaPassword");
        boolean ok = u.password.equals(r.need("vecchiaPassword")) && nuova.length() >= 6;
        if (ok) {
            u.password = nuova;
        }
        o.addProperty("esito", ok ? "OK" : "KO");
        return o;
    }

    private JsonElement updatePhone(Req r) {
        Store.User u = r.me();
        String phone = r.need("phone").replace(" ", "");
        JsonObject o = new JsonObject();
        boolean ok = phone.matches("\\+?[0-9]{6,15}");
        if (ok) {
            u.phone = phone;
        }
        o.addProperty("message", ok ? "OK" : "Numero di telefono non valido");
        return o;
    }

    /** reportErrors: the user's report is kept; the reply is a ShareServicesResponse with one message. */
    private JsonElement reportErrors(Req r) {
        JsonObject report = r.props.deepCopy();
        report.addProperty("message", r.need("message"));
        report.addProperty("date", Store.now());
        store.reports.add(report);
        JsonObject o = new JsonObject();
        o.addProperty("messaggioCondivisione", "Segnalazione ricevuta, grazie");
        return o;
    }
}
