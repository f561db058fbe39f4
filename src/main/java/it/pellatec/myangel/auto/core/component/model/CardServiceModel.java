/*
 * Parcelable model for a sharing card: surname, name, state, date string, share code and follower.
 * The shared flag is derived from the state in the constructor but can later be set on its own.
 * Writing to and reading from a Parcel follow the same field order, and the short surname is
 * rebuilt on every call rather than stored between calls.
 */
package it.pellatec.myangel.auto.core.component.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.CodiceCondivisione;
import it.pellatec.myangel.api.model.Follower;

/**
 * CardService Model
 */
public class CardServiceModel implements Parcelable {

    private String cognome;
    private String cognomeCorto;

    private String nome;
    private String stato;
    private String data;
    private CodiceCondivisione codiceCondivisione;
    private Follower follower;

    /**
     * Boxed, so it may be null after setCondiviso(null); writeToParcel sends null as 0, which
     * reads back as false.
     */
    private Boolean isCondiviso;

    public static final String STATO_PENDING = "condiviso";
    public static final String STATO_ACCETTATO = "accettato";


    public CardServiceModel(String cognome, String nome, String stato, String data, CodiceCondivisione codiceCondivisione, Follower follower) {
        this.cognome = cognome;
        this.nome = nome;
        this.stato = stato;
        this.data = data;
        this.codiceCondivisione = codiceCondivisione;
        this.follower = follower;
        // Only the state "condiviso" (STATO_PENDING) gives false; "accettato", any other value and
        // null all give true, because STATO_PENDING.equals(null) is false.
        this.isCondiviso = !STATO_PENDING.equals(stato);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field. cognomeCorto is not sent.
     */
    protected CardServiceModel(Parcel in) {
        cognome = in.readString();
        nome = in.readString();
        stato = in.readString();
        data = in.readString();
        codiceCondivisione = in.readParcelable(CodiceCondivisione.class.getClassLoader());
        follower = in.readParcelable(Follower.class.getClassLoader());
        isCondiviso = in.readByte() == 1;
    }

    public static final Creator<CardServiceModel> CREATOR = new Creator<CardServiceModel>() {
        @Override
        public CardServiceModel createFromParcel(Parcel in) {
            return new CardServiceModel(in);
        }

        @Override
        public CardServiceModel[] newArray(int size) {
            return new CardServiceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cognome);
        dest.writeString(nome);
        dest.writeString(stato);
        dest.writeString(data);
        dest.writeParcelable(codiceCondivisione, flags);
        dest.writeParcelable(follower, flags);
        dest.writeByte((byte) (isCondiviso != null && isCondiviso ? 1 : 0));
    }


    public Boolean getCondiviso() {
        return isCondiviso;
    }

    public void setCondiviso(Boolean condiviso) {
        isCondiviso = condiviso;
    }

    public String getCognome() {
        return cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    /**
     * Recomputed and overwritten on every call, so a value passed to setCognomeCorto is replaced
     * here. Surnames of 8 or more characters lose their last 4 and get "...": "Rossellini" (10)
     * becomes "Rossel..."; "Bianchi" (7) stays as is.
     */
    public String getCognomeCorto() {

        if (getCognome().length() >= 8) {
            cognomeCorto = getCognome().toString().substring(0, getCognome().toString().length() - 4) + "...";

        } else {
            cognomeCorto = getCognome();
        }

        return cognomeCorto;
    }

    public void setCognomeCorto(String cognomeCorto) {
        this.cognomeCorto = cognomeCorto;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getStato() {
        return stato;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public CodiceCondivisione getCodiceCondivisione() {
        return codiceCondivisione;
    }

    public Follower getFollower() {
        return follower;
    }

    public void setFollower(Follower follower) {
        this.follower = follower;
    }

    public void setCodiceCondivisione(CodiceCondivisione codiceCondivisione) {
        this.codiceCondivisione = codiceCondivisione;
    }
}
