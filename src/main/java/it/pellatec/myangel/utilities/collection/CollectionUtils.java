/*
 * Null-tolerant helpers for collections and arrays: emptiness checks, an equality-based membership
 * test, and a newline-joined text of a collection's elements. The "not" variants and contains
 * delegate to the primary checks, so null and empty are treated alike throughout.
 */
package it.pellatec.myangel.utilities.collection;

import java.util.Collection;

public abstract class CollectionUtils {

    protected CollectionUtils() {
        super();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean contains(Object[] array, Object value) {
        return containsEquals(array, value);
    }

    /**
     * True when an element of the array equals value.
     */
    public static boolean containsEquals(Object[] array, Object value) {
        if (array != null) {
            for (Object item : array) {
                // A null element matches only a null value, and otherwise the element's equals
                // decides; {null, "a"} contains null and "a" but not "b".
                if (item == null ? value == null : item.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The elements' texts, one per line.
     */
    public static String toString(Collection<?> collection) {
        StringBuilder sb = new StringBuilder();
        if (collection != null) {
            for (Object item : collection) {
                // The newline goes in only once some text exists, so there is no trailing newline.
                // A null collection gives "" and a null element prints as "null".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
