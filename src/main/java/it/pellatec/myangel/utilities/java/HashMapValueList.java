package it.pellatec.myangel.utilities.java;

import java.util.HashMap;
import java.util.List;

public class HashMapValueList<K, VI> extends HashMap<K, List<VI>> {

    /**
     * Put the key in the hash table and add the value in the list of the value of the key
     *
     * @param key   the key of the slot
     * @param value the value to add to the slot
     * @return the list of values for the slot
     */
    public List<VI> putValue(K key, VI value) {
        List<VI> list = get(key);
        if (list == null) {
            // The list is created on the first value for a key. As an ArraySetList, it drops
            // repeated values under the same key.
            list = new ArraySetList<VI>();
            super.put(key, list);
        }
        list.add(value);
        return list;
    }

    public List<VI> putAllValue(K key, List<VI> values) {
        List<VI> list = get(key);
        if (list == null) {
            list = new ArraySetList<VI>();
            super.put(key, list);
        }
        list.addAll(values);
        return list;
    }

    public List<VI> getAllValue() {
        // A value stored under several keys appears only once in the merged list.
        List<VI> list = new ArraySetList<>();
        for (List<VI> val : values()) {
            list.addAll(val);
        }
        return list;
    }

    public boolean containsItemValue(VI value) {
        for (List<VI> val : values()) {
            if (val.contains(value)) {
                return true;
            }
        }
        return false;
    }


}
