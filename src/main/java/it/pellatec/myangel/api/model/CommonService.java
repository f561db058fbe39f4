/*
 * Describes one service on a device: a provider id, a device id and an enabled flag, readable from
 * JSON under the annotated keys and passable as a Parcel. getTypeService packages these ids with a
 * single key and a JSON-encoded value into a TypeServiceModel.
 */
package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import it.pellatec.myangel.utilities.java.TextUtils;

import java.io.Serializable;

public class CommonService implements Serializable, Parcelable {

    public static final Parcelable.Creator<CommonService> CREATOR = new Parcelable.Creator<CommonService>() {
        @Override
        public CommonService createFromParcel(Parcel source) {
            return new CommonService(source);
        }

        @Override
        public CommonService[] newArray(int size) {
            return new CommonService[size];
        }
    };
    @SerializedName("id_provider")
    private String idProvider;
    @SerializedName("id_device")
    private String idDevice;
    private boolean enable;


    /**
     * The write order idProvider, idDevice, enable must match the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idProvider);
        dest.writeString(this.idDevice);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
    }

    public CommonService() {
    }

    protected CommonService(Parcel in) {
        this.idProvider = in.readString();
        this.idDevice = in.readString();
        // The flag is written as 1 or 0, so only 1 reads back as enabled.
        this.enable = in.readByte() == 1;
    }

    @Deprecated
    public String getIdProvider() {
        return idProvider;
    }

    public void setIdProvider(String idProvider) {
        this.idProvider = idProvider;
    }

    public String getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(String idDevice) {
        this.idDevice = idDevice;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * True only when idDevice is neither null nor empty.
     */
    public boolean hasIdDevice() {
        return !TextUtils.isEmptyNull(idDevice);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Builds a TypeServiceModel from the type name, the current provider and device ids, the key
     * and the JSON payload. The ids are read at call time, so later setter calls do not affect a
     * model already returned.
     */
    public TypeServiceModel getTypeService(String typeService, String key, Object value) {

        // wraps the value as a single-key JSON object
        String idP = idProvider;
        String iDev = idDevice;
        // Gson encodes only the value; the key is placed between quotes exactly as given. Key
        // "speed" with value 50 gives {"speed" : 50}, and a String value comes out in quotes.
        String obj = "{\"" + key + "\" : " + new GsonBuilder().create().toJson(value) + "}";

        TypeServiceModel typeServiceModel = new TypeServiceModel(typeService, idP, iDev, key, obj);

        return typeServiceModel;
    }

    @Override
    public String toString() {
        return "CommonService{" +
                "idProvider='" + idProvider + '\'' +
                ", idDevice='" + idDevice + '\'' +
                ", enable=" + enable +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
