/*
 * Maps each of the eight wrapper classes to its primitive class through a table filled once when
 * the class loads. Any other class, including a primitive class or null, gives null.
 */
package it.pellatec.security.crypt.commons;

import java.util.HashMap;
import java.util.Map;

public abstract class ClassUtils {

    /**
     * Written only in the static block and only read afterwards.
     */
    private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<>();

    static {
        WRAPPERS.put(Boolean.class, boolean.class);
        WRAPPERS.put(Byte.class, byte.class);
        WRAPPERS.put(Short.class, short.class);
        WRAPPERS.put(Integer.class, int.class);
        WRAPPERS.put(Long.class, long.class);
        WRAPPERS.put(Float.class, float.class);
        WRAPPERS.put(Double.class, double.class);
        WRAPPERS.put(Character.class, char.class);
    }

    protected ClassUtils() {
        super();
    }

    /**
     * The primitive class of a wrapper class, null for any other class.
     */
    public static Class<?> wrapperToPrimitive(Class<?> wrapper) {
        return WRAPPERS.get(wrapper);
    }
}
