/*
 * Lists the ways fuel can be dispensed, each with a display label from getDisplay, and sends a
 * constant through a Parcel as its constant name.
 */
package it.pellatec.myangel.api.model.auto.fuel;

import android.os.Parcel;
import android.os.Parcelable;

public enum Erogazione implements Parcelable
{
    TUTTO(""),
    SELF("(Self)"),
    SERVITO("(Servito)");

    private final String display;

    Erogazione(String display)
    {
        this.display = display;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Stores name(), such as "SELF", not the display text "(Self)", so the reader can look the
        // constant up again.
        dest.writeString( name() );
    }

    public static final Creator<Erogazione> CREATOR = new Creator<Erogazione>()
    {
        @Override
        public Erogazione createFromParcel(Parcel source)
        {
            return valueOf( source );
        }

        @Override
        public Erogazione[] newArray(int size)
        {
            return new Erogazione[size];
        }
    };

    private static Erogazione valueOf(Parcel in)
    {
        // A name that matches no constant makes Enum.valueOf throw IllegalArgumentException.
        return Erogazione.valueOf( in.readString() );
    }

    public String getDisplay()
    {
        return display;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
