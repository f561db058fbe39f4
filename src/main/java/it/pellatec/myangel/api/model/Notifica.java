/*
 * Models a user notification that can be parceled, with optional key/value extras and a read flag.
 * Identity rests on the id alone: equals and hashCode both use only it, so two objects with
 * different titles but the same id are equal. writeToParcel and the Parcel constructor share one
 * field order, and the extras are written as a count followed by pairs.
 */
package it.pellatec.myangel.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A notification sent to the user. Two notifications with the same id are the same one.
 */
public class Notifica implements Serializable, Parcelable {

    public static final Creator<Notifica> CREATOR = new Creator<Notifica>() {
        @Override
        public Notifica createFromParcel(Parcel in) {
            return new Notifica(in);
        }

        @Override
        public Notifica[] newArray(int size) {
            return new Notifica[size];
        }
    };

    private long id;
    private long creationTime;
    private String sender;
    private String message;
    private String categoria;
    private String title;
    /**
     * May be null; getData(key) and addData handle that case, and the parcel format keeps null
     * distinct from empty.
     */
    private Map<String, String> data;
    private boolean letto;

    public Notifica() {
    }

    public Notifica(long id, long creationTime, String sender, String message, String categoria, String title, boolean letto) {
        // Builds a notification without extras, leaving data null.
        this(id, creationTime, sender, message, categoria, title, null, letto);
    }

    public Notifica(long id, long creationTime, String sender, String message, String categoria, String title, Map<String, String> data, boolean letto) {
        this.id = id;
        this.creationTime = creationTime;
        this.sender = sender;
        this.message = message;
        this.categoria = categoria;
        this.title = title;
        this.data = data;
        this.letto = letto;
    }

    protected Notifica(Parcel in) {
        id = in.readLong();
        creationTime = in.readLong();
        sender = in.readString();
        message = in.readString();
        categoria = in.readString();
        title = in.readString();
        // A count of -1 marks a null map, so only a count of 0 or more creates one; 0 gives an
        // empty map, which keeps null and empty apart after a round trip.
        int size = in.readInt();
        if (size >= 0) {
            data = new LinkedHashMap<>();
            for (int i = 0; i < size; i++) {
                data.put(in.readString(), in.readString());
            }
        }
        letto = in.readByte() != 0;
    }

    /**
     * How long ago the time (epoch ms) was, e.g. "5 minuti fa".
     */
    public static String getTimeAgo(long time) {
        // Measures against the current clock with one-minute resolution, so the text depends on
        // when it is called.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public String getData(String key) {
        return data == null ? null : data.get(key);
    }

    public void addData(String key, String value) {
        // The map is created on the first addition, so a notification built without extras can
        // still receive them.
        if (data == null) {
            data = new LinkedHashMap<>();
        }
        data.put(key, value);
    }

    public boolean isLetto() {
        return letto;
    }

    public void setLetto(boolean letto) {
        this.letto = letto;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Notifica even when the ids match.
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((Notifica) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits, e.g. id 5 gives 5 and id 2^32 gives 1; calling setId
        // while the object sits in a hash set or map leaves it filed under the old hash.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(creationTime);
        dest.writeString(sender);
        dest.writeString(message);
        dest.writeString(categoria);
        dest.writeString(title);
        // Writing -1 for null instead of 0 lets the reader restore null rather than an empty map.
        dest.writeInt(data == null ? -1 : data.size());
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeByte((byte) (letto ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Notifica{id=" + id + ", title='" + title + "', categoria='" + categoria + "', letto=" + letto + ", data=" + data + '}';
    }
}
