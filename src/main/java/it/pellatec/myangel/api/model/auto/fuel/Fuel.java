/*
 * Holds one fuel price entry with Parcel support: a description, a price as a double and whether
 * it is self-service. The only constructor reads a Parcel, so instances are created here only from
 * a Parcel or by subclasses.
 */
package it.pellatec.myangel.api.model.auto.fuel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Fuel implements Serializable, Parcelable
{
    private String descCarburante;
    private double prezzo;
    private boolean self;

    protected Fuel(Parcel in)
    {
        descCarburante = in.readString();
        prezzo = in.readDouble();
        // The boolean travels as one byte. writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        self = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Fields are written as a string, then a double, then a byte, matching the Parcel
        // constructor; changing one side alone shifts every later read.
        dest.writeString( descCarburante );
        dest.writeDouble( prezzo );
        dest.writeByte( (byte) (self ? 1 : 0) );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<Fuel> CREATOR = new Creator<Fuel>()
    {
        @Override
        public Fuel createFromParcel(Parcel in)
        {
            return new Fuel( in );
        }

        @Override
        public Fuel[] newArray(int size)
        {
            return new Fuel[size];
        }
    };

    public String getDescCarburante()
    {
        return descCarburante;
    }

    public void setDescCarburante(String descCarburante)
    {
        this.descCarburante = descCarburante;
    }

    public double getPrezzo()
    {
        return prezzo;
    }

    public void setPrezzo(double prezzo)
    {
        this.prezzo = prezzo;
    }

    public boolean isSelf()
    {
        return self;
    }

    public void setSelf(boolean self)
    {
        this.self = self;
    }

    @Override
    public String toString()
    {
        return "Fuel{" +
                "descCarburante='" + descCarburante + '\'' +
                ", prezzo=" + prezzo +
                ", self=" + self +
                '}';
    }

}
