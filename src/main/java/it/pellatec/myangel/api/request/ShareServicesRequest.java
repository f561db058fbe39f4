/*
 * Extends SocialRequest, which holds identificativoBene and listaServizi, with seven protected
 * string fields including userid, appId, nome and cognome. The result is a Serializable request
 * through inheritance. Constructors set the inherited values through the parent's setters, because
 * those parent fields are private, and assign their own fields directly. toString prints this
 * class's fields and then appends the parent's toString, so the output reads
 * ShareServicesRequest{...} SocialRequest{...}.
 */
package it.pellatec.myangel.api.request;

import it.pellatec.myangel.api.model.TypeServiceModel;

import java.util.List;

public class ShareServicesRequest extends SocialRequest {

    protected String appId;
    protected String userid;
    protected String tipologiaBene;
    protected String cognome;
    protected String nome;
    protected String idPolizza;
    protected String datiBene;

    public ShareServicesRequest() {
        super();
    }

    public ShareServicesRequest(String identificativoBene, List<TypeServiceModel> listaServizi, String userid, String tipologiaBene, String cognome, String nome, String idPolizza, String datiBene, String appId) {
        // The implicit super() runs first and leaves the parent fields null; these setter calls
        // then fill them, since the fields are private to SocialRequest.
        this.setIdentificativoBene(identificativoBene);
        this.setListaServizi(listaServizi);
        this.userid = userid;
        this.tipologiaBene = tipologiaBene;
        this.cognome = cognome;
        this.nome = nome;
        this.idPolizza = idPolizza;
        this.datiBene = datiBene;
        this.appId = appId;

    }

    /**
     * The short form sets only identificativoBene, listaServizi and appId; userid, tipologiaBene,
     * cognome, nome, idPolizza and datiBene stay null.
     */
    public ShareServicesRequest(String identificativoBene, String appId, List<TypeServiceModel> listaServizi) {

        this.setIdentificativoBene(identificativoBene);
        this.setListaServizi(listaServizi);
        this.appId = appId;
    }


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTipologiaBene() {
        return tipologiaBene;
    }

    public void setTipologiaBene(String tipologiaBene) {
        this.tipologiaBene = tipologiaBene;
    }

    public String getCognome() {
        return cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getIdPolizza() {
        return idPolizza;
    }

    public void setIdPolizza(String idPolizza) {
        this.idPolizza = idPolizza;
    }

    public String getDatiBene() {
        return datiBene;
    }

    public void setDatiBene(String datiBene) {
        this.datiBene = datiBene;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * idPolizza is printed without surrounding quotes, while the other string fields are quoted.
     */
    @Override
    public String toString() {
        return "ShareServicesRequest{" +
                "userid='" + userid + '\'' +
                ", tipologiaBene='" + tipologiaBene + '\'' +
                ", cognome='" + cognome + '\'' +
                ", nome='" + nome + '\'' +
                ", idPolizza=" + idPolizza +
                ", datiBene='" + datiBene + '\'' +
                ", appId='" + appId + '\'' +
                "} "+super.toString();
    }
}
