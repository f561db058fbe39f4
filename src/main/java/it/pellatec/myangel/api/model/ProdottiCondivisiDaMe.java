package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.auto.AutoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cars shared by the user with others.
 */
public class ProdottiCondivisiDaMe implements Serializable, Parcelable {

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

    private List<AutoModel> autoModels;

    public ProdottiCondivisiDaMe() {
    }

    protected ProdottiCondivisiDaMe(Parcel in) {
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
