/*
 * Lists the fuel types, each with a display name and the dispensing modes it offers; a constant
 * crosses a Parcel as its constant name.
 */
package it.pellatec.myangel.api.model.auto.fuel;

import android.os.Parcel;
import android.os.Parcelable;

public enum FuelType implements Parcelable
{
    /**
     * Erogazione.values() returns a new array on each call, so BENZINA and DIESEL each get their
     * own array of all three modes, while METANO and GPL offer only TUTTO.
     */
    BENZINA("Benzina",
            Erogazione.values()),
    DIESEL("Diesel",
           Erogazione.values()),
    METANO("Metano",
           new Erogazione[] {Erogazione.TUTTO}),
    GPL("GPL",
        new Erogazione[] {Erogazione.TUTTO});

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString( name() );
    }

    public final static Creator<FuelType> CREATOR = new Creator<FuelType>()
    {
        @Override
        public FuelType createFromParcel(Parcel source)
        {
            return valueOf( source );
        }

        @Override
        public FuelType[] newArray(int size)
        {
            return new FuelType[size];
        }
    };


    private static FuelType valueOf(Parcel in)
    {
        return FuelType.valueOf( in.readString() );
    }

    /**
     * This field differs from name(): getName gives "Benzina", while name(), which is used for
     * parcels, gives "BENZINA".
     */
    private final String name;
    private final Erogazione[] erogaziones;

    FuelType(String name, Erogazione[] erogaziones)
    {
        this.name = name;
        this.erogaziones = erogaziones;
    }

    public String getName()
    {
        return name;
    }

    public Erogazione[] getErogaziones()
    {
        return erogaziones;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
