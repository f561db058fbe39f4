/*
 * Holds no fields but is still parcelled as part of CasaModel. writeToParcel writes nothing and
 * the Parcel constructor reads nothing, so the two stay in step. Any field added must be written
 * and read in the same order in both.
 */
package it.pellatec.myangel.api.model.casa;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ServiceProdottoCasa implements Serializable, Parcelable
{
    public ServiceProdottoCasa()
    {
    }

    protected ServiceProdottoCasa(Parcel in)
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
    }

    public static final Creator<ServiceProdottoCasa> CREATOR = new Creator<ServiceProdottoCasa>()
    {
        @Override
        public ServiceProdottoCasa createFromParcel(Parcel in)
        {
            return new ServiceProdottoCasa( in );
        }

        @Override
        public ServiceProdottoCasa[] newArray(int size)
        {
            return new ServiceProdottoCasa[size];
        }
    };
}
