/*
 * Groups the services of one vehicle (find my car, driving style, statistics and on-site expert),
 * which Gson fills from JSON and which travel between Android components as one Parcel. Each
 * service is written as a nested Parcelable and read back in the same sequence. The has methods
 * tell whether a service is usable. For the three services based on CommonService, that means the
 * service is present and hasIdDevice returns true.
 */
package it.pellatec.myangel.api.model.auto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import it.pellatec.myangel.api.model.CommonService;

import java.io.Serializable;

public class ServiceProdottoAuto implements Serializable, Parcelable
{
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Services are written in this order: espertoSulPosto, findMyCar, stileDiGuida,
        // statistics. The Parcel constructor reads them in exactly this order, so reorder both
        // together or fields receive the wrong objects.
        dest.writeParcelable( espertoSulPosto, flags );
        dest.writeParcelable( findMyCar, flags );
        dest.writeParcelable( stileDiGuida, flags );
        dest.writeParcelable( statistics, flags );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<ServiceProdottoAuto> CREATOR = new Creator<ServiceProdottoAuto>()
    {
        @Override
        public ServiceProdottoAuto createFromParcel(Parcel in)
        {
            return new ServiceProdottoAuto( in );
        }

        @Override
        public ServiceProdottoAuto[] newArray(int size)
        {
            return new ServiceProdottoAuto[size];
        }
    };

    private ServiceProdottoAuto(Parcel in)
    {
        espertoSulPosto = in.readParcelable( EspertoSulPosto.class.getClassLoader() );
        findMyCar = in.readParcelable( FindMyCar.class.getClassLoader() );
        // stileDiGuida and statistics are declared as CommonService, so that class's loader is
        // used to locate the Creator.
        stileDiGuida = in.readParcelable( CommonService.class.getClassLoader() );
        statistics = in.readParcelable( CommonService.class.getClassLoader() );
    }

    @SerializedName("find_my_car")
    private FindMyCar findMyCar;

    @SerializedName("stile_di_guida")
    private CommonService stileDiGuida;

    private CommonService statistics;

    @SerializedName("esperto_sul_posto")
    private EspertoSulPosto espertoSulPosto;

    public FindMyCar getFindMyCar()
    {
        return findMyCar;
    }

    public void setFindMyCar(FindMyCar findMyCar)
    {
        this.findMyCar = findMyCar;
    }

    public CommonService getStileDiGuida()
    {
        return stileDiGuida;
    }

    public void setStileDiGuida(CommonService stileDiGuida)
    {
        this.stileDiGuida = stileDiGuida;
    }

    public CommonService getStatistics()
    {
        return statistics;
    }

    public void setStatistics(CommonService statistics)
    {
        this.statistics = statistics;
    }

    public EspertoSulPosto getEspertoSulPosto()
    {
        return espertoSulPosto;
    }

    public void setEspertoSulPosto(EspertoSulPosto espertoSulPosto)
    {
        this.espertoSulPosto = espertoSulPosto;
    }

    public boolean hasFindMyCar()
    {
        // Both checks are needed: the field is null when the JSON has no "find_my_car" key, and a
        // present service still counts as absent when hasIdDevice is false.
        return findMyCar != null && findMyCar.hasIdDevice();
    }

    public boolean hasStatistics()
    {
        return statistics != null && statistics.hasIdDevice();
    }

    public boolean hasStileDiGuida()
    {
        return stileDiGuida != null && stileDiGuida.hasIdDevice();
    }

    public boolean hasEspertoSulPosto()
    {
        // Unlike the other three, only presence is checked; no device id is involved.
        return espertoSulPosto != null;
    }

    @Override
    public String toString()
    {
        return "ServiceProdottoAuto{" +
                "findMyCar=" + findMyCar +
                "espertoSulPosto=" + espertoSulPosto +
                ", stileDiGuida=" + stileDiGuida +
                ", statistics=" + statistics +
                '}';
    }
}
