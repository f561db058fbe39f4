/*
 * Wraps a single message text for the sharing services, carried by Parcel or by Java
 * serialization. The only constructor reads from a Parcel, and toString returns the text itself,
 * so showing the object shows the message, or gives null when there is none.
 */
package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A message of the sharing services.
 */
public class SocialMessage implements Serializable, Parcelable {

    public static final Creator<SocialMessage> CREATOR = new Creator<SocialMessage>() {
        @Override
        public SocialMessage createFromParcel(Parcel in) {
            return new SocialMessage(in);
        }

        @Override
        public SocialMessage[] newArray(int size) {
            return new SocialMessage[size];
        }
    };

    private String messaggio;

    protected SocialMessage(Parcel in) {
        messaggio = in.readString();
    }

    public String getMessaggio() {
        return messaggio;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messaggio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return messaggio;
    }
}
