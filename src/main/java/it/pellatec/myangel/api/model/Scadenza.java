/*
 * Holds a deadline of a vehicle and moves it between components as a Parcel. The field order in
 * the Parcel constructor matches writeToParcel exactly, and the vehicle type goes last as a nested
 * Parcelable. The id has no setter: it starts at -1 and, in this class, only the Parcel
 * constructor replaces it.
 */
package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.auto.VehicleType;

/**
 * A deadline of a car. An id below 0 means not yet saved; the date is epoch milliseconds.
 */
public class Scadenza implements Parcelable {

    public static final Creator<Scadenza> CREATOR = new Creator<Scadenza>() {
        @Override
        public Scadenza createFromParcel(Parcel in) {
            return new Scadenza(in);
        }

        @Override
        public Scadenza[] newArray(int size) {
            return new Scadenza[size];
        }
    };

    /**
     * -1 is the default for a new deadline; the Parcel constructor overwrites it with whatever id
     * was written.
     */
    private long id = -1;
    private String userid;
    private String nomeScadenza;
    private String targa;
    private String marca;
    private String modello;
    private long dataScadenza;
    private String note;
    private String alert;
    private VehicleType vehicleType;

    public Scadenza() {
    }

    /**
     * Each read mirrors a write in writeToParcel in the same order; moving or adding a field on
     * one side only shifts every later value.
     */
    protected Scadenza(Parcel in) {
        id = in.readLong();
        userid = in.readString();
        nomeScadenza = in.readString();
        targa = in.readString();
        marca = in.readString();
        modello = in.readString();
        dataScadenza = in.readLong();
        note = in.readString();
        alert = in.readString();
        // Read with VehicleType's class loader so the nested Parcelable can be found; a null
        // written there comes back as null.
        vehicleType = in.readParcelable(VehicleType.class.getClassLoader());
    }

    public long getId() {
        return id;
    }

    /**
     * userid has a setter but no getter, yet it is still carried through the Parcel.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNomeScadenza() {
        return nomeScadenza;
    }

    public void setNomeScadenza(String nomeScadenza) {
        this.nomeScadenza = nomeScadenza;
    }

    public String getTarga() {
        return targa;
    }

    public void setTarga(String targa) {
        this.targa = targa;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getModello() {
        return modello;
    }

    public void setModello(String modello) {
        this.modello = modello;
    }

    public long getDataScadenza() {
        return dataScadenza;
    }

    public void setDataScadenza(long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(userid);
        dest.writeString(nomeScadenza);
        dest.writeString(targa);
        dest.writeString(marca);
        dest.writeString(modello);
        dest.writeLong(dataScadenza);
        dest.writeString(note);
        dest.writeString(alert);
        dest.writeParcelable(vehicleType, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Only id, name, plate and date appear; note, alert and vehicle type are left out.
        return "Scadenza{id=" + id + ", nomeScadenza='" + nomeScadenza + "', targa='" + targa + "', dataScadenza=" + dataScadenza + '}';
    }
}
