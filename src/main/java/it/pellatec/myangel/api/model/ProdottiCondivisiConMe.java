/*
 * Parcels the list of cars shared with the user, writing only the inherited autoModels list. A
 * null list is written as a null typed list and read back as null; getAutoModels in Prodotti then
 * turns that into an empty list, so callers never see null through the getter.
 */
package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.auto.AutoModel;

/**
 * Cars shared with the user by others.
 */
public class ProdottiCondivisiConMe extends Prodotti implements Parcelable {

    public static final Creator<ProdottiCondivisiConMe> CREATOR = new Creator<ProdottiCondivisiConMe>() {
        @Override
        public ProdottiCondivisiConMe createFromParcel(Parcel in) {
            return new ProdottiCondivisiConMe(in);
        }

        @Override
        public ProdottiCondivisiConMe[] newArray(int size) {
            return new ProdottiCondivisiConMe[size];
        }
    };

    public ProdottiCondivisiConMe() {
    }

    protected ProdottiCondivisiConMe(Parcel in) {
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
