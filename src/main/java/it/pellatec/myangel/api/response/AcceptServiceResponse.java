/*
 * Adds an AutoModel, datiBene, to the SocialResponse state and makes the whole object Parcelable,
 * so it can be written to an Android Parcel and rebuilt through CREATOR.
 */
package it.pellatec.myangel.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.auto.AutoModel;

public class AcceptServiceResponse extends SocialResponse implements Parcelable {
    private AutoModel datiBene;

    /**
     * No-arg constructor for building the object in code, separate from the Parcel constructor.
     */
    public AcceptServiceResponse() {

    }
    public AutoModel getDatiBene() {
        return datiBene;
    }

    public void setDatiBene(AutoModel datiBene) {
        this.datiBene = datiBene;
    }

    /**
     * The order must mirror writeToParcel: the inherited message list first, then datiBene.
     */
    protected AcceptServiceResponse(Parcel in) {
        super(in);
        // The AutoModel class loader lets readParcelable find its CREATOR; a datiBene that was
        // null when written is read back as null.
        datiBene = in.readParcelable(AutoModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(datiBene, flags);
    }

    @Override
    public int describeContents() {
        // 0 flags no file descriptors in the contents.
        return 0;
    }

    /**
     * Android looks up this static field to unmarshal the class.
     */
    public static final Parcelable.Creator<AcceptServiceResponse> CREATOR = new Parcelable.Creator<AcceptServiceResponse>() {
        @Override
        public AcceptServiceResponse createFromParcel(Parcel in) {
            return new AcceptServiceResponse(in);
        }

        @Override
        public AcceptServiceResponse[] newArray(int size) {
            return new AcceptServiceResponse[size];
        }
    };
}
