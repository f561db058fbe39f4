package it.pellatec.myangel.utilities.java;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rappresenta una struttura dati increementata rispetto all'HashMap questa struttura dati riesce
 * a rispondere anche al posizionamento del parametro
 *
 */
public class CustomLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private final Map<K, Integer> positions = new LinkedHashMap<K, Integer>();

    @Override
    public V put(K k, V v) {
        // The position is recorded only on the first put of a key, as size() - 1 after insertion.
        // For example, putting a, b, a gives a=0 and b=1.
        V toReturn = super.put(k, v);
        Integer i = positions.get(k);
        if (i == null) {
            positions.put(k, size() - 1);
        }
        return toReturn;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        for (Map.Entry<? extends K, ? extends V> entry : m.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The keys after the removed one move up one position, as they do in the map's order.
     */
    @Override
    public V remove(Object key) {
        Integer removed = positions.remove(key);
        if (removed != null) {
            for (Map.Entry<K, Integer> entry : positions.entrySet()) {
                if (entry.getValue() > removed) {
                    entry.setValue(entry.getValue() - 1);
                }
            }
        }
        return super.remove(key);
    }

    @Override
    public void clear() {
        super.clear();
        positions.clear();
    }

    public int getPosition(K key) {
        // An unknown key gives null, and unboxing it throws NullPointerException.
        return positions.get(key);
    }

    public K getKey(int position) {
        for (Map.Entry<K, Integer> entry : positions.entrySet()) {
            // Comparing Integer with int unboxes, so this compares values. The scan is linear in
            // size.
            if (entry.getValue() == position) {
                return entry.getKey();
            }
        }
        return null;
    }

    public V getValue(int position) {
        return get(getKey(position));
    }
}
