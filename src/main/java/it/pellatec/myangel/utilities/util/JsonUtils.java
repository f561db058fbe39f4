package it.pellatec.myangel.utilities.util;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {

    protected JsonUtils() {
        super();
    }

    /**
     * True when the text parses as a JSON object; null gives false.
     */
    public static boolean isJsonObject(String json) {
        if (json == null) {
            return false;
        }
        try {
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
