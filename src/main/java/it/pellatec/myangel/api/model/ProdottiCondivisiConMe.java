package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.auto.AutoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cars shared with the user by others.
 */
public class ProdottiCondivisiConMe implements Serializable, Parcelable {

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

    private List<AutoModel> autoModels;

    public ProdottiCondivisiConMe() {
    }

    protected ProdottiCondivisiConMe(Parcel in) {
        autoModels = in.createTypedArrayList(AutoModel.CREATOR);
    }

    /**
     * Never null: a missing list is replaced by an empty one and kept.
     */
    public List<AutoModel> getAutoModels() {
        if (autoModels == null) {
            autoModels = new ArrayList<>();
        }
        return autoModels;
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
