/*
 * Models the server reply as a list of coded messages plus a property map; both getters create an
 * empty collection when the field is null, so callers never get null from them. getMessage returns
 * the first message whose code equals the one given, and getResponseData reads the responseData
 * entry of the property map.
 */
package it.pellatec.myangel.api.response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server reply: the messages (numeric codes, e.g. "200") and the response properties, whose
 * "responseData" entry holds the service payload (or the encrypted reply).
 */
public class MyAngelResponse {

    public static final String RESPONSE_DATA = "responseData";

    private List<Message> messages;
    private Map<String, Object> responseProperties;

    public List<Message> getMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    public Message getMessage(String code) {
        for (Message message : getMessages()) {
            // A null code matches nothing, so getMessage returns null rather than a message whose
            // code is null.
            if (code != null && code.equals(message.getCode())) {
                return message;
            }
        }
        return null;
    }

    public Map<String, Object> getResponseProperties() {
        if (responseProperties == null) {
            responseProperties = new LinkedHashMap<>();
        }
        return responseProperties;
    }

    public void setResponseProperties(Map<String, Object> responseProperties) {
        this.responseProperties = responseProperties;
    }

    public Object getResponseData() {
        return getResponseProperties().get(RESPONSE_DATA);
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a collection never reached through its getter shows as null
        // here.
        return "MyAngelResponse{messages=" + messages + ", responseProperties=" + responseProperties + '}';
    }

    public static class Message {
        private String code;
        private String description;

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            return code + " " + description;
        }
    }
}
