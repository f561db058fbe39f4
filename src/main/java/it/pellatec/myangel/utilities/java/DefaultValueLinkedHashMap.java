package it.pellatec.myangel.utilities.java;

import java.util.LinkedHashMap;

/**
 * Rappresenta una mappa di chiave valore per ogni chiave definisce in valore.
 * <p>
 * Se non è mappato un valore il sistema restituirà il valore di default
 *
 */
public class DefaultValueLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    @Override
    public V get(Object key) {
        V t = super.get(key);
        // The entry stored under the null key is the default. It is also returned for keys
        // explicitly mapped to null.
        return t != null ? t : super.get(null);
    }

}
