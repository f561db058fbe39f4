/*
 * Pairs a user id with a new phone number; both are set only by the constructor.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

public class UpdatePhoneRequest implements Serializable {

    private String userid;
    private String phone;

    public UpdatePhoneRequest(String userid, String phone) {
        this.userid = userid;
        this.phone = phone;
    }
}
