// Part of the Places stand-in (see Places.java): the places it knows, one a line as
// id;name;area;latitude;longitude, and the matching of a typed query against their names.
package com.google.android.libraries.places.api;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PlacesData {

    /** As many predictions as one answer holds at most. */
    private static final int MAX_RESULTS = 5;

    /**
     * Only these places can be found, whereas the Places service searches its own data.
     */
    private static final String DATA = """
            it-roma;Roma;RM, Lazio;41.902784;12.496366
            it-milano;Milano;MI, Lombardia;45.464204;9.189982
            it-napoli;Napoli;NA, Campania;40.851775;14.268124
            it-torino;Torino;TO, Piemonte;45.070312;7.686856
            it-palermo;Palermo;PA, Sicilia;38.115688;13.361267
            it-genova;Genova;GE, Liguria;44.405650;8.946256
            it-bologna;Bologna;BO, Emilia-Romagna;44.494887;11.342616
            it-firenze;Firenze;FI, Toscana;43.769562;11.255814
            it-bari;Bari;BA, Puglia;41.117143;16.871871
            it-catania;Catania;CT, Sicilia;37.507877;15.083030
            it-venezia;Venezia;VE, Veneto;45.440847;12.315515
            it-verona;Verona;VR, Veneto;45.438384;10.991622
            it-messina;Messina;ME, Sicilia;38.193813;15.554015
            it-padova;Padova;PD, Veneto;45.406435;11.876761
            it-trieste;Trieste;TS, Friuli-Venezia Giulia;45.649526;13.776818
            it-brescia;Brescia;BS, Lombardia;45.541553;10.211802
            it-parma;Parma;PR, Emilia-Romagna;44.801485;10.327904
            it-modena;Modena;MO, Emilia-Romagna;44.647128;10.925227
            it-reggio-calabria;Reggio Calabria;RC, Calabria;38.111301;15.647291
            it-reggio-emilia;Reggio Emilia;RE, Emilia-Romagna;44.698993;10.629686
            it-perugia;Perugia;PG, Umbria;43.110717;12.390828
            it-livorno;Livorno;LI, Toscana;43.548473;10.310567
            it-cagliari;Cagliari;CA, Sardegna;39.223841;9.121661
            it-salerno;Salerno;SA, Campania;40.682440;14.768096
            it-pescara;Pescara;PE, Abruzzo;42.461790;14.216090
            it-ancona;Ancona;AN, Marche;43.615829;13.518915
            it-trento;Trento;TN, Trentino-Alto Adige;46.074779;11.121749
            it-bolzano;Bolzano;BZ, Trentino-Alto Adige;46.498295;11.354758
            it-aosta;Aosta;AO, Valle d'Aosta;45.737043;7.320149
            it-laquila;L'Aquila;AQ, Abruzzo;42.349848;13.399509
            it-potenza;Potenza;PZ, Basilicata;40.640407;15.805604
            it-campobasso;Campobasso;CB, Molise;41.560283;14.662708
            it-catanzaro;Catanzaro;CZ, Calabria;38.909833;16.587655
            it-pisa;Pisa;PI, Toscana;43.722839;10.401689
            it-siena;Siena;SI, Toscana;43.318809;11.330757
            it-bergamo;Bergamo;BG, Lombardia;45.698264;9.677270
            it-lecce;Lecce;LE, Puglia;40.351516;18.175016
            it-latina;Latina;LT, Lazio;41.467567;12.903597
            it-frosinone;Frosinone;FR, Lazio;41.639600;13.342634
            it-roma-piazza-navona;Piazza Navona;Roma, RM;41.899163;12.473075
            it-roma-via-del-corso;Via del Corso;Roma, RM;41.901000;12.480800
            it-roma-piazza-di-spagna;Piazza di Spagna;Roma, RM;41.905925;12.482160
            it-roma-via-appia-nuova;Via Appia Nuova;Roma, RM;41.867000;12.530000
            it-milano-piazza-del-duomo;Piazza del Duomo;Milano, MI;45.464098;9.191926
            it-milano-corso-buenos-aires;Corso Buenos Aires;Milano, MI;45.477500;9.210000
            it-napoli-piazza-del-plebiscito;Piazza del Plebiscito;Napoli, NA;40.835886;14.248506
            it-firenze-piazza-della-signoria;Piazza della Signoria;Firenze, FI;43.769710;11.255610
            it-torino-via-roma;Via Roma;Torino, TO;45.067000;7.682000
            """;

    static final Map<String, Entry> PLACES = new LinkedHashMap<>();

    static {
        for (String line : DATA.split("\n")) {
            String[] f = line.trim().split(";");
            if (f.length == 5) {
                PLACES.put(f[0], new Entry(f[0], f[1], f[2], new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]))));
            }
        }
    }

    private PlacesData() {
    }

    /**
     * Places whose name starts with the query come first, then those whose name or area contains
     * it; case is ignored. An empty query, or countries that leave out Italy, match nothing.
     */
    static List<AutocompletePrediction> find(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> result = new ArrayList<>();
        // Only the query and the countries are read from the request; unlike the Places service,
        // any location bias or type filter set on it does not change the answer.
        String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ITALIAN);
        if (query.isEmpty() || !coversItaly(request.getCountries())) {
            return result;
        }
        List<Entry> contains = new ArrayList<>();
        for (Entry e : PLACES.values()) {
            String name = e.name.toLowerCase(Locale.ITALIAN);
            // For "pa", Palermo, Padova and Parma start with it and come first in list order, then
            // Napoli and Salerno, whose area holds Campania, fill the five, and Piazza di Spagna
            // is cut; the Places service ranks by its own relevance instead.
            if (name.startsWith(query)) {
                result.add(e.prediction(query));
            } else if (name.contains(query) || e.area.toLowerCase(Locale.ITALIAN).contains(query)) {
                contains.add(e);
            }
        }
        for (Entry e : contains) {
            result.add(e.prediction(query));
        }
        return result.size() > MAX_RESULTS ? new ArrayList<>(result.subList(0, MAX_RESULTS)) : result;
    }

    static Place get(String placeId) {
        Entry e = PLACES.get(placeId);
        // The coordinates are filled in whatever fields were asked for, whereas in the Places SDK
        // a field that was not requested is null.
        return e == null ? null : new Place(e.id, e.name, e.latLng);
    }

    private static boolean coversItaly(List<String> countries) {
        if (countries == null || countries.isEmpty()) {
            return true;
        }
        for (String c : countries) {
            if ("it".equalsIgnoreCase(c)) {
                return true;
            }
        }
        return false;
    }

    static final class Entry {
        final String id;
        final String name;
        final String area;
        final LatLng latLng;

        Entry(String id, String name, String area, LatLng latLng) {
            this.id = id;
            this.name = name;
            this.area = area;
            this.latLng = latLng;
        }

        AutocompletePrediction prediction(String query) {
            return new AutocompletePrediction(id, name, area, name.toLowerCase(Locale.ITALIAN).indexOf(query), query.length());
        }
    }
}
