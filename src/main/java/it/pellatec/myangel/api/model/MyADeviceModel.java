package it.pellatec.myangel.api.model;

import java.io.Serializable;

/**
 * The device registered on the server for push messages.
 */
public class MyADeviceModel implements Serializable {

    private String userid;
    private String token;
    private String os;

    @Override
    public String toString() {
        return "MyADeviceModel{userid='" + userid + "', token='" + token + "', os='" + os + "'}";
    }
}
