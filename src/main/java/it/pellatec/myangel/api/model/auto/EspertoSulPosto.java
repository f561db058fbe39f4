/*
 * Describes the on-site expert service: a label and a map of named endpoints added to the common
 * service data. It is identified by the constant SERVICE_ID and can be carried through Android
 * parcels or Java serialization.
 */
package it.pellatec.myangel.api.model.auto;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.CommonService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Parcelling writes the fields inherited from CommonService first, then label and endpoints.
 */
public class EspertoSulPosto extends CommonService implements Serializable, Parcelable {

    public static final String SERVICE_ID = "esperto_sul_posto";

    private String label;
    private Map<String, String> endpoints;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(label);
        dest.writeMap(endpoints);
    }

    /**
     * Must read in the same order writeToParcel writes. readHashMap returns a raw HashMap, so the
     * string-to-string typing of endpoints is not checked when it is read back.
     */
    private EspertoSulPosto(Parcel in) {
        super(in);
        label = in.readString();
        endpoints = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Creator<EspertoSulPosto> CREATOR = new Creator<EspertoSulPosto>() {
        @Override
        public EspertoSulPosto createFromParcel(Parcel in) {
            return new EspertoSulPosto(in);
        }

        @Override
        public EspertoSulPosto[] newArray(int size) {
            return new EspertoSulPosto[size];
        }
    };

    public EspertoSulPosto() {
    }

    public Map<String, String> getEndpoints() {
        return endpoints;
    }

    public void setEndpoints(Map<String, String> endpoints) {
        this.endpoints = endpoints;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return "EspertoSulPosto{" +
                "endpoints=" + endpoints +
                "label" + label +
                '}';
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
