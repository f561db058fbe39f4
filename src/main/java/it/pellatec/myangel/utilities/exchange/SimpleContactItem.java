/*
 * Contact entry made of a type and a string value; it is serializable and is written to a Parcel
 * as two strings, the type name and then the value.
 */
package it.pellatec.myangel.utilities.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SimpleContactItem implements Serializable, ContactItem{
    private Type type;
    private String value;

    public SimpleContactItem() {
    }

    protected SimpleContactItem(Parcel in) {
        // a missing type is written as an empty string
        String typeName = in.readString();
        // Inverse of writeToParcel: an empty or null name is read back as a null type, and any
        // other name is looked up with Type.valueOf.
        type = typeName == null || typeName.isEmpty() ? null : Type.valueOf(typeName);
        value = in.readString();
    }

    /**
     * Rebuilds items through the Parcel constructor, so the read order there must match the write
     * order in writeToParcel.
     */
    public static final Parcelable.Creator<SimpleContactItem> CREATOR = new Parcelable.Creator<SimpleContactItem>() {
        @Override
        public SimpleContactItem createFromParcel(Parcel in) {
            return new SimpleContactItem(in);
        }

        @Override
        public SimpleContactItem[] newArray(int size) {
            return new SimpleContactItem[size];
        }
    };

    public SimpleContactItem(Type type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type == null ? "" : type.name());
        parcel.writeString(value);
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getValue() {
        return value;
    }
}
