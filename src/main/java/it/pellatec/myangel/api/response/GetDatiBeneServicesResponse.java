/*
 * Wraps a GetDatiBeneServicesBody as body alongside its own SocialResponse state. Because the body
 * also extends SocialResponse, that state exists both here and inside body. A Parcel carries the
 * superclass part first and the body after it, and the Parcel constructor reads them back in that
 * order.
 */
package it.pellatec.myangel.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GetDatiBeneServicesResponse extends SocialResponse implements Serializable, Parcelable {
    private GetDatiBeneServicesBody body;

    public GetDatiBeneServicesResponse() {

    }

    protected GetDatiBeneServicesResponse(Parcel in) {
        super(in);
        // readParcelable rebuilds the body through its own CREATOR, so the body's nested reads run
        // inside this constructor.
        body = in.readParcelable(GetDatiBeneServicesBody.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(body, flags);
    }

    public GetDatiBeneServicesBody getBody() {
        return body;
    }

    public void setBody(GetDatiBeneServicesBody body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetDatiBeneServicesResponse> CREATOR = new Creator<GetDatiBeneServicesResponse>() {
        @Override
        public GetDatiBeneServicesResponse createFromParcel(Parcel in) {
            return new GetDatiBeneServicesResponse(in);
        }

        @Override
        public GetDatiBeneServicesResponse[] newArray(int size) {
            return new GetDatiBeneServicesResponse[size];
        }
    };
}
