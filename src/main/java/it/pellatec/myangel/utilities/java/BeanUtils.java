package it.pellatec.myangel.utilities.java;

import it.pellatec.myangel.utilities.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Questa classe contiene alcune funzionalità per creare o modificare oggetti attraverso la relfection
 */
public class BeanUtils {

    private static final Logger LOGGER = Logger.getIntance(BeanUtils.class);

    /**
     * Start from dest to source classes and analyze field declared
     * if field is not static try find in origin class
     * if the field exist try set value
     *
     * @param destObj   is the destination object
     * @param originObj is the origin object where scan value
     */
    public static void copyProperties(Object destObj, Object originObj) {
        // Every level of the destination hierarchy is paired with every level of the origin
        // hierarchy, stopping before Object. Fields are matched by name. For a name declared at
        // two origin levels, the superclass value is written last and wins.
        if (destObj != null && originObj != null) {
            Class<?> dest = destObj.getClass();
            while (dest != Object.class) {
                Class<?> origin = originObj.getClass();
                while (origin != Object.class) {
                    copy(dest, origin, destObj, originObj);
                    origin = origin.getSuperclass();
                }
                dest = dest.getSuperclass();
            }

        } else {
            LOGGER.error("Invalid input objects. Both object must be not null");
        }
    }

    /**
     * Start from dest to source classes and analyze field declared
     * if field is not static try find in origin class
     * if the field exist try set value
     *
     * @param originObj is the origin object where scan value
     * @param classType is the destination class type
     */
    public static <T> T createObject(Object originObj, Class<T> classType) throws IllegalAccessException, InstantiationException {
        // classType needs an accessible no-arg constructor.
        T t = classType.newInstance();
        copyProperties(t,originObj);
        return t;
    }

    /**
     * Start from dest to source classes and analyze field declared
     * if field is not static try find in origin class
     * if the field exist try set value
     *
     * @param originObj is the origin object where scan value
     */
    public static <T> T cloneObject(T originObj) throws IllegalAccessException, InstantiationException, IllegalArgumentException {
        if (originObj != null) {
            Object obj = originObj.getClass().newInstance();
            copyProperties(obj, originObj);
            return (T) obj;
        } else {
            throw new IllegalArgumentException("Invalid input object. Input object must be not null");
        }
    }


    /**
     * A new empty list of the same class as listObj, or an ArrayList when that class cannot be
     * made (a fixed-size or unmodifiable list).
     */
    private static <T> List<T> newListLike(List listObj) {
        try {
            return (List<T>) listObj.getClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return new ArrayList<>();
        }
    }

    public static <T> List<T> cloneList(List<T> listObj) throws IllegalAccessException, InstantiationException {
        // The result is a new instance of the same list class. Field values are assigned by
        // reference, so nested objects are shared with the originals.
        List<T> clones = newListLike(listObj);
        for (T originObj : listObj) {
            Object obj = originObj.getClass().newInstance();
            copyProperties(obj, originObj);
            clones.add((T) obj);
        }
        return clones;

    }

    public static <T> List<T> cloneList(List listObj, Class<T> clazz) throws IllegalAccessException, InstantiationException {
        List<T> clones = newListLike(listObj);
        for (Object originObj : listObj) {
            T obj = clazz.newInstance();
            copyProperties(obj, originObj);
            clones.add(obj);
        }
        return clones;
    }

    /**
     * Copies indices strat to end - 1. An index outside the list ends the copy early and returns
     * what was copied so far.
     */
    public static <T> List<T> cloneList(List listObj, Class<T> clazz, int strat, int end) throws IllegalAccessException, InstantiationException {
        List<T> clones = newListLike(listObj);
        for (int i = strat; i < end; i++) {
            Object originObj = null;
            try {
                originObj = listObj.get(i);
            } catch (IndexOutOfBoundsException ex) {
                return clones;
            }
            T obj = clazz.newInstance();
            copyProperties(obj, originObj);
            clones.add(obj);
        }
        return clones;
    }

    private static void copy(Class<?> dest, Class<?> origin, Object destObj, Object originObj) {
        LOGGER.debug("Scan dest class {} and origin Class {}", dest, origin);
        Field fieldDest[] = dest.getDeclaredFields();
        for (Field field : fieldDest) {
            // Static fields are skipped so class-level state is not overwritten.
            if (!Modifier.isStatic(field.getModifiers())) {
                Field fieldOrigin;
                try {
                    fieldOrigin = origin.getDeclaredField(field.getName());
                    field.setAccessible(true);
                    fieldOrigin.setAccessible(true);
                    try {
                        field.set(destObj, fieldOrigin.get(originObj));
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        LOGGER.errorMessage(e);
                    }
                } catch (NoSuchFieldException e) {
                    // A missing name is expected here, since every pair of hierarchy levels is
                    // tried. It is logged and the field is left as it was.
                    LOGGER.errorMessage(e);
                }
            }
        }
    }
}
