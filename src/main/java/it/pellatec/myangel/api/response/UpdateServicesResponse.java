package it.pellatec.myangel.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * This class declares no fields of its own, so it parcels nothing itself.
 */
public class UpdateServicesResponse extends SocialResponse implements Serializable {

    public static final Parcelable.Creator<UpdateServicesResponse> CREATOR = new Parcelable.Creator<UpdateServicesResponse>() {
        @Override
        public UpdateServicesResponse createFromParcel(Parcel source) {
            return new UpdateServicesResponse(source);
        }

        @Override
        public UpdateServicesResponse[] newArray(int size) {
            return new UpdateServicesResponse[size];
        }
    };

    public UpdateServicesResponse() {
    }

    /**
     * This reads only the inherited message list, matching writeToParcel. A field added later must
     * be written and read in the same order.
     */
    protected UpdateServicesResponse(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
