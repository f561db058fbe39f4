/*
 * Starts and stops EspertoSulPostoIntentService through a single static Intent that every instance
 * shares. After one start, further starts are ignored and keep the first position, until stop
 * sends stopService and clears the Intent.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.espertoSulPosto;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

public class EspertoSulPostoService {

    private static Intent peritoIntent;

    public void start(Context context, LatLng position){
        if(peritoIntent == null) {
            peritoIntent = new Intent(context, EspertoSulPostoIntentService.class);
            peritoIntent.putExtra(EspertoSulPostoIntentService.POSITION, position);
            context.startService(peritoIntent);
        }
    }

    public void stop(Context context){
        if(peritoIntent != null){
            context.stopService(peritoIntent);
            peritoIntent = null;
        }
    }
}
