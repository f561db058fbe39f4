/*
 * Static checks that tell whether a boxed value holds its primitive type's default, such as false
 * or zero.
 */
package it.pellatec.security.crypt.util;

import it.pellatec.security.crypt.commons.ClassUtils;

public abstract class SecurityClassUtils {

    /**
     * Protected constructor.
     */
    protected SecurityClassUtils() {
        super();
    }

    /**
     * Verify that the wrapper object is a primitive type and is equals to default value
     */
    public static boolean isPrimitiveDefaultValue(Object object) {
        // object must not be null, since getClass is called on it; when ClassUtils yields null,
        // false is returned without looking at the value.
        Class<?> primitiveClass = ClassUtils.wrapperToPrimitive(object.getClass());
        if (primitiveClass != null) {
            return isDefaultValue(object);
        }
        return false;
    }

    private static boolean isDefaultValue(Object object) {
        Class<?> pClass = object.getClass();
        if (pClass.equals(Boolean.class)) {
            return !(Boolean) object;
        }
        if (pClass.equals(Byte.class)) {
            return (Byte) object == 0 ? true : false;
        }
        if (pClass.equals(Short.class)) {
            return (Short) object == 0 ? true : false;
        }
        if (pClass.equals(Integer.class)) {
            return (Integer) object == 0 ? true : false;
        }
        if (pClass.equals(Long.class)) {
            return (Long) object == 0 ? true : false;
        }
        if (pClass.equals(Float.class)) {
            // Float and Double compare numerically, so -0.0 counts as default while NaN never
            // does.
            return (Float) object == 0 ? true : false;
        }
        if (pClass.equals(Double.class)) {
            return (Double) object == 0 ? true : false;
        }
        if (pClass.equals(Character.class)) {
            return (Character) object == 0 ? true : false;
        }
        // Reached only for a class other than the eight wrappers tested above.
        throw new IllegalArgumentException("Class type " + pClass + " not supported");
    }
}
