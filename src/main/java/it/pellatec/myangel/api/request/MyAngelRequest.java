package it.pellatec.myangel.api.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request that travels (encrypted) to the server: who sends it, the service name and the
 * request properties, into which the fields of the service body are merged.
 */
public class MyAngelRequest {

    private static final String BODY_KEY = "body";

    private String os;
    private String osVersion;
    private String deviceId;
    private String userId;
    private String applicationName;
    private String applicationVersion;
    private String serviceName;
    private Map<String, Object> requestProperties = new LinkedHashMap<>();

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Map<String, Object> getRequestProperties() {
        return requestProperties;
    }

    public void setRequestProperties(Map<String, Object> requestProperties) {
        this.requestProperties = requestProperties;
    }

    public void addParameter(String key, Object value) {
        requestProperties.put(key, value);
    }

    /**
     * Puts each field of the body object into the request properties (a body that is not a JSON
     * object goes under "body"). Calling it again with the same body changes nothing.
     */
    public void addBodyParameters(Object serviceBody) {
        if (serviceBody == null) {
            return;
        }
        JsonElement tree = new Gson().toJsonTree(serviceBody);
        if (tree.isJsonObject()) {
            JsonObject object = tree.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                requestProperties.put(entry.getKey(), entry.getValue());
            }
        } else {
            requestProperties.put(BODY_KEY, tree);
        }
    }
}
