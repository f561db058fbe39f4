/*
 * Parcelable pairing of a FuelType with an Erogazione, used as the row value in the fuel chooser
 * and as the saved fuel choice in FuelSettings. Both fields are final and are set by the public
 * constructor or, in the same order they are written, from a parcel. getDisplayName joins the type
 * name and the mode's display text with a space. Equality requires the same instances in both
 * fields.
 */
package it.pellatec.myangel.auto.components.fuel.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.auto.fuel.Erogazione;
import it.pellatec.myangel.api.model.auto.fuel.FuelType;

public class FuelTypeDTO implements Parcelable {
    private final FuelType fuelType;
    private final Erogazione erogazione;

    public FuelTypeDTO(FuelType fuelType, Erogazione erogazione) {
        this.fuelType = fuelType;
        this.erogazione = erogazione;
    }

    private FuelTypeDTO(final Parcel in) {
        // Reads fuelType first and then erogazione, the same order writeToParcel uses; swapping
        // either side would mix the two values up.
        fuelType = in.readParcelable(FuelType.class.getClassLoader());
        erogazione = in.readParcelable(Erogazione.class.getClassLoader());
    }

    public static final Creator<FuelTypeDTO> CREATOR = new Creator<FuelTypeDTO>() {
        @Override
        public FuelTypeDTO createFromParcel(final Parcel in) {
            return new FuelTypeDTO(in);
        }

        @Override
        public FuelTypeDTO[] newArray(final int size) {
            return new FuelTypeDTO[size];
        }
    };

    public FuelType getFuelType() {
        return fuelType;
    }

    public Erogazione getErogazione() {
        return erogazione;
    }

    public CharSequence getDisplayName() {
        // Returns the StringBuilder itself as a CharSequence, built as type name + " " + mode
        // display text.
        return new StringBuilder(fuelType.getName()).append(" ").append(erogazione.getDisplay());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FuelTypeDTO that = (FuelTypeDTO) o;
        // Both fields are compared with ==, so they match only when they are the same instances.
        if (fuelType != that.fuelType) return false;
        return erogazione == that.erogazione;
    }

    @Override
    public int hashCode() {
        // Both fields must be non-null; the result follows the same 31-multiplier scheme as
        // FuelSettings.
        int result = fuelType.hashCode();
        result = 31 * result + erogazione.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(fuelType, flags);
        dest.writeParcelable(erogazione, flags);
    }
}
