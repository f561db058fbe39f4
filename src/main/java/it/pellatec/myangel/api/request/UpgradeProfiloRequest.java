/*
 * Carries the data for a profile upgrade request in one of two shapes, chosen by constructor: a
 * private user identified by codiceFiscale, or a company identified by partitaIva together with a
 * delegate person and a policy number. Both constructors store the user type twice, once as given
 * in type and once upper-cased in usertype. The remaining delegate details can only be filled
 * through setters after construction. Every field except usertype has a setter, and neither the
 * constructors nor the setters validate anything.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

/**
 * E' la richiesta di upgrade del profile utente.
 *
 */
public class UpgradeProfiloRequest implements Serializable{

    /**
     * Holds userType exactly as the caller passed it; setType replaces only this field, so type
     * and usertype can drift apart.
     */
    private String type;
    /**
     * Upper-cased copy of the constructor's userType, e.g. "azienda" becomes "AZIENDA". It has no
     * getter or setter, so it keeps its construction value, and toString does not print it.
     */
    private String usertype;
    /**
     * Mai null, mail dell'utente
     */
    private String email;

    /**
     * Set only by the private-user constructor; it stays null for a company request unless
     * setCodiceFiscale is called.
     */
    private String codiceFiscale;

    /**
     * Set only by the company constructor; it is null for a private-user request.
     */
    private String partitaIva;

    /**
     * The company constructor fills only the delegate's cognome, nome and codiceFiscale; the
     * private-user constructor leaves every delegate field null.
     */
    private String cognomePersonaDelegata;
    private String nomePersonaDelegata;
    /**
     * No constructor sets sesso, data di nascita, provincia, località or the privacy flag, so they
     * stay null until their setters run. The birth date and the flag are raw strings with no
     * format enforced here.
     */
    private String sessoPersonaDelegata;
    private String dataNascitaPersonaDelegata;
    private String codiceFiscalePersonaDelegata;
    /**
     * Set only by the company constructor, or later through setNumeroPolizza.
     */
    private String numeroPolizza;
    private String provinciaNascitaPersonaDelegata;
    private String descrizioneLocNascitaPersonaDelegata;
    private String flagPrivacyPersonaDelegata;

    /**
     * Costruisce la richiesta di upgrade per un utente privato
     * @param userType il tipo utente (privato  o azienda)
     * @param email mai null, mail dell'utente
     * @param codiceFiscale il codice fiscale, mai null
     */
    public UpgradeProfiloRequest(String codiceFiscale, String userType, String email) {
        // codiceFiscale comes first here but is not an argument of the company constructor at all.
        // Since every argument is a String, a call with the arguments swapped still compiles.
        // userType must not be null, because the toUpperCase call below would throw
        // NullPointerException.
        this.codiceFiscale = codiceFiscale;
        this.type = userType;
        this.email = email;
        this.usertype = userType.toUpperCase();
    }

