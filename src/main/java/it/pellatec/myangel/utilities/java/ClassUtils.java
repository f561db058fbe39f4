package it.pellatec.myangel.utilities.java;

import it.pellatec.myangel.utilities.logger.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Definisce dei metodi di utilità per la manipolazione ed utilizzo delle classi
 *
 */
public abstract class ClassUtils {

    private final static Logger LOGGER= Logger.getIntance(ClassUtils.class);

    protected ClassUtils() {
    }

    /**
     * controlla nella classe se esiste il metodo cercato se non esiste controlla la sua superclasse
     * <p>
     * si estende finche' la superclasse e' Object a quel punto se non c'e' nessun metodo da errore
     *
     * @param clazz         la classe da cui recuperare il metodo
     * @param method        il nome del metodo
     * @param classArgument la classe dei parametri del metodo
     * @return il metodo trovato
     * @throws java.lang.NoSuchMethodException
     */
    public static Method getMethod(Class<?> clazz, String method, Class<?>... classArgument) throws NoSuchMethodException {
        // getDeclaredMethod also finds non-public methods, but only on that exact class, hence the
        // walk up the hierarchy.
        try {
            return clazz.getDeclaredMethod(method, classArgument);
        } catch (NoSuchMethodException ex) {
            // lancia l'errore quando è arrivata nella superclasse di object
            if (clazz.getSuperclass() == null || clazz.getSuperclass() == Object.class) {
                throw new NoSuchMethodException(method + " " + classArgument);
            } else {
                return getMethod(clazz.getSuperclass(), method, classArgument);
            }
        }
    }

    /**
     * prova a leggere la notation nella classe passa ricorsivamente sulle superclassi se non trova una annotazione di quel tipo
     * ritorna null
     *
     * @param <T>    la classe di annotazione da leggere
     * @param clazz  la classe di cui recuperare l'annotazione
     * @param anClas la classe dell'annotazione interessata
     * @return la classe annotazione se definita altrimenti null
     */
    public static <T extends Annotation> T getAnnotation(Class<?> clazz, Class<T> anClas) {
        // Class.getAnnotation already sees @Inherited annotations. This walk also finds
        // non-inherited ones on superclasses, stopping before Object.
        T a = clazz.getAnnotation(anClas);
        if (a != null) {
            return a;
        } else if (clazz.getSuperclass() != null && clazz.getSuperclass() != Object.class) {
            return getAnnotation(clazz.getSuperclass(), anClas);
        }
        return null;
    }


    /**
     * Recupera il valore di nascosto dall'oggeto
     *
     * @param object it is the begin to search the value andthe value the second
     * @return the value of the field passed
     */
    public static <T> T getValue(Object object, String field) {
        // Only fields declared on the runtime class itself are found, not inherited ones. A
        // missing field is logged and gives null. The unchecked cast fails at the caller if T is
        // wrong.
        T toReturn = null;
        if (object != null) {
            try {
                Field declaredField = object.getClass().getDeclaredField(field);
                declaredField.setAccessible(true);
                Object o = declaredField.get(object);
                toReturn = (T) o;
            } catch (NoSuchFieldException | IllegalAccessException ex) {
                LOGGER.error(ex.getMessage());
            }

        }
        return toReturn;
    }


    /**
     * Null object, empty field name, a missing getter or a failing getter all give null. The
     * getter must be declared on the runtime class itself.
     */
    public static <T> T getValueByGetMethod(Object object, String field) {
        T toReturn = null;
        if (object != null && !TextUtils.isEmptyNull(field)) {
            try {
                Method declaredMethodGet = null;
                String getter = getGetter(object.getClass(), field);
                if (!TextUtils.isEmptyNull(getter)) {
                    declaredMethodGet = object.getClass().getDeclaredMethod(getter);
                    toReturn = (T) declaredMethodGet.invoke(object);
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                LOGGER.error(ex.getMessage());
            }

        }
        return toReturn;
    }

    /**
     * For example, "name" becomes "getName" and "x" becomes "getX". A null or empty field gives
     * null. Only the "get" prefix is produced, never "is".
     */
    public static String getGetter(Class<?> object, String field) {
        StringBuilder builder = new StringBuilder("get");
        if (!TextUtils.isEmptyNull(field)) {
            String firstLatterUpper = field.substring(0, 1).toUpperCase();
            builder.append(firstLatterUpper);
            if (field.length() > 1) {
                String middleName = field.substring(1, field.length());
                builder.append(middleName);
            }
            return builder.toString();
        }
        return null;
    }

}
