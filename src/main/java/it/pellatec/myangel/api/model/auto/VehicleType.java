/*
 * Lists the vehicle kinds, each carrying an uppercase code returned by getAniaType, and parcels a
 * constant by its name.
 */
package it.pellatec.myangel.api.model.auto;

import android.os.Parcel;
import android.os.Parcelable;

public enum VehicleType implements Parcelable
{
    Autovettura("AUTOVETTURA"),
    Motociclo("MOTOCICLO");

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes name(), for example "Motociclo", not the code "MOTOCICLO"; valueOf(Parcel)
        // expects that same form.
        dest.writeString( name() );
    }

    public final static Creator<VehicleType> CREATOR = new Creator<VehicleType>()
    {
        @Override
        public VehicleType createFromParcel(Parcel source)
        {
            return valueOf( source );
        }

        @Override
        public VehicleType[] newArray(int size)
        {
            return new VehicleType[size];
        }
    };

    private static VehicleType valueOf(Parcel in)
    {
        // Enum.valueOf throws IllegalArgumentException when the string names no constant.
        return VehicleType.valueOf( in.readString() );
    }

    private final String aniaType;

    VehicleType(String aniaType)
    {
        this.aniaType = aniaType;
    }

    public String getAniaType()
    {
        return aniaType;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
