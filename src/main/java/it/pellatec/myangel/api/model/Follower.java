/*
 * Describes a user a product is shared with and the services that user was given; the annotation
 * maps the JSON key service_enabled onto serviceEnabled. The Parcel constructor and writeToParcel
 * handle the five fields in the same order, and the service checks and display name are derived
 * from those fields.
 */
package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import it.pellatec.myangel.api.model.auto.ServiceProdottoAuto;

import java.io.Serializable;

/**
 * A user a product is shared with, and the services shared with them.
 */
public class Follower implements Serializable, Parcelable {

    public static final Creator<Follower> CREATOR = new Creator<Follower>() {
        @Override
        public Follower createFromParcel(Parcel in) {
            return new Follower(in);
        }

        @Override
        public Follower[] newArray(int size) {
            return new Follower[size];
        }
    };

    private String userid;
    private String nome;
    private String cognome;
    private String dataAccettazione;
    @SerializedName("service_enabled")
    private ServiceProdottoAuto serviceEnabled;

    public Follower() {
    }

    protected Follower(Parcel in) {
        userid = in.readString();
        nome = in.readString();
        cognome = in.readString();
        dataAccettazione = in.readString();
        // The nested services are read with their own class loader, matching writeParcelable; a
        // null written there comes back as null.
        serviceEnabled = in.readParcelable(ServiceProdottoAuto.class.getClassLoader());
    }

    public String getUserid() {
        return userid;
    }

    public String getNome() {
        return nome;
    }

    public String getCognome() {
        return cognome;
    }

    /**
     * Name and surname, e.g. "Mario Rossi"; a missing part is left out.
     */
    public String getNominative() {
        // Starts from the name or an empty string, and adds the surname, with a space only if
        // something comes before it; e.g. null and "Rossi" give "Rossi", while "Mario" and "" give
        // "Mario".
        StringBuilder nominative = new StringBuilder(nome == null ? "" : nome);
        if (cognome != null && !cognome.isEmpty()) {
            if (nominative.length() > 0) {
                nominative.append(' ');
            }
            nominative.append(cognome);
        }
        return nominative.toString();
    }

    public String getDataAccettazione() {
        return dataAccettazione;
    }

    public ServiceProdottoAuto getServiceEnabled() {
        return serviceEnabled;
    }

    public boolean hasFindMyCar() {
        // Returns false when no services were received instead of failing on the null;
        // hasEspertoSulPosto follows the same rule.
        return serviceEnabled != null && serviceEnabled.hasFindMyCar();
    }

    public boolean hasEspertoSulPosto() {
        return serviceEnabled != null && serviceEnabled.hasEspertoSulPosto();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(nome);
        dest.writeString(cognome);
        dest.writeString(dataAccettazione);
        dest.writeParcelable(serviceEnabled, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Follower{userid='" + userid + "', nome='" + nome + "', cognome='" + cognome
                + "', dataAccettazione='" + dataAccettazione + "', serviceEnabled=" + serviceEnabled + '}';
    }
}
