/*
 * Holds the device id, policy id, follower list and a user-added flag for one product, readable
 * from JSON under the annotated key names and passable as a Parcel. The follower list is created
 * on first access through its getter, so callers can read or add followers without checking for
 * null. The two first-follower helpers build on that getter and differ only in how they report an
 * empty list.
 */
package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import it.pellatec.myangel.utilities.action.EmptyDataAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonProdotto implements Serializable, Parcelable {

    public static final Parcelable.Creator<CommonProdotto> CREATOR = new Parcelable.Creator<CommonProdotto>() {
        @Override
        public CommonProdotto createFromParcel(Parcel source) {
            return new CommonProdotto(source);
        }

        @Override
        public CommonProdotto[] newArray(int size) {
            return new CommonProdotto[size];
        }
    };

    @SerializedName("id_device")
    private String idDevice;
    @SerializedName("id_polizza")
    private String idPolizza;
    private List<Follower> listaFollowers;
    private boolean addByUser;

    /**
     * Empty constructor for code that builds the object and fills it through setters.
     */
    public CommonProdotto() {
    }

    /**
     * Fields are read in the order writeToParcel writes them, ending with the flag byte.
     */
    protected CommonProdotto(Parcel in) {
        this.idDevice = in.readString();
        this.idPolizza = in.readString();
        this.listaFollowers = in.createTypedArrayList(Follower.CREATOR);
        this.addByUser = in.readByte() != 0;
    }

    public String getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(String idDevice) {
        this.idDevice = idDevice;
    }

    public String getIdPolizza() {
        return idPolizza;
    }

    public void setIdPolizza(String idPolizza) {
        this.idPolizza = idPolizza;
    }

    /**
     * Replaces a null list with a new empty one and stores it. The returned list is the object's
     * own, so changes made to it are kept.
     */
    public List<Follower> getListaFollowers() {

        if (this.listaFollowers == null)
            this.listaFollowers = new ArrayList<>();

        return listaFollowers;
    }

    public void setListaFollowers(List<Follower> listaFollowers) {
        this.listaFollowers = listaFollowers;
    }

    public boolean isAddByUser() {
        return addByUser;
    }

    public void setAddByUser(boolean addByUser) {
        this.addByUser = addByUser;
    }

    /**
     * Returns null for an empty list instead of throwing.
     */
    public Follower getFirstFollower() {
        return !getListaFollowers().isEmpty() ? getListaFollowers().get(0) : null;
    }

    /**
     * Same lookup as getFirstFollower, but an empty list throws EmptyDataAction, so callers must
     * handle the missing follower.
     */
    public Follower getFirstFollowerThrow() throws EmptyDataAction {
        if (getListaFollowers().isEmpty()) throw new EmptyDataAction();
        return getListaFollowers().get(0);
    }

    /**
     * Prints the raw field, so a list never touched through its getter shows as null.
     */
    @Override
    public String toString() {
        return "CommonProdotto{" +
                "idDevice='" + idDevice + '\'' +
                ", idPolizza=" + idPolizza +
                ", listaFollowers=" + listaFollowers +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idDevice);
        dest.writeString(this.idPolizza);
        // Followers are written as a typed list, matching createTypedArrayList with
        // Follower.CREATOR on the reading side.
        dest.writeTypedList(this.listaFollowers);
        dest.writeByte(this.addByUser ? (byte) 1 : (byte) 0);
    }
}
