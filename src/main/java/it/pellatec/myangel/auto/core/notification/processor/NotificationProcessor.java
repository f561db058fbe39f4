/*
 * One action run on an opened notification, given a Context for showing UI.
 */
package it.pellatec.myangel.auto.core.notification.processor;

import android.content.Context;

import it.pellatec.myangel.api.model.Notifica;

interface NotificationProcessor {
    void process(Context context, Notifica notifica);
}
