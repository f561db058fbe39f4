/*
 * Pairs a boxed Long message id with a userid in a mutable bean that can be built empty or with
 * both values, and it does not implement Serializable. Because idMessage is a Long, an unset id
 * stays null and toString prints it unquoted as null.
 */
package it.pellatec.myangel.api.request;

public class ReadNotificaRequest {
    private Long idMessage;
    private String userid;

    public ReadNotificaRequest() {
    }

    public ReadNotificaRequest(Long idMessage, String userid) {
        this.idMessage = idMessage;
        this.userid = userid;
    }

    public Long getIdMessage() {
        return idMessage;
    }

    public void setIdMessage(Long idMessage) {
        this.idMessage = idMessage;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "ReadNotificaRequest{" +
                "idMessage=" + idMessage +
                ", userid='" + userid + '\'' +
                '}';
    }
}
