/*
 * Wraps a single userid in a Serializable object that is set only at construction and exposed by
 * no accessor; toString prints the value in single quotes.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

public class PasswordDimenticataRequest implements Serializable {
    private String userid;

    public PasswordDimenticataRequest(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "PasswordDimenticataRequest{" +
                "userid='" + userid + '\'' +
                '}';
    }
}
