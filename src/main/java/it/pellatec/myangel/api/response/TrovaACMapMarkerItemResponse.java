/*
 * Describes one map marker, a located point with a title, a postal address and contact channels,
 * and carries it between Android components as a Parcelable and elsewhere as a Serializable. The
 * Parcel constructor and writeToParcel must keep the same field order, and Android uses CREATOR to
 * rebuild instances. Display methods derive text from the raw fields: the title prefers mandato
 * over descrizione, and the subtitle and full address join location parts. getContacts and
 * isDetailEmpty apply the same emptiness test to address, phone, fax and email.
 */
package it.pellatec.myangel.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.utilities.exchange.ContactItem;
import it.pellatec.myangel.utilities.exchange.DetailPositionItem;
import it.pellatec.myangel.utilities.exchange.SimpleContactItem;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.java.TextUtils;

import java.io.Serializable;
import java.util.List;

public class TrovaACMapMarkerItemResponse implements Serializable, DetailPositionItem, Parcelable {

    /**
     * Android looks up this public static field by name to unparcel the class. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of the requested
     * size.
     */
    public static final Parcelable.Creator<TrovaACMapMarkerItemResponse> CREATOR = new Creator<TrovaACMapMarkerItemResponse>() {
        @Override
        public TrovaACMapMarkerItemResponse createFromParcel(Parcel source) {
            return new TrovaACMapMarkerItemResponse(source);
        }

        @Override
        public TrovaACMapMarkerItemResponse[] newArray(int size) {
            return new TrovaACMapMarkerItemResponse[size];
        }
    };

    private double lat;
    private double lng;
    private String descrizione;
    private long id;
    private String mandato;
    private String indirizzo;
    private String cap;
    private String comune;
    private String phone;
    /**
     * Starts as an empty string for instances built by the public constructors. The Parcel
     * constructor overwrites it with whatever was written, which is null if null was parceled.
     */
    private String codiceAgenzia = "";
    private String email;
    private String fax;
    private double distance;

    public TrovaACMapMarkerItemResponse() {
    }

    /**
     * Sets only the position: text fields stay null apart from codiceAgenzia, and id and distance
     * stay 0.
     */
    public TrovaACMapMarkerItemResponse(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public TrovaACMapMarkerItemResponse(double lat, double lng, String descrizione, String indirizzo) {
        this.lat = lat;
        this.lng = lng;
        this.descrizione = descrizione;
        this.indirizzo = indirizzo;
    }

    /**
     * Reads thirteen values in exactly the order writeToParcel writes them. Reordering, adding or
     * removing a field on only one side would shift every later read and corrupt the rebuilt
     * object.
     */
    protected TrovaACMapMarkerItemResponse(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        descrizione = in.readString();
        id = in.readLong();
        mandato = in.readString();
        indirizzo = in.readString();
        cap = in.readString();
        comune = in.readString();
        phone = in.readString();
        codiceAgenzia = in.readString();
        email = in.readString();
        fax = in.readString();
        distance = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(descrizione);
        dest.writeLong(id);
        dest.writeString(mandato);
        dest.writeString(indirizzo);
        dest.writeString(cap);
        dest.writeString(comune);
        dest.writeString(phone);
        dest.writeString(codiceAgenzia);
        dest.writeString(email);
        dest.writeString(fax);
        dest.writeDouble(distance);
    }

    @Override
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    @Override
    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMandato() {
        return mandato;
    }

    public void setMandato(String mandato) {
        this.mandato = mandato;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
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

    public String getCodiceAgenzia() {
        return codiceAgenzia;
    }

    public void setCodiceAgenzia(String codiceAgenzia) {
        this.codiceAgenzia = codiceAgenzia;
    }

    public String getTitleLabel() {
        // Falls back to descrizione when TextUtils.isEmpty reports mandato empty. For example,
        // mandato "" with descrizione "D" gives "D"; descrizione is returned as is, null included.
        String item = TextUtils.isEmpty(mandato) ? descrizione : mandato;
        return item;
    }

    public String getAddressComplete() {
        // Without a street address the result is empty even when cap or comune are set. Each
        // present part is appended after a comma and a space, so indirizzo "A", cap "B" and comune
        // "C" give "A, B, C", and a missing cap gives "A, C".
        if (TextUtils.isEmpty(indirizzo)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(indirizzo);
        if (!TextUtils.isEmpty(cap)) {
            builder.append(", ");
            builder.append(cap);
        }
        if (!TextUtils.isEmpty(comune)) {
            builder.append(", ");
            builder.append(comune);
        }
        return builder.toString();
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    @Override
    public String toString() {
        return "TrovaACMapMarkerItemResponse{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", descrizione='" + descrizione + '\'' +
                ", id=" + id +
                ", mandato='" + mandato + '\'' +
                ", indirizzo='" + indirizzo + '\'' +
                ", cap='" + cap + '\'' +
                ", comune='" + comune + '\'' +
                ", phone='" + phone + '\'' +
                ", codiceAgenzia='" + codiceAgenzia + '\'' +
                ", email='" + email + '\'' +
                ", fax='" + fax + '\'' +
                ", distance=" + distance +
                '}';
    }

    public boolean isDetailEmpty() {
        // True only when all four contact values are empty by TextUtils.isEmptyNull. getContacts
        // uses the same test, so this is true exactly when getContacts makes no add call.
        boolean ra = TextUtils.isEmptyNull(getIndirizzo());
        boolean rp = TextUtils.isEmptyNull(getPhone());
        boolean rf = TextUtils.isEmptyNull(getFax());
        boolean re = TextUtils.isEmptyNull(getEmail());
        return ra && rp && rf && re;
    }

    @Override
    public String getTitle() {
        return getTitleLabel();
    }

    @Override
    public String getSubTitle() {
        // Always puts one space between comune and indirizzo and replaces an empty one with
        // nothing. Comune "C" with no indirizzo gives "C ", and both empty give a single space.
        return "" + (TextUtils.isEmptyNull(comune) ? "" : comune) + " " + (!TextUtils.isEmptyNull(indirizzo) ? indirizzo : "");
    }

    @Override
    public List<ContactItem> getContacts() {
        // Add calls happen in the fixed order address, phone, fax, email, each only when its value
        // is non-empty by TextUtils.isEmptyNull.
        List<ContactItem> contactItemList = new ArraySetList<>();
        if (!TextUtils.isEmptyNull(getIndirizzo())) {
            contactItemList.add(new SimpleContactItem(ContactItem.Type.INDIRIZZO, getIndirizzo()));
        }
        if (!TextUtils.isEmptyNull(getPhone())) {
            contactItemList.add(new SimpleContactItem(ContactItem.Type.TELEFONO, getPhone()));
        }
        if (!TextUtils.isEmptyNull(getFax())) {
            contactItemList.add(new SimpleContactItem(ContactItem.Type.FAX, getFax()));
        }
        if (!TextUtils.isEmptyNull(getEmail())) {
            contactItemList.add(new SimpleContactItem(ContactItem.Type.EMAIL, getEmail()));
        }
        return contactItemList;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parceled form holds no special objects such as file
        // descriptors.
        return 0;
    }
}
