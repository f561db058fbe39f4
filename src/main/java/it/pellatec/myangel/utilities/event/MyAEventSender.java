/*
 * Builds an event by collecting key-value data through chained addData calls, then broadcasts it
 * as an intent with action EVENT_NAME that carries the event name and the data map.
 */
package it.pellatec.myangel.utilities.event;

import android.content.Context;
import android.content.Intent;

import it.pellatec.myangel.utilities.java.MapStringObject;

public class MyAEventSender {

    private final MapStringObject eventData = new MapStringObject();

    public MyAEventSender addData(String key, Object value){
        eventData.put(key,value);
        return this;
    }

    public void send(Context context, String eventName){
        context.sendBroadcast(new Intent(MyAEventManager.EVENT_NAME).putExtra(MyAEventManager.EVENT_NAME_EXTRAS, eventName)
                                                                    .putExtra(MyAEventManager.EVENT_DATA_EXTRAS,this.eventData));
    }
}
