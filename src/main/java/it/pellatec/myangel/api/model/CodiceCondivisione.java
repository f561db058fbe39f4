/*
 * Carries a code together with its creation date string and an attached ServiceProdottoAuto, and
 * can be passed between Android components as a Parcel. The Parcel constructor reads the two
 * strings and then the nested Parcelable in the same order writeToParcel writes them.
 */
package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.auto.ServiceProdottoAuto;

import java.io.Serializable;

public class CodiceCondivisione implements Serializable, Parcelable {

    public static final Parcelable.Creator<CodiceCondivisione> CREATOR = new Parcelable.Creator<CodiceCondivisione>() {
        @Override
        public CodiceCondivisione createFromParcel(Parcel source) {
            return new CodiceCondivisione(source);
        }

        @Override
        public CodiceCondivisione[] newArray(int size) {
            return new CodiceCondivisione[size];
        }
    };
    private String codice;
    private String dataCreazione;
    private ServiceProdottoAuto listaServizi;

    /**
     * The nested object is read with its own class loader so the Parcel can rebuild it from the
     * class name that writeParcelable stored. A null listaServizi round-trips as null.
     */
    protected CodiceCondivisione(Parcel in) {
        this.codice = in.readString();
        this.dataCreazione = in.readString();
        this.listaServizi = in.readParcelable(ServiceProdottoAuto.class.getClassLoader());
    }

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getDataCreazione() {
        return dataCreazione;
    }

    public void setDataCreazione(String dataCreazione) {
        this.dataCreazione = dataCreazione;
    }

    public ServiceProdottoAuto getListaServizi() {
        return listaServizi;
    }

    public void setListaServizi(ServiceProdottoAuto listaServizi) {
        this.listaServizi = listaServizi;
    }

    /**
     * Only the code and the date are printed; the attached services are left out.
     */
    @Override
    public String toString() {
        return "CodiceCondivisione{" +
                "codice='" + codice + '\'' +
                ", dataCreazione='" + dataCreazione + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codice);
        dest.writeString(this.dataCreazione);
        // This order must match the Parcel constructor: codice, dataCreazione, then listaServizi.
        dest.writeParcelable(this.listaServizi, flags);
    }
}
