/*
 * Holds fixed preference key names and user-facing labels as constants, plus static helpers that
 * build per-item keys from a variable part and a fixed fragment. The class is abstract, and apart
 * from its protected constructor every member is static, so nothing needs an instance. Per-item
 * keys come in two forms: getCompositeKey lowercases its first part and joins it directly to the
 * fragment, while getNotificationNotAskKey keeps the case and puts a hyphen between the parts. The
 * statistics keys all begin with STATISTICS_PREFIX_KEY.
 */
package it.pellatec.myangel.utilities.shared;

import java.util.Locale;

public abstract class SharedKey {

    public static final String KEY_CODICE_CONDIVISIONE_INSERITO = "codiceCondivisioneInserito";
    public static final String REGISTRAZIONE_HO_IL_CODICE_AGENZIA = "hoIlCodiceAgenzia";
    public static final String LOCAL_AUTO_LIST = "localAutoList";
    public static final String IS_FIRST_ACCESS = "is_first_access";
    public static final String NO_FIRST_ACCESS_LIST = "noFirstAccessList";

    public static final String FROM_LOGIN_FRAGMENT = "fromLoginFragment";
    public static final String DEVICE_ROOTED_KEY = "rootStatusValue";

    public static final String IS_FLOW_CLIENT = "IS_FLOW_CLIENT";
    public static final String IS_FLOW_PROSPECT = "IS_FLOW_PROSPECT";
    public static final String IS_FLOW_REGISTERED = "IS_FLOW_REGISTERED";
    public static final String IS_FLOW_PRIVATO = "IS_FLOW_PRIVATO";
    public static final String IS_FLOW_AZIENDA = "IS_FLOW_AZIENDA";
    public static final String IS_TYPE_PRIVATO = "PRIVATO";

    public static final String BASIC_AUTH = "basicAuth";
    public static final String GOOGLE_API_KEY = "GOOGLE_API_KEY";

    public static final String OPERATING_SYSTEM = "Android";

    public static final String NOTIFICATION_NOT_ASK = "notificationNotAsk";
    /**
     * Private, so callers get this fragment only through getPushNotificationIsEnabledKey.
     */
    private static final String PUSH_NOTIFICATION_IS_ENABLED = "pushNotificationIsEnabled";

    public static final String LABEL_CONFERMA = "Conferma";
    public static final String LABEL_ANNULLA = "Annulla";
    public static final String LABEL_ELIMINA = "Elimina";

    public static final String LABEL_MOTOVEICOLO = "Motoveicolo";
    public static final String TIPOLOGIA_BENE_AUTO = "AUTO";
    public static final String LABEL_AUTO = "Auto";

    // Blur Effect
    public static final int BLUR_RADIUS = 4;
    public static final int BLUR_SAMPLING = 2;
    public static final int BLUR_ANIMATE = 400;

    public static final String ESP_POSITION_REQUEST_KEY = "espertoSulPostoPositionRequest";

    public static final String SERVICE_LABEL_CHIAMA_CARROATTREZZI = "Chiama carroattrezzi";
    public static final String SERVICE_LABEL_ESPERTO_SUL_POSTO = "Esperto sul posto";
    public static final String SERVICE_LABEL_ALERT = "Alert";
    public static final String SERVICE_LABEL_FIND_MY_CAR = "Find MyCar";

    public static final String USER_LOGGED = "userLogged";

    public static final String NO_FIRST_LAUNCH = "noFirtLaunchApp";

    /**
     * Prefix shared by both statistics key builders below, so removeStartsWithKeys in
     * SharedCryptUtils can drop all of them in one call.
     */
    public static final String STATISTICS_PREFIX_KEY = "Stat-";
    public static final String SHOW_NON_ORA_BUTTON = "showNonOraButton";

    protected SharedKey() {
        // Empty constructor
    }

    /**
     * Example: mike "AB12" gives "ab12localAutoList".
     */
    public static String getLocalAutoListKey(final String mike) {
        return SharedKey.getCompositeKey(mike, LOCAL_AUTO_LIST);
    }


    public static String getPushNotificationIsEnabledKey(String mike) {
        return SharedKey.getCompositeKey(mike, PUSH_NOTIFICATION_IS_ENABLED);
    }

    /**
     * Lowercasing uses the Italian locale, so the result does not vary with the device locale; a
     * null nonero throws NullPointerException.
     */
    private static String getCompositeKey(final String nonero, final String frammento) {
        return new StringBuilder(nonero.toLowerCase(Locale.ITALIAN))
                .append(frammento)
                .toString();
    }

    public static String getStatisticDateKey(String date) {
        // Example: date "d1" gives "Stat-date-d1".
        return new StringBuilder(STATISTICS_PREFIX_KEY)
                .append("date-")
                .append(date)
                .toString();
    }

    public static String getStatisticValueKey(String date, String node) {
        // Example: date "d1" and node "n2" give "Stat-value-d1-n2"; neither part is lowercased.
        return new StringBuilder(STATISTICS_PREFIX_KEY)
                .append("value-")
                .append(date)
                .append("-")
                .append(node)
                .toString();
    }


    public static String getNotificationNotAskKey(String mike) {
        // Unlike getCompositeKey, the input keeps its case and a hyphen separates the parts: "AB"
        // gives "AB-notificationNotAsk". A null mike throws NullPointerException in the
        // StringBuilder constructor.
        return new StringBuilder(mike)
                .append("-")
                .append(SharedKey.NOTIFICATION_NOT_ASK)
                .toString();
    }
}
