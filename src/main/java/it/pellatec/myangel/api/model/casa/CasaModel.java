/*
 * Describes a home linked to the user: an identifier, address parts, an asset id and the set of
 * enabled home services. Gson names map the snake_case JSON keys, and the class supports Android
 * parcelling. writeToParcel writes the eight strings and then serviceEnabled, and the protected
 * Parcel constructor reads them in the same sequence. CREATOR calls that constructor when a Parcel
 * is unpacked.
 */
package it.pellatec.myangel.api.model.casa;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import it.pellatec.myangel.api.model.SharableProduct;

import java.io.Serializable;

public class CasaModel extends SharableProduct implements Serializable, Parcelable
{
    private String identificativo;
    private String indirizzo;
    private String provincia;
    private String comune;
    private String localita;
    private String cap;
    private String civivo;

    @SerializedName("id_bene")
    private String idBene;

    /**
     * Starts as an empty ServiceProdottoCasa, so an object built with the no-arg constructor
     * returns a non-null value from getServiceEnabled until a setter or JSON data replaces it.
     */
    @SerializedName("service_enabled")
    private ServiceProdottoCasa serviceEnabled = new ServiceProdottoCasa();

    public CasaModel()
    {
    }

    protected CasaModel(Parcel in)
    {
        identificativo = in.readString();
        indirizzo = in.readString();
        provincia = in.readString();
        comune = in.readString();
        localita = in.readString();
        cap = in.readString();
        civivo = in.readString();
        idBene = in.readString();
        // The field initializer runs before this line, but the value read here replaces it, so a
        // null written to the Parcel comes back as null.
        serviceEnabled = in.readParcelable( ServiceProdottoCasa.class.getClassLoader() );
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Fields are written as eight strings, then the nested service object. A new field must go
        // at the same position here and in the Parcel constructor, or every later read is shifted.
        parcel.writeString( identificativo );
        parcel.writeString( indirizzo );
        parcel.writeString( provincia );
        parcel.writeString( comune );
        parcel.writeString( localita );
        parcel.writeString( cap );
        parcel.writeString( civivo );
        parcel.writeString( idBene );
        // writeParcelable records the object's class name before its data, which is how
        // readParcelable finds ServiceProdottoCasa.CREATOR when reading back.
        parcel.writeParcelable( serviceEnabled, i );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<CasaModel> CREATOR = new Parcelable.Creator<CasaModel>()
    {
        @Override
        public CasaModel createFromParcel(Parcel in)
        {
            return new CasaModel( in );
        }

        @Override
        public CasaModel[] newArray(int size)
        {
            return new CasaModel[size];
        }
    };

    public String getIdentificativo()
    {
        return identificativo;
    }

    public void setIdentificativo(String identificativo)
    {
        this.identificativo = identificativo;
    }

    public String getIndirizzo()
    {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo)
    {
        this.indirizzo = indirizzo;
    }

    public String getProvincia()
    {
        return provincia;
    }

    public void setProvincia(String provincia)
    {
        this.provincia = provincia;
    }

    public String getComune()
    {
        return comune;
    }

    public void setComune(String comune)
    {
        this.comune = comune;
    }

    public String getLocalita()
    {
        return localita;
    }

    public void setLocalita(String localita)
    {
        this.localita = localita;
    }

    public String getCap()
    {
        return cap;
    }

    public void setCap(String cap)
    {
        this.cap = cap;
    }

    public String getCivivo()
    {
        return civivo;
    }

    public void setCivivo(String civivo)
    {
        this.civivo = civivo;
    }

    public String getIdBene()
    {
        return idBene;
    }

    public void setIdBene(String idBene)
    {
        this.idBene = idBene;
    }

    public ServiceProdottoCasa getServiceEnabled()
    {
        return serviceEnabled;
    }

    public void setServiceEnabled(ServiceProdottoCasa serviceEnabled)
    {
        this.serviceEnabled = serviceEnabled;
    }
}
