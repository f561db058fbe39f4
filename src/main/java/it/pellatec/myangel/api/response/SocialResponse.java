/*
 * Holds a list of SocialMessage items and makes it travelable as an Android Parcel. The list is
 * written as a typed list and read back with SocialMessage.CREATOR. Subclasses such as
 * ShareServicesResponse call the Parcel constructor and writeToParcel first, then append their own
 * fields after the list.
 */
package it.pellatec.myangel.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.SocialMessage;

import java.io.Serializable;
import java.util.List;

public class SocialResponse implements Serializable, Parcelable {

    private List<SocialMessage> listaMessaggi;

    public SocialResponse() {
    }

    protected SocialResponse(Parcel in) {
        // createTypedArrayList reads the count that writeTypedList wrote and then each element. A
        // null list, written as a negative count, comes back as null rather than as an empty list.
        this.listaMessaggi = in.createTypedArrayList(SocialMessage.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the only and first thing written here, since subclasses append their fields
        // directly after it and read them back in that position.
        dest.writeTypedList(this.listaMessaggi);
    }

    public static final Parcelable.Creator<SocialResponse> CREATOR = new Parcelable.Creator<SocialResponse>() {
        @Override
        public SocialResponse createFromParcel(Parcel source) {
            return new SocialResponse(source);
        }

        @Override
        public SocialResponse[] newArray(int size) {
            return new SocialResponse[size];
        }
    };

    public List<SocialMessage> getListaMessaggi() {
        return listaMessaggi;
    }

    public void setListaMessaggi(List<SocialMessage> listaMessaggi) {
        this.listaMessaggi = listaMessaggi;
    }

    @Override
    public String toString() {
        return "SocialResponse{" +
                "listaMessaggi=" + listaMessaggi +
                '}';
    }
}
