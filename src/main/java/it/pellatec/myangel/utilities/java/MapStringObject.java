/*
 * An insertion-ordered map from string keys to values of any type, with typed getters that cast
 * the stored value and give a zero-like default when the key is missing or maps to null.
 */
package it.pellatec.myangel.utilities.java;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapStringObject extends LinkedHashMap<String, Object> {

    public MapStringObject() {
    }

    public MapStringObject(int initialCapacity) {
        super(initialCapacity);
    }

    public MapStringObject(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    /**
     * With accessOrder true each get moves the read key to the end, so the typed getters reorder
     * the map as they read.
     */
    public MapStringObject(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    public MapStringObject(Map<? extends String, ?> m) {
        super(m);
    }

    /**
     * The cast is unchecked here; a wrong type fails with ClassCastException only where the caller
     * assigns the result.
     */
    public <T> T getValue(String key) {
        Object o = get(key);
        return o != null ? (T) o : null;
    }

    public byte getByte(String key) {
        Object o = get(key);
        // The value must be exactly the wrapper cast to: an Integer read by getLong throws
        // ClassCastException rather than widening.
        return o != null ? (Byte) get(key) : 0;
    }

    public short getShort(String key) {
        Object o = get(key);
        return o != null ? (Short) get(key) : 0;
    }

    public int getInt(String key) {
        Object o = get(key);
        return o != null ? (Integer) get(key) : 0;
    }

    public int getInt(String key, int defaultValue) {
        Object o = get(key);
        // defaultValue is used only for a missing key or a null value; a stored zero is returned
        // as zero.
        return o != null ? (Integer) get(key) : defaultValue;
    }

    public long getLong(String key) {
        Object o = get(key);
        return o != null ? (Long) get(key) : 0L;
    }

    public float getFloat(String key) {
        Object o = get(key);
        return o != null ? (Float) get(key) : 0.0F;
    }

    public double getDouble(String key) {
        Object o = get(key);
        return o != null ? (Double) get(key) : 0.0;
    }

    public char getChar(String key) {
        Object o = get(key);
        return o != null ? (Character) get(key) : (char) 0;
    }

    public boolean getBoolean(String key) {
        Object o = get(key);
        return o != null ? (Boolean) get(key) : false;
    }

    /**
     * Builds a new map holding just this one entry.
     */
    public static MapStringObject getInstance(String key, Object value) {
        MapStringObject mapStringObject = new MapStringObject();
        mapStringObject.put(key, value);
        return mapStringObject;
    }
}
