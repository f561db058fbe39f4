/*
 * Static helpers that each open a bundled HTML asset, the privacy notice or the terms of service,
 * in a titled web-view screen built by ContentActivity.getWebViewIntent and started from the given
 * context.
 */
package it.pellatec.myangel.auto.components.main.settings;

import android.content.Context;
import android.content.Intent;

import it.pellatec.myangel.auto.core.component.main.ContentActivity;

public abstract class SettingsUtils {

    public static void startPrivacy(Context context) {
        Intent intent = ContentActivity.getWebViewIntent(context, "Informativa sulla privacy", "file:///android_asset/privacy.html");
        context.startActivity(intent);
    }

    public static void startTerminiUtilizzo(Context context) {
        Intent intent = ContentActivity.getWebViewIntent(context, "Termini del Servizio", "file:///android_asset/termini_di_utilizzo.html");
        context.startActivity(intent);
    }

}
