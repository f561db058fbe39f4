/*
 * Adds userIdFld and userIdFlr to ShareServicesRequest, so an instance carries those two ids, the
 * parent's string fields, and the inherited identificativoBene and listaServizi. Each filling
 * constructor assigns the two ids directly and reaches everything else through parent constructors
 * or setters. toString prints the two ids and then the whole parent chain.
 */
package it.pellatec.myangel.api.request;

import it.pellatec.myangel.api.model.TypeServiceModel;

import java.util.List;

public class UpdateServicesRequest extends ShareServicesRequest {

    private String userIdFld;
    private String userIdFlr;

    public UpdateServicesRequest() {
        super();
    }

    /**
     * Among the inherited values it sets only identificativoBene, listaServizi, tipologiaBene and
     * appId; userid, cognome, nome, idPolizza and datiBene stay null.
     */
    public UpdateServicesRequest(String identificativoBene, List<TypeServiceModel> listaServizi, String tipologiaBene, String userIdFld, String userIdFlr, String appId) {
        super();
        this.setIdentificativoBene(identificativoBene);
        this.setListaServizi(listaServizi);
        this.setTipologiaBene(tipologiaBene);
        this.setAppId(appId);
        this.userIdFld = userIdFld;
        this.userIdFlr = userIdFlr;

    }

    public UpdateServicesRequest(String identificativoBene, List<TypeServiceModel> listaServizi, String userid, String tipologiaBene, String cognome, String nome, String idPolizza, String datiBene, String userIdFld, String userIdFlr, String appId) {
        super(identificativoBene, listaServizi, userid, tipologiaBene, cognome, nome, idPolizza, datiBene, appId);
        this.userIdFld = userIdFld;
        this.userIdFlr = userIdFlr;
    }

    /**
     * Puts appId before the list to mirror the three-argument parent constructor it calls, which
     * leaves the other parent strings null.
     */
    public UpdateServicesRequest(String identificativoBene, String appId, List<TypeServiceModel> listaServizi, String userIdFld, String userIdFlr) {

        super(identificativoBene, appId, listaServizi);

        this.userIdFld = userIdFld;
        this.userIdFlr = userIdFlr;
    }

    @Override
    public String toString() {

        return "UpdateServicesRequest{" +
                "userIdFld='" + userIdFld + '\'' +
                ", userIdFlr='" + userIdFlr + '\'' +
                "} " + super.toString();
    }
}
