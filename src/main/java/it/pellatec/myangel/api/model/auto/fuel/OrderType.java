/*
 * Sort orders, by distance or by price, parcelled as the constant name.
 */
package it.pellatec.myangel.api.model.auto.fuel;

import android.os.Parcel;
import android.os.Parcelable;

public enum OrderType implements Parcelable
{
    DISTANZA,
    PREZZO;

    /**
     * Called by CREATOR; it reads one string, so PREZZO round-trips as "PREZZO", and an unknown
     * string throws IllegalArgumentException.
     */
    public static OrderType valueOf(Parcel in)
    {
        return OrderType.valueOf( in.readString() );
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString( name() );
    }

    public static final Creator<OrderType> CREATOR = new Creator<OrderType>()
    {
        @Override
        public OrderType createFromParcel(Parcel source)
        {
            return OrderType.valueOf( source );
        }

        @Override
        public OrderType[] newArray(int size)
        {
            return new OrderType[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
