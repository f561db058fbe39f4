/*
 * Holds two parts on top of the SocialResponse state: the products shared with the user and the
 * products the user shared. It is both Serializable and Parcelable. A Parcel carries its content
 * in a fixed order: the superclass part first, then beniCondivisiConMe, then beniCondivisiDaMe.
 */
package it.pellatec.myangel.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.ProdottiCondivisiConMe;
import it.pellatec.myangel.api.model.ProdottiCondivisiDaMe;

import java.io.Serializable;

public class GetDatiBeneServicesBody extends SocialResponse implements Serializable, Parcelable {
    private ProdottiCondivisiConMe beniCondivisiConMe;
    private ProdottiCondivisiDaMe beniCondivisiDaMe;

    /**
     * No-arg constructor for building the object in code; both parts start as null.
     */
    public GetDatiBeneServicesBody() {

    }

    /**
     * The reads must follow writeToParcel exactly. super(in) consumes the inherited part first;
     * swapping the two readParcelable calls would hand each field the other's data.
     */
    protected GetDatiBeneServicesBody(Parcel in) {
        super(in);
        beniCondivisiConMe = in.readParcelable(ProdottiCondivisiConMe.class.getClassLoader());
        beniCondivisiDaMe = in.readParcelable(ProdottiCondivisiDaMe.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must come first, because the Parcel constructor calls super(in) before it reads
        // either field.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(beniCondivisiConMe, flags);
        dest.writeParcelable(beniCondivisiDaMe, flags);
    }

    public ProdottiCondivisiConMe getBeniCondivisiConMe() {
        return beniCondivisiConMe;
    }

    public void setBeniCondivisiConMe(ProdottiCondivisiConMe beniCondivisiConMe) {
        this.beniCondivisiConMe = beniCondivisiConMe;
    }

    public ProdottiCondivisiDaMe getBeniCondivisiDaMe() {
        return beniCondivisiDaMe;
    }

    public void setBeniCondivisiDaMe(ProdottiCondivisiDaMe beniCondivisiDaMe) {
        this.beniCondivisiDaMe = beniCondivisiDaMe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to unmarshal the class; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<GetDatiBeneServicesBody> CREATOR = new Creator<GetDatiBeneServicesBody>() {
        @Override
        public GetDatiBeneServicesBody createFromParcel(Parcel in) {
            return new GetDatiBeneServicesBody(in);
        }

        @Override
        public GetDatiBeneServicesBody[] newArray(int size) {
            return new GetDatiBeneServicesBody[size];
        }
    };
}
