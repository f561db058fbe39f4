/*
 * Holds the registration record that is sent when a user registers and returned inside
 * RegistrazioneResponse. It carries the person's data, the delegate's data, the agency's data and
 * lists of plates and share codes. Three ways fill it: plain setters, the full constructor, or
 * makeBodyRequest copying from a DatiRegistrazione. setRegUserType keeps the type string and
 * tipoPersona in step with the enum value. isPrivato and isCompany then read only that type
 * string, so whichever path last wrote type decides both answers.
 */
package it.pellatec.myangel.api.response;

import it.pellatec.myangel.api.model.DatiRegistrazione;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegistrationModel implements Serializable {

    /**
     * Only setRegUserType reads these constants. PRIVATO maps to type fisica, AZIENDA to giuridica
     * and PROSPECT to utente.
     */
    public enum RegUserType {
        PRIVATO,
        AZIENDA,
        PROSPECT
    }

    /**
     * Compared exactly, case included, by isPrivato and isCompany. It is either set directly or
     * derived by setRegUserType.
     */
    private String type;
    private String nome;
    private String cognome;
    /**
     * This default, like those of nazione and flagPrivacy, survives only the no-argument and
     * four-argument constructors. The full constructor and makeBodyRequest assign all of them, so
     * a null passed there replaces the default.
     */
    private String canaleRegistrazione = "APP";
    private String nomeApplicazioneRegistrazione = "MyAngel";

    private String tipoPersona;
    private String codiceFiscale;
    private String codiceFiscaleTitolare;
    private String email;
    private String partitaIva;

    private String cognomePersonaDelegata;
    private String nomePersonaDelegata;
    private String nazione = "ITALIA";
    /**
     * getSesso and setSesso read and write this same field, so both accessor pairs change one
     * value.
     */
    private String sessoPersonaDelegata;
    private String dataNascita;
    private String localita;
    private String codiceFiscalePersonaDelegata;

    private String numeroPolizza;
    private String provincia;
    private String telefono;
    private String password;

    private boolean flagPrivacy = true;

    private String descrizioneAgenzia;
    private String codiceAgenzia;
    private String indirizzoAgenzia;
    private String capAgenzia;
    private String comuneAgenzia;
    private String faxAgenzia;
    private String telefonoAgenzia;
    private String emailAgenzia;
    private String mandatoAgenzia;

    /**
     * setTarga always stores a fresh copy here, while setCodiceCondivisione keeps the caller's own
     * list.
     */
    private List<String> targa;
    private List<String> codiceCondivisione;

    /**
     * Set through setRegUserType, this also rewrites type and, for two of the three values,
     * tipoPersona. The full constructor and makeBodyRequest store it without that mapping.
     */
    private RegUserType regUserType;

    public RegistrationModel() {
    }

    /**
     * Every field not named here stays null or at its declared default, so canaleRegistrazione is
     * APP, nazione is ITALIA and flagPrivacy is true.
     */
    public RegistrationModel(String codiceFiscale, String type, String numeroPolizza, String partitaIva) {
        this.codiceFiscale = codiceFiscale;
        this.type = type;
        this.numeroPolizza = numeroPolizza;
        this.partitaIva = partitaIva;
    }

    /**
     * Assigns each field from the argument of the same name. regUserType is stored directly and
     * does not derive type or tipoPersona, so passing AZIENDA with type fisica still makes
     * isPrivato true. emailAgenzia, mandatoAgenzia, targa and codiceCondivisione have no parameter
     * and stay null.
     */
    public RegistrationModel(String type, String nome, String cognome, String canaleRegistrazione, String nomeApplicazioneRegistrazione, String tipoPersona, String codiceFiscale, String codiceFiscaleTitolare, String email, String partitaIva, String cognomePersonaDelegata, String nomePersonaDelegata, String nazione, String sessoPersonaDelegata, String dataNascita, String localita, String codiceFiscalePersonaDelegata, String numeroPolizza, String provincia, String telefono, String password, String descrizioneAgenzia, String codiceAgenzia, String indirizzoAgenzia, String capAgenzia, String comuneAgenzia, String ignored, String faxAgenzia, String telefonoAgenzia, RegUserType regUserType, boolean flagPrivacy) {
        this.type = type;
        this.nome = nome;
        this.cognome = cognome;
        this.canaleRegistrazione = canaleRegistrazione;
        this.nomeApplicazioneRegistrazione = nomeApplicazioneRegistrazione;
        this.tipoPersona = tipoPersona;
        this.codiceFiscale = codiceFiscale;
        this.codiceFiscaleTitolare = codiceFiscaleTitolare;
        this.email = email;
        this.partitaIva = partitaIva;
        this.cognomePersonaDelegata = cognomePersonaDelegata;
        this.nomePersonaDelegata = nomePersonaDelegata;
        this.nazione = nazione;
        this.sessoPersonaDelegata = sessoPersonaDelegata;
        this.dataNascita = dataNascita;
        this.localita = localita;
        this.codiceFiscalePersonaDelegata = codiceFiscalePersonaDelegata;
        this.numeroPolizza = numeroPolizza;
        this.provincia = provincia;
        this.telefono = telefono;
        this.password = password;
        this.descrizioneAgenzia = descrizioneAgenzia;
        this.codiceAgenzia = codiceAgenzia;
        this.indirizzoAgenzia = indirizzoAgenzia;
        this.capAgenzia = capAgenzia;
        this.comuneAgenzia = comuneAgenzia;
        this.faxAgenzia = faxAgenzia;
        this.telefonoAgenzia = telefonoAgenzia;
        this.regUserType = regUserType;
        this.flagPrivacy = flagPrivacy;
    }

    public String getCodiceAgenzia() {
        return codiceAgenzia;
    }

    public void setCodiceAgenzia(String codiceAgenzia) {
        this.codiceAgenzia = codiceAgenzia;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, password included. The lists print through their
        // own toString, and a null field prints as null.
        return "RegistrationModel{" +
                "type='" + type + '\'' +
                ", nome='" + nome + '\'' +
                ", cognome='" + cognome + '\'' +
                ", canaleRegistrazione='" + canaleRegistrazione + '\'' +
                ", nomeApplicazioneRegistrazione='" + nomeApplicazioneRegistrazione + '\'' +
                ", tipoPersona='" + tipoPersona + '\'' +
                ", codiceFiscale='" + codiceFiscale + '\'' +
                ", codiceFiscaleTitolare='" + codiceFiscaleTitolare + '\'' +
                ", email='" + email + '\'' +
                ", partitaIva='" + partitaIva + '\'' +
                ", cognomePersonaDelegata='" + cognomePersonaDelegata + '\'' +
                ", nomePersonaDelegata='" + nomePersonaDelegata + '\'' +
                ", nazione='" + nazione + '\'' +
                ", sessoPersonaDelegata='" + sessoPersonaDelegata + '\'' +
                ", dataNascita='" + dataNascita + '\'' +
                ", localita='" + localita + '\'' +
                ", codiceFiscalePersonaDelegata='" + codiceFiscalePersonaDelegata + '\'' +
                ", numeroPolizza='" + numeroPolizza + '\'' +
                ", provincia='" + provincia + '\'' +
                ", telefono='" + telefono + '\'' +
                ", password='" + password + '\'' +
                ", descrizioneAgenzia='" + descrizioneAgenzia + '\'' +
                ", codiceAgenzia='" + codiceAgenzia + '\'' +
                ", indirizzoAgenzia='" + indirizzoAgenzia + '\'' +
                ", capAgenzia='" + capAgenzia + '\'' +
                ", comuneAgenzia='" + comuneAgenzia + '\'' +
                ", faxAgenzia='" + faxAgenzia + '\'' +
                ", telefonoAgenzia='" + telefonoAgenzia + '\'' +
                ", emailAgenzia='" + emailAgenzia + '\'' +
                ", mandatoAgenzia='" + mandatoAgenzia + '\'' +
                ", targa=" + targa +
                ", codiceCondivisione=" + codiceCondivisione +
                ", regUserType=" + regUserType +
                ", flagPrivacy=" + flagPrivacy +
                '}';
    }

    public String getCodiceFiscaleTitolare() {
        return codiceFiscaleTitolare;
    }

    public void setCodiceFiscaleTitolare(String codiceFiscaleTitolare) {
        this.codiceFiscaleTitolare = codiceFiscaleTitolare;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCanaleRegistrazione() {
        return canaleRegistrazione;
    }

    public void setCanaleRegistrazione(String canaleRegistrazione) {
        this.canaleRegistrazione = canaleRegistrazione;
    }

    public String getNomeApplicazioneRegistrazione() {
        return nomeApplicazioneRegistrazione;
    }

    public void setNomeApplicazioneRegistrazione(String nomeApplicazioneRegistrazione) {
        this.nomeApplicazioneRegistrazione = nomeApplicazioneRegistrazione;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPartitaIva() {
        return partitaIva;
    }

    public void setPartitaIva(String partitaIva) {
        this.partitaIva = partitaIva;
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

    public String getNazione() {
        return nazione;
    }

    public void setNazione(String nazione) {
        this.nazione = nazione;
    }

    /**
     * Alias of getSessoPersonaDelegata: it reads the same field under a shorter name.
     */
    public String getSesso() {
        return sessoPersonaDelegata;
    }

    public void setSesso(String sesso) {
        this.sessoPersonaDelegata = sesso;
    }

    public String getDataNascita() {
        return dataNascita;
    }

    public void setDataNascita(String dataNascita) {
        this.dataNascita = dataNascita;
    }

    public String getLocalita() {
        return localita;
    }

    public void setLocalita(String localita) {
        this.localita = localita;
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

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isFlagPrivacy() {
        return flagPrivacy;
    }

    public void setFlagPrivacy(boolean flagPrivacy) {
        this.flagPrivacy = flagPrivacy;
    }

    /**
     * Returns true only when type equals fisica exactly; a null type or Fisica gives false. The
     * boxed result is never null.
     */
    public Boolean isPrivato() {
        return type != null && type.equals("fisica");
    }

    /**
     * Same exact match against giuridica. For a PROSPECT, whose type is utente, both this and
     * isPrivato return false.
     */
    public Boolean isCompany() {
        return type != null && type.equals("giuridica");
    }

    public String getDescrizioneAgenzia() {
        return descrizioneAgenzia;
    }

    public void setDescrizioneAgenzia(String descrizioneAgenzia) {
        this.descrizioneAgenzia = descrizioneAgenzia;
    }

    public String getIndirizzoAgenzia() {
        return indirizzoAgenzia;
    }

    public void setIndirizzoAgenzia(String indirizzoAgenzia) {
        this.indirizzoAgenzia = indirizzoAgenzia;
    }

    public String getCapAgenzia() {
        return capAgenzia;
    }

    public void setCapAgenzia(String capAgenzia) {
        this.capAgenzia = capAgenzia;
    }

    public String getComuneAgenzia() {
        return comuneAgenzia;
    }

    public void setComuneAgenzia(String comuneAgenzia) {
        this.comuneAgenzia = comuneAgenzia;
    }

    public String getFaxAgenzia() {
        return faxAgenzia;
    }

    public void setFaxAgenzia(String faxAgenzia) {
        this.faxAgenzia = faxAgenzia;
    }

    public String getTelefonoAgenzia() {
        return telefonoAgenzia;
    }

    public void setTelefonoAgenzia(String telefonoAgenzia) {
        this.telefonoAgenzia = telefonoAgenzia;
    }

    public String getEmailAgenzia() {
        return emailAgenzia;
    }

    public void setEmailAgenzia(String emailAgenzia) {
        this.emailAgenzia = emailAgenzia;
    }

    public String getMandatoAgenzia() {
        return mandatoAgenzia;
    }

    /**
     * The enum is stored first, then type and tipoPersona are rewritten to match it. For example,
     * AZIENDA gives type giuridica and tipoPersona GIURIDICA, so isCompany returns true. PROSPECT
     * changes only type, leaving tipoPersona as it was. A null argument throws
     * NullPointerException at the switch, after the field has already been set to null.
     */
    public void setRegUserType(RegUserType regUserType) {
        this.regUserType = regUserType;
        switch (regUserType) {
            case PRIVATO:
                this.type = "fisica";
                this.tipoPersona = "FISICA";
                break;
            case AZIENDA:
                this.type = "giuridica";
                this.tipoPersona = "GIURIDICA";
                break;
            case PROSPECT:
                this.type = "utente";
                break;
        }
    }

    public void setMandatoAgenzia(String mandatoAgenzia) {
        this.mandatoAgenzia = mandatoAgenzia;
    }

    /**
     * Builds a fixed sample through the full constructor with type fisica, so isPrivato returns
     * true. Every argument passed as null, nazione among them, overrides the declared default.
     */
    public static RegistrationModel registrationModelMock() {
        final RegistrationModel model = new RegistrationModel("fisica", "nome", "Cognome", "APP", "My angel", "FISICA", "AAABBB00A01H501X",
                null, "utente@mail.example", null, null, null, null, null, null, null, null, null, null, null, "milano", null, null, null, null, null, null, null, null, null, true);
        return model;
    }

    /**
     * Copies the registration form into a new request body. Fields the form does not carry are set
     * to null explicitly, and canaleRegistrazione is forced to APP whatever the form says. The
     * result has no regUserType, so type and tipoPersona are exactly the strings the form
     * supplied.
     */
    public static RegistrationModel makeBodyRequest(DatiRegistrazione registrazione, String nomeApplicazioneRegistrazione) {
        RegistrationModel regBodyReq = new RegistrationModel();

        regBodyReq.type = registrazione.getType();
        regBodyReq.tipoPersona = registrazione.getTipoPersona();
        // The prospect's first and last name fill both nome/cognome and, further down, the
        // delegate's name fields, so the person registering is also recorded as their own
        // delegate.
        regBodyReq.nome = registrazione.getNomeProspect();
        regBodyReq.cognome = registrazione.getCognomeProspect();
        regBodyReq.canaleRegistrazione = "APP";
        regBodyReq.nomeApplicazioneRegistrazione = nomeApplicazioneRegistrazione;
        regBodyReq.tipoPersona = registrazione.getTipoPersona();
        regBodyReq.codiceFiscale = registrazione.getCodiceFiscale();
        regBodyReq.codiceFiscaleTitolare = null;
        regBodyReq.email = registrazione.getEmail();
        regBodyReq.partitaIva = registrazione.getPartitaIva();
        regBodyReq.cognomePersonaDelegata = registrazione.getCognomeProspect();
        regBodyReq.nomePersonaDelegata = registrazione.getNomeProspect();
        // Assigning null here discards the ITALIA default that the no-argument constructor left in
        // place.
        regBodyReq.nazione = null;
        regBodyReq.sessoPersonaDelegata = null;
        regBodyReq.dataNascita = null;
        regBodyReq.localita = null;
        // The same codice fiscale as above is reused for the delegate, matching the reuse of the
        // prospect's names.
        regBodyReq.codiceFiscalePersonaDelegata = registrazione.getCodiceFiscale();
        regBodyReq.numeroPolizza = registrazione.getNumeroPolizza();
        regBodyReq.provincia = null;
        regBodyReq.telefono = registrazione.getCellulareProspect();
        regBodyReq.password = registrazione.getPassword();
        regBodyReq.descrizioneAgenzia = null;
        regBodyReq.codiceAgenzia = registrazione.getCodiceAgenzia();
        regBodyReq.indirizzoAgenzia = null;
        regBodyReq.capAgenzia = null;
        regBodyReq.comuneAgenzia = null;
        regBodyReq.faxAgenzia = null;
        regBodyReq.telefonoAgenzia = null;
        regBodyReq.regUserType = null;
        // Boolean.TRUE is unboxed into the primitive field.
        regBodyReq.flagPrivacy = Boolean.TRUE;
        // Routed through setTarga, so it becomes a new empty list. getTarga then returns an empty
        // list rather than null, while codiceCondivisione is never set here and stays null.
        regBodyReq.setTarga(new ArrayList<>());

        return regBodyReq;
    }

    public List<String> getTarga() {
        return targa;
    }

    /**
     * Copies the elements one by one into a new ArrayList, so later changes to the caller's list
     * do not reach this model. getTarga, however, hands out this internal copy itself. A null
     * argument throws NullPointerException in the loop, and null elements are copied as they are.
     */
    public void setTarga(List<String> targa) {
        this.targa = new ArrayList<>();
        for (String t : targa) {
            this.targa.add(t);
        }
    }

    public List<String> getCodiceCondivisione() {
        return codiceCondivisione;
    }

    /**
     * Stores the reference itself, so the model and the caller share one list and a null is kept
     * as null.
     */
    public void setCodiceCondivisione(List<String> codiceCondivisione) {
        this.codiceCondivisione = codiceCondivisione;
    }

}
