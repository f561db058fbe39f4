/*
 * Collects the data entered during user registration for a private person, a company or a
 * prospect, and can be passed between Android components as a Parcel. setUserType maps a flow name
 * onto type, tipoPersona and isProspet, and getUSerType later reads isProspet to tell a prospect
 * from a client. The password is kept encoded inside the object: setPassword encodes it,
 * getPassword decodes it, and the Parcel carries the encoded form.
 */
package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.utilities.crypt.AndroidBase64Encoder;

public class DatiRegistrazione implements Parcelable {

    /**
     * The first three values match what setUserType writes into type; the last two match what it
     * writes into tipoPersona.
     */
    public static final String
            TYPE_PERSONA_FISICA = "fisica",
            TYPE_PERSONA_GIURIDICA = "giuridica",
            TYPE_UTENTE_PROSPECT = "utente",
            //------------------------------
    TYPE_PERSONA_FISICA_LABEL = "FISICA",
            TYPE_PERSONA_GIURIDICA_LABEL = "GIURIDICA";
    /**
     * Android locates the factory through this exact field name. The Parcel constructor it calls
     * is private, so this is the only way to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<DatiRegistrazione> CREATOR = new Parcelable.Creator<DatiRegistrazione>() {
        @Override
        public DatiRegistrazione createFromParcel(Parcel source) {
            return new DatiRegistrazione(source);
        }

        @Override
        public DatiRegistrazione[] newArray(int size) {
            return new DatiRegistrazione[size];
        }
    };
    //--------------------------------------- private ----------------------------
    private boolean registrato = false;
    private String type = null;
    private String tipoPersona = null;
    private String codiceFiscale = null;
    private String partitaIva = null;
    private String email = null;
    //----- Base64-encoded -------
    private String password = null;
    /* --------------------------------------------------------------------------------------
     * REGISTRAZIONE PROSPECT
     * --------------------------------------------------------------------------------------
     * */
    //----------------- public fields ----------------
    public Boolean isProspet = false;
    //----------------------------------------------------
    private String codiceAgenzia = null;
    private String nomeProspect = null;
    private String cognomeProspect = null;
    private String cellulareProspect = null;
    private String numeroPolizza = null;


    public DatiRegistrazione() {


    }

    /**
     * Reads eleven strings and then two ints, in the order writeToParcel writes them. Because the
     * two flags come after all the strings, any new string field must go before them on both
     * sides.
     */
    private DatiRegistrazione(Parcel in) {
        type = in.readString();
        tipoPersona = in.readString();
        codiceFiscale = in.readString();
        partitaIva = in.readString();
        email = in.readString();
        password = in.readString();
        codiceAgenzia = in.readString();
        nomeProspect = in.readString();
        cognomeProspect = in.readString();
        cellulareProspect = in.readString();
        numeroPolizza = in.readString();

        isProspet = in.readInt() == 1;
        registrato = in.readInt() == 1;
    }

    /***************************************************************************************/
    @Override
    public int describeContents() {
        return 0;
    }

    /***************************************************************************************/
    //--Parcelable-----------------------------
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(tipoPersona);
        dest.writeString(codiceFiscale);
        dest.writeString(partitaIva);
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(codiceAgenzia);
        dest.writeString(nomeProspect);
        dest.writeString(cognomeProspect);
        dest.writeString(cellulareProspect);
        dest.writeString(numeroPolizza);

        // isProspet is a Boolean that is unboxed here and in getUSerType, so it must hold a
        // non-null value whenever the object is written or asked for its user type.
        dest.writeInt(isProspet ? 1 : 0);
        dest.writeInt(registrato ? 1 : 0);
    }

    /**
     * Returns the decoded text, or null when no password was ever set.
     */
    public String getPassword() {
        if (password != null) {
            AndroidBase64Encoder base64Codec = new AndroidBase64Encoder();
            return base64Codec.decodeBase64String(password);
        }
        return null;
    }

    /**
     * A null argument leaves any previously stored password unchanged rather than clearing it.
     */
    public void setPassword(String password) {
        if (password != null) {
            AndroidBase64Encoder base64Codec = new AndroidBase64Encoder();
            this.password = base64Codec.encodeBase64(password);
        }
    }

    /**
     * Traced by flow name: "IS_FLOW_PRIVATO" sets type "fisica" and tipoPersona "FISICA".
     * "IS_FLOW_AZIENDA" sets "giuridica" and "GIURIDICA". "IS_FLOW_PROSPECT" sets type "utente",
     * sets isProspet to true and clears tipoPersona. Any other non-null name keeps type and sets
     * tipoPersona to "FISICA", while null changes nothing. Every path returns null, and isProspet
     * is never reset to false here.
     */
    public String setUserType(String userFlowName) {

        if (userFlowName == null) {
            return null;
        }

        if (userFlowName.compareTo("IS_FLOW_PRIVATO") == 0) {
            type = "fisica";
        }
        // This runs for every non-null name, so the later branches override it for the company and
        // prospect flows.
        tipoPersona = "FISICA";

        if (userFlowName.compareTo("IS_FLOW_AZIENDA") == 0) {
            type = "giuridica";
            tipoPersona = "GIURIDICA";
        }
        if (userFlowName.compareTo("IS_FLOW_PROSPECT") == 0) {
            type = "utente";
            isProspet = true;
            tipoPersona = null;
        }

        return null;
    }

    //----------------------------------------------------
    // GET/SET METHODS
    //----------------------------------------------------

    public boolean isRegistrato() {
        return registrato;
    }

    public void setRegistrato(boolean registrato) {
        this.registrato = registrato;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(String tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    public String getPartitaIva() {
        return partitaIva;
    }

    public void setPartitaIva(String partitaIva) {
        this.partitaIva = partitaIva;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCodiceAgenzia() {
        return codiceAgenzia;
    }

    public void setCodiceAgenzia(String codiceAgenzia) {
        this.codiceAgenzia = codiceAgenzia;
    }

    public String getNomeProspect() {
        return nomeProspect;
    }

    public void setNomeProspect(String nomeProspect) {
        this.nomeProspect = nomeProspect;
    }

    public String getCognomeProspect() {
        return cognomeProspect;
    }

    public void setCognomeProspect(String cognomeProspect) {
        this.cognomeProspect = cognomeProspect;
    }

    public String getCellulareProspect() {
        return cellulareProspect;
    }

    public void setCellulareProspect(String cellulareProspect) {
        this.cellulareProspect = cellulareProspect;
    }

    public String getNumeroPolizza() {
        return numeroPolizza;
    }

    public void setNumeroPolizza(String numeroPolizza) {
        this.numeroPolizza = numeroPolizza;
    }

    /* --------------------------------------- ENUMS --------------------------------------- */

    public UserType getUSerType() {
        // Any value other than true, including the default false, counts as CLIENT.
        if (isProspet) {
            return UserType.PROSPECT;
        } else {
            return UserType.CLIENT;
        }
    }

    /**
     * The two user kinds that getUSerType distinguishes, decided only by isProspet.
     */
    public enum UserType {
        PROSPECT, CLIENT
    }

}
