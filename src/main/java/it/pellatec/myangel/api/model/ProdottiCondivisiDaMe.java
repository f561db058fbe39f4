/*
 * Parcels the cars the user has shared with others, with only autoModels crossing the Parcel: it
 * is read through AutoModel's CREATOR and written with writeTypedList. Since the stored list can
 * come back null, reads should go through getAutoModels, which swaps null for an empty list.
 */
package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.auto.AutoModel;

/**
 * Cars shared by the user with others.
 */
public class ProdottiCondivisiDaMe extends Prodotti implements Parcelable {

    public static final Creator<ProdottiCondivisiDaMe> CREATOR = new Creator<ProdottiCondivisiDaMe>() {
        @Override
        public ProdottiCondivisiDaMe createFromParcel(Parcel in) {
            return new ProdottiCondivisiDaMe(in);
        }

        @Override
        public ProdottiCondivisiDaMe[] newArray(int size) {
            return new ProdottiCondivisiDaMe[size];
        }
    };

    public ProdottiCondivisiDaMe() {
    }

    protected ProdottiCondivisiDaMe(Parcel in) {
        autoModels = in.createTypedArrayList(AutoModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(autoModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
