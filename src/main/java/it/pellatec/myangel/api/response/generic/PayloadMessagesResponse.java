package it.pellatec.myangel.api.response.generic;

/**
 * A service payload, parsed again by each payload executor into its own type.
 */
public class PayloadMessagesResponse {

    private Object payload;

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
