/*
 * Dispatches broadcast events to annotated methods registered in MyAEventManager. On each
 * broadcast it reads the event name from the intent, scans every registered object and method, and
 * reflectively calls each method whose @MyAEvent names include that event. It passes either the
 * name alone or the name plus the sender's data map.
 */
package it.pellatec.myangel.utilities.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.java.MapStringObject;
import it.pellatec.myangel.utilities.logger.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class MyAEvenReceiver extends BroadcastReceiver {

    private static final Logger LOGGER = Logger.getIntance(MyAEventManager.class);


    @Override
    public void onReceive(Context context, Intent intent) {

        final String eventName = intent.getStringExtra(MyAEventManager.EVENT_NAME_EXTRAS);

        for (Map.Entry<Object, List<Method>> myAEventItem : MyAEventManager.map.entrySet()) {
            for (final Method method : myAEventItem.getValue()) {
                // getAnnotation cannot return null here, because MyAEventManager only registers
                // methods that carry @MyAEvent.
                if (CollectionUtils.contains(method.getAnnotation(MyAEvent.class).value(), eventName)) {
                    try {
                        switch (method.getParameterTypes().length) {
                            case 1:
                                LOGGER.debug("Invoke {} myAEvent method", new Object[]{method.getName()});
                                method.invoke(myAEventItem.getKey(), eventName);
                                break;
                            case 2:
                                LOGGER.debug("Invoke {} myAEvent method", new Object[]{method.getName()});
                                // The data extra is cast to Map<String,Object> and wrapped in a
                                // new MapStringObject; an extra of the wrong type surfaces as a
                                // ClassCastException, which is caught below.
                                method.invoke(myAEventItem.getKey(),eventName,new MapStringObject((Map<String,Object>)intent.getSerializableExtra(MyAEventManager.EVENT_DATA_EXTRAS)));
                                break;
                            // Methods with zero parameters or more than two are logged and
                            // skipped.
                            default:
                                LOGGER.error("No method found for myAEvent name {}", new Object[]{eventName});
                                break;
                        }
                    } catch (IllegalAccessException | InvocationTargetException | ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
