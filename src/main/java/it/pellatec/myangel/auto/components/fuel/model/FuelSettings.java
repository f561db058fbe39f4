/*
 * Holds fuel search settings (a distance, two road-type flags and the chosen fuel/mode pair) and
 * carries them across Android parcels. Each field has a runtime-retained SettingsItem annotation
 * with a label and a Type, so other code can find the fields and their labels by reflection. The
 * defaults are distance 10, both flags true, and petrol with self service. The parcel constructor
 * reads the fields in the order writeToParcel writes them, and equals and hashCode use all four
 * fields.
 */
package it.pellatec.myangel.auto.components.fuel.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.pellatec.myangel.api.model.auto.fuel.Erogazione;
import it.pellatec.myangel.api.model.auto.fuel.FuelType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class FuelSettings implements Parcelable {

    /**
     * RUNTIME retention keeps the annotation readable through reflection, and the Target limits it
     * to fields.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface SettingsItem {
        String label();

        Type value();
    }

    /**
     * One constant for each annotated field, used as that field's SettingsItem value.
     */
    public enum Type {
        DISTANCE,
        AUTOSTRADE,
        ALRO,
        TIPO_CARBURANTE
    }

    @SettingsItem(label = "Distanza", value = Type.DISTANCE)
    private int distance = 10;

    @SettingsItem(label = "Autostrade", value = Type.AUTOSTRADE)
    private boolean autostrade = true;

    @SettingsItem(label = "Altri tipi di strade", value = Type.ALRO)
    private boolean altro = true;

    @SettingsItem(label = "Seleziona il tipo di carburante", value = Type.TIPO_CARBURANTE)
    private FuelTypeDTO fuelType = new FuelTypeDTO(FuelType.BENZINA, Erogazione.SELF);

    public FuelSettings() {
    }

    /**
     * Must match writeToParcel exactly: an int, two bytes, then the DTO; reordering either side
     * makes every later field read the wrong data. Any non-zero byte reads back as true.
     */
    protected FuelSettings(final Parcel in) {
        distance = in.readInt();
        autostrade = in.readByte() != 0;
        altro = in.readByte() != 0;
        fuelType = in.readParcelable(FuelTypeDTO.class.getClassLoader());
    }

    public static final Creator<FuelSettings> CREATOR = new Creator<FuelSettings>() {
        @Override
        public FuelSettings createFromParcel(final Parcel in) {
            return new FuelSettings(in);
        }

        @Override
        public FuelSettings[] newArray(final int size) {
            return new FuelSettings[size];
        }
    };

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isAutostrade() {
        return autostrade;
    }

    public void setAutostrade(boolean autostrade) {
        this.autostrade = autostrade;
    }

    public boolean isAltro() {
        return altro;
    }

    public void setAltro(boolean altro) {
        this.altro = altro;
    }

    public FuelTypeDTO getFuelType() {
        return fuelType;
    }

    public void setFuelType(FuelTypeDTO fuelType) {
        this.fuelType = fuelType;
    }

    @Override
    public String toString() {
        return "FuelSettings{" +
                "distance=" + distance +
                ", autostrade=" + autostrade +
                ", altro=" + altro +
                ", fuelType=" + fuelType +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FuelSettings that = (FuelSettings) o;
        if (distance != that.distance) return false;
        if (autostrade != that.autostrade) return false;
        if (altro != that.altro) return false;
        // fuelType must be non-null here; comparison goes through FuelTypeDTO.equals, so two
        // settings with the same type and mode are equal.
        return fuelType.equals(that.fuelType);
    }

    @Override
    public int hashCode() {
        // Worked example with the defaults (10, true, true) and fuelType hash h: 10*31+1 = 311,
        // then 311*31+1 = 9642, then 9642*31+h = 298902+h.
        int result = distance;
        result = 31 * result + (autostrade ? 1 : 0);
        result = 31 * result + (altro ? 1 : 0);
        result = 31 * result + fuelType.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(distance);
        // Each boolean is written as a single byte, 1 or 0, which the parcel constructor reads
        // back with != 0.
        dest.writeByte((byte) (autostrade ? 1 : 0));
        dest.writeByte((byte) (altro ? 1 : 0));
        // The flags are passed on so the DTO is written under the same parcel flags.
        dest.writeParcelable(fuelType, flags);
    }
}
