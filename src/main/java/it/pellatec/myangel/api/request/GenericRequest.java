package it.pellatec.myangel.api.request;

import java.io.Serializable;

/**
 * A request that carries only the user id.
 */
public class GenericRequest implements Serializable {

    private String userid;

    public GenericRequest(String userid) {
        this.userid = userid;
    }
}