    /**
     * Costruisce la richiesta di upgrade per un utente azienda
     * @param userType il tipo di utente, {@link UpgradeProfileUserType}
     * @param email l'email dell'utente
     * @param partitaIva la partita IVA
     * @param cognomePersonaDelegata il cognome della persona che riceve la procura
     * @param nomePersonaDelegata il nome della persona che riceve la procura
     * @param codiceFiscalePersonaDelegata il codice fiscale della persona che riceve la procura
     * @param numeroPolizza il numero della polizza
     */
    public UpgradeProfiloRequest(String userType, String email, String partitaIva, String cognomePersonaDelegata,
                                 String nomePersonaDelegata, String codiceFiscalePersonaDelegata, String numeroPolizza) {

        // userType must not be null, because toUpperCase on the next line would throw
        // NullPointerException. Only codiceFiscale is left null among the identifying fields.
        this.type = userType;
        this.usertype = userType.toUpperCase();
        this.email = email;
        this.partitaIva = partitaIva;
        this.cognomePersonaDelegata = cognomePersonaDelegata;
        this.nomePersonaDelegata = nomePersonaDelegata;
        this.codiceFiscalePersonaDelegata = codiceFiscalePersonaDelegata;
        this.numeroPolizza = numeroPolizza;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getCognomePersonaDelegata() {
        return cognomePersonaDelegata;
    }

    public void setCognomePersonaDelegata(String cognomePersonaDelegata) {
        this.cognomePersonaDelegata = cognomePersonaDelegata;
    }

    public String getNomePersonaDelegata() {
        return nomePersonaDelegata;
    }

    public void setNomePersonaDelegata(String nomePersonaDelegata) {
        this.nomePersonaDelegata = nomePersonaDelegata;
    }

    public String getSessoPersonaDelegata() {
        return sessoPersonaDelegata;
    }

    public void setSessoPersonaDelegata(String sessoPersonaDelegata) {
        this.sessoPersonaDelegata = sessoPersonaDelegata;
    }

    public String getDataNascitaPersonaDelegata() {
        return dataNascitaPersonaDelegata;
    }

    public void setDataNascitaPersonaDelegata(String dataNascitaPersonaDelegata) {
        this.dataNascitaPersonaDelegata = dataNascitaPersonaDelegata;
    }

    public String getCodiceFiscalePersonaDelegata() {
        return codiceFiscalePersonaDelegata;
    }

    public void setCodiceFiscalePersonaDelegata(String codiceFiscalePersonaDelegata) {
        this.codiceFiscalePersonaDelegata = codiceFiscalePersonaDelegata;
    }

    public String getNumeroPolizza() {
        return numeroPolizza;
    }

    public void setNumeroPolizza(String numeroPolizza) {
        this.numeroPolizza = numeroPolizza;
    }

    public String getProvinciaNascitaPersonaDelegata() {
        return provinciaNascitaPersonaDelegata;
    }

    public void setProvinciaNascitaPersonaDelegata(String provinciaNascitaPersonaDelegata) {
        this.provinciaNascitaPersonaDelegata = provinciaNascitaPersonaDelegata;
    }

    public String getDescrizioneLocNascitaPersonaDelegata() {
        return descrizioneLocNascitaPersonaDelegata;
    }

    public void setDescrizioneLocNascitaPersonaDelegata(String descrizioneLocNascitaPersonaDelegata) {
        this.descrizioneLocNascitaPersonaDelegata = descrizioneLocNascitaPersonaDelegata;
    }

    public String getFlagPrivacyPersonaDelegata() {
        return flagPrivacyPersonaDelegata;
    }

    public void setFlagPrivacyPersonaDelegata(String flagPrivacyPersonaDelegata) {
        this.flagPrivacyPersonaDelegata = flagPrivacyPersonaDelegata;
    }

    /**
     * Prints every field except email and usertype. The fields that the chosen constructor left
     * unset appear as 'null', e.g. partitaIva='null' for a private user.
     */
    @Override
    public String toString() {
        return "UpgradeProfiloRequest{" +
                "type='" + type + '\'' +
                ", codiceFiscale='" + codiceFiscale + '\'' +
                ", partitaIva='" + partitaIva + '\'' +
                ", cognomePersonaDelegata='" + cognomePersonaDelegata + '\'' +
                ", nomePersonaDelegata='" + nomePersonaDelegata + '\'' +
                ", sessoPersonaDelegata='" + sessoPersonaDelegata + '\'' +
                ", dataNascitaPersonaDelegata='" + dataNascitaPersonaDelegata + '\'' +
                ", codiceFiscalePersonaDelegata='" + codiceFiscalePersonaDelegata + '\'' +
                ", numeroPolizza='" + numeroPolizza + '\'' +
                ", provinciaNascitaPersonaDelegata='" + provinciaNascitaPersonaDelegata + '\'' +
                ", descrizioneLocNascitaPersonaDelegata='" + descrizioneLocNascitaPersonaDelegata + '\'' +
                ", flagPrivacyPersonaDelegata='" + flagPrivacyPersonaDelegata + '\'' +
                '}';
    }

    /**
     * Nothing in this class checks the userType string against these constants. The upper-cased
     * usertype matches a constant name only when the caller passes "privato" or "azienda" in some
     * letter case.
     */
    public enum UpgradeProfileUserType {
        PRIVATO, AZIENDA
    }
}
