/*
 * Array helpers: a test that every element equals one value, and a copy of an Integer list into a
 * primitive int array.
 */
package it.pellatec.myangel.utilities.java;

import java.util.List;

public abstract class ArrayUtils {

    protected ArrayUtils() {
        super();
    }

    /**
     * True when every element of the array equals value.
     */
    public static boolean equals(Object[] array, Object value) {
        // An empty array gives true, since no element fails; a null array throws
        // NullPointerException.
        for (Object item : array) {
            if (item == null ? value != null : !item.equals(value)) {
                return false;
            }
        }
        return true;
    }

    public static int[] convertToIntArray(List<Integer> list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            // Unboxing throws NullPointerException if the list holds a null.
            result[i] = list.get(i);
        }
        return result;
    }
}
