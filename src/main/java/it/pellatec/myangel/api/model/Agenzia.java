/*
 * Holds one agency record received as JSON, with the annotated fields taking the JSON key names,
 * and presents it as a detail item with a title, subtitle and contact list. The same data can also
 * pass between Android components as a Parcel. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so adding or reordering a field means changing both
 * together. The nested coordinates are not Parcelable themselves; they travel as a presence byte
 * followed by two doubles.
 */
package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import it.pellatec.myangel.utilities.exchange.ContactItem;
import it.pellatec.myangel.utilities.exchange.DetailItem;
import it.pellatec.myangel.utilities.exchange.SimpleContactItem;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.java.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Agenzia implements Serializable, DetailItem, Parcelable {

    /**
     * Android finds the Parcel factory through this static field, so it must keep the name
     * CREATOR.
     */
    public static final Parcelable.Creator<Agenzia> CREATOR = new Parcelable.Creator<Agenzia>() {
        @Override
        public Agenzia createFromParcel(Parcel source) {
            return new Agenzia(source);
        }

        @Override
        public Agenzia[] newArray(int size) {
            return new Agenzia[size];
        }
    };
    @SerializedName("id_agenzia")
    private long idAgenzia;
    private Localization localization;
    private String address;
    private String completeAddress;
    @SerializedName("id_polizza")
    private String idPolizza;
    @SerializedName("description")
    private String descrizione;
    private String mandato;
    private String cap;
    @SerializedName("city")
    private String comune;
    @SerializedName("telefono")
    private String phone;
    private String codiceAgenzia;
    @SerializedName("email")
    private String emailAgenzia;
    @SerializedName("fax")
    private String faxAgenzia;

    /**
     * The read order mirrors writeToParcel field for field. A mismatch would shift every later
     * value into the wrong field.
     */
    protected Agenzia(Parcel in) {
        this.idAgenzia = in.readLong();
        this.address = in.readString();
        this.completeAddress = in.readString();
        this.idPolizza = in.readString();
        this.descrizione = in.readString();
        this.mandato = in.readString();
        this.cap = in.readString();
        this.comune = in.readString();
        this.phone = in.readString();
        this.codiceAgenzia = in.readString();
        this.emailAgenzia = in.readString();
        this.faxAgenzia = in.readString();
        // A non-zero flag means writeToParcel found coordinates and wrote lat then lng. With zero,
        // no doubles follow and localization stays null.
        if (in.readByte() != 0) {
            // Localization is an inner class, so this instance is bound to the agency being built.
            this.localization = new Localization();
            this.localization.setLat(in.readDouble());
            this.localization.setLng(in.readDouble());
        }
    }

    public String getFaxAgenzia() {
        return faxAgenzia;
    }

    public void setFaxAgenzia(String faxAgenzia) {
        this.faxAgenzia = faxAgenzia;
    }

    public long getIdAgenzia() {
        return idAgenzia;
    }

    public void setIdAgenzia(long idAgenzia) {
        this.idAgenzia = idAgenzia;
    }

    public Localization getLocalization() {
        return localization;
    }

    public void setLocalization(Localization localization) {
        this.localization = localization;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompleteAddress() {
        return completeAddress;
    }

    public void setCompleteAddress(String completeAddress) {
        this.completeAddress = completeAddress;
    }

    /**
     * Returns the mandate text when it has content and falls back to the description otherwise.
     * With mandate "M" and description "D" the result is "M"; with an empty mandate it is "D". So
     * setDescrizione alone does not change the result while mandato is filled.
     */
    public String getDescrizione() {
        return TextUtils.isEmptyNull(mandato) ? descrizione : mandato;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getMandato() {
        return mandato;
    }

    public void setMandato(String mandato) {
        this.mandato = mandato;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getComune() {
        return comune;
    }

    public void setComune(String comune) {
        this.comune = comune;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmailAgenzia() {
        return emailAgenzia;
    }

    public void setEmailAgenzia(String emailAgenzia) {
        this.emailAgenzia = emailAgenzia;
    }

    public String getCodiceAgenzia() {
        return codiceAgenzia;
    }

    public void setCodiceAgenzia(String codiceAgenzia) {
        this.codiceAgenzia = codiceAgenzia;
    }


    public String getIdPolizza() {
        return idPolizza;
    }

    public void setIdPolizza(String idPolizza) {
        this.idPolizza = idPolizza;
    }

    /**
     * The title shown for the detail item is the same mandate-or-description value.
     */
    @Override
    public String getTitle() {
        return getDescrizione();
    }

    @Override
    public String getSubTitle() {
        // Empty or null parts become "", but the joining space is always kept. For example, comune
        // "A" with no address gives "A ", and both missing gives " ".
        return (TextUtils.isEmptyNull(comune) ? "" : comune) + " " + (TextUtils.isEmptyNull(address) ? "" : address);
    }

    /**
     * Builds contacts in the fixed order address, phone, fax, email, adding each only when it has
     * content. completeAddress, cap and codiceAgenzia are never offered as contacts.
     */
    @Override
    public List<ContactItem> getContacts() {
        List<ContactItem> result = new ArraySetList<>();
        if (!TextUtils.isEmptyNull(getAddress())) {
            result.add(new SimpleContactItem(ContactItem.Type.INDIRIZZO, getAddress()));
        }
        if (!TextUtils.isEmptyNull(getPhone())) {
            result.add(new SimpleContactItem(ContactItem.Type.TELEFONO, getPhone()));
        }
        if (!TextUtils.isEmptyNull(getFaxAgenzia())) {
            result.add(new SimpleContactItem(ContactItem.Type.FAX, getFaxAgenzia()));
        }
        if (!TextUtils.isEmptyNull(getEmailAgenzia())) {
            result.add(new SimpleContactItem(ContactItem.Type.EMAIL, getEmailAgenzia()));
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.idAgenzia);
        dest.writeString(this.address);
        dest.writeString(this.completeAddress);
        dest.writeString(this.idPolizza);
        dest.writeString(this.descrizione);
        dest.writeString(this.mandato);
        dest.writeString(this.cap);
        dest.writeString(this.comune);
        dest.writeString(this.phone);
        dest.writeString(this.codiceAgenzia);
        dest.writeString(this.emailAgenzia);
        dest.writeString(this.faxAgenzia);
        // One flag byte tells the reader whether the two coordinate doubles follow.
        dest.writeByte(this.localization != null ? (byte) 1 : (byte) 0);
        if (this.localization != null) {
            dest.writeDouble(this.localization.getLat());
            dest.writeDouble(this.localization.getLng());
        }
    }

    /********************* CLASSES  ****************************************/
    public class Localization implements Serializable {
        /**
         * Latitude and longitude are plain doubles, so they read as 0 when never set.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
