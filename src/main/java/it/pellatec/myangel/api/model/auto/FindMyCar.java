/*
 * Holds the settings of the find-my-car service, filled from JSON by Gson and passed between
 * Android components as a Parcel. The parent CommonService writes its own state first, then this
 * class appends label, processTimeout and endpoints. The private Parcel constructor must read them
 * back in that same order.
 */
package it.pellatec.myangel.api.model.auto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import it.pellatec.myangel.api.model.CommonService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FindMyCar extends CommonService implements Serializable, Parcelable
{
    /**
     * Service key; ServiceProdottoAuto uses the same string as the JSON name of its findMyCar
     * field.
     */
    public static final String SERVICE_ID = "find_my_car";

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Parent state goes first so that super(in) in the Parcel constructor reads exactly the
        // parent's part before the fields below are read.
        super.writeToParcel( dest, flags );
        dest.writeString( label );
        dest.writeString( processTimeout );
        dest.writeMap( endpoints );
    }

    public static final Creator<FindMyCar> CREATOR = new Creator<FindMyCar>()
    {
        @Override
        public FindMyCar createFromParcel(Parcel in)
        {
            return new FindMyCar( in );
        }

        @Override
        public FindMyCar[] newArray(int size)
        {
            return new FindMyCar[size];
        }
    };

    private FindMyCar(Parcel in)
    {
        super( in );
        label = in.readString();
        processTimeout = in.readString();
        // The map holds String keys and values, so the class loader of the platform class HashMap
        // is enough to read them back.
        endpoints = in.readHashMap( HashMap.class.getClassLoader() );
    }

    private String label;

    @SerializedName("process_timeout")
    private String processTimeout;

    private Map<String, String> endpoints;

    public FindMyCar()
    {

    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getProcessTimeout()
    {
        return processTimeout;
    }

    public void setProcessTimeout(String processTimeout)
    {
        this.processTimeout = processTimeout;
    }

    public Map<String, String> getEndpoints()
    {
        return endpoints;
    }

    public void setEndpoints(Map<String, String> endpoints)
    {
        this.endpoints = endpoints;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    @Override
    public String toString()
    {
        return "FindMyCar{" +
                "endpoints=" + endpoints +
                "label" + label +
                ", processTimeout=" + processTimeout +
                '}';
    }
}
