/*
 * Extends SocialResponse, which carries a list of social messages, with a share code and a share
 * message, and passes all three between Android components as a Parcel. Parceling writes the
 * inherited list first, then the CodiceCondivisione, then the string. The Parcel constructor reads
 * them back in that same order.
 */
package it.pellatec.myangel.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.CodiceCondivisione;

import java.io.Serializable;

public class ShareServicesResponse extends SocialResponse implements Serializable {

    private CodiceCondivisione codiceCondivisione;
    private String messaggioCondivisione;

    public ShareServicesResponse() {
    }

    /**
     * Reads in the same order writeToParcel writes: the inherited message list first.
     */
    protected ShareServicesResponse(Parcel in) {
        super(in);
        // The CodiceCondivisione class loader lets the parcel resolve the concrete Parcelable type
        // when the default loader cannot see the app's classes. A null written by writeParcelable
        // comes back as null.
        this.codiceCondivisione = in.readParcelable(CodiceCondivisione.class.getClassLoader());
        this.messaggioCondivisione = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: the inherited list, share code, then
        // the message.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.codiceCondivisione, flags);
        dest.writeString(this.messaggioCondivisione);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This class needs its own CREATOR because Android looks up the static CREATOR on the concrete
     * class. Without it, the inherited one would rebuild a plain SocialResponse and lose the share
     * fields.
     */
    public static final Parcelable.Creator<ShareServicesResponse> CREATOR = new Parcelable.Creator<ShareServicesResponse>() {
        @Override
        public ShareServicesResponse createFromParcel(Parcel source) {
            return new ShareServicesResponse(source);
        }

        @Override
        public ShareServicesResponse[] newArray(int size) {
            return new ShareServicesResponse[size];
        }
    };

    public CodiceCondivisione getCodiceCondivisione() {
        return codiceCondivisione;
    }

    public void setCodiceCondivisione(CodiceCondivisione codiceCondivisione) {
        this.codiceCondivisione = codiceCondivisione;
    }

    public String getMessaggioCondivisione() {
        return messaggioCondivisione;
    }

    public void setMessaggioCondivisione(String messaggioCondivisione) {
        this.messaggioCondivisione = messaggioCondivisione;
    }
}
