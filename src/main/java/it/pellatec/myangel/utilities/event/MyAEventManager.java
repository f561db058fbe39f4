/*
 * Keeps a static registry from listener objects to their @MyAEvent methods, which MyAEvenReceiver
 * reads on each broadcast. Registration scans the object's class and its superclasses, stopping
 * before Object. The map keeps each registered object referenced until remove is called.
 */
package it.pellatec.myangel.utilities.event;

import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.logger.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAEventManager {

    private static final Logger LOGGER = Logger.getIntance(MyAEventManager.class);

    public static void checkEvents(Object object){
        // Starts from the runtime class so annotated methods in both the subclass and its
        // superclasses are found; getDeclaredMethods on one class alone would miss inherited ones.
        Class clazz = object.getClass();
        do
        {
            checkMethod(object, clazz);
            clazz = clazz.getSuperclass();
        }
        while (clazz != Object.class);

    }

    private static void checkMethod(Object object, Class clazz) {
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.isAnnotationPresent(MyAEvent.class)) {
                LOGGER.debug("Add class {} for event Receiver",new Object[]{object.getClass().getSimpleName()});
                add(object, method);
            }
        }
    }


    private static void add(Object object, Method method) {
        // The map is keyed by the object itself through HashMap, so lookup relies on the object's
        // equals and hashCode.
        List<Method> methodList = map.get(object);
        if(CollectionUtils.isEmpty(methodList)){
            methodList = new ArraySetList<Method>();
            map.put(object,methodList);
        }
        methodList.add(method);
    }

    public static void remove(Object object) {
        map.remove(object);
    }

    public static void add(Object object) {
        checkEvents(object);
    }

    public final static String EVENT_NAME = "myAgenlAutoEvent";
    final static String EVENT_NAME_EXTRAS = "myAgenlAutoEventNameExtras";
    static final String EVENT_DATA_EXTRAS = "myAgenlAutoEventDataExtras";

    final static Map<Object, List<Method>> map = new HashMap<>();


}
