package it.pellatec.myangel.utilities.util;

import android.content.Context;

/**
 * Classe di utilità relativa all'applicazione.
 *
 */
public class ApplicationUtils {

    /**
     * Restituisce il nome dell'applicazione effettivamente installata.
     *
     * @param context il <code>Context</code>
     *
     * @return il nome dell'applicazione
     */
    public static String getApplicationLabel(Context context) {
        // The label is loaded from the installed ApplicationInfo through the PackageManager, so it
        // follows the label resource of the running build.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

}
