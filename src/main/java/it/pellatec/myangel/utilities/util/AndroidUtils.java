package it.pellatec.myangel.utilities.util;

import android.app.Activity;
import android.view.View;

/**
 * Classe di utilità generiche.
 *
 */
public class AndroidUtils {

    /**
     * Restituisce il root <code>View</code> di un'<code>Activity</code>. Per "root" si
     * intende la <code>View</code> che conterrà e non verrà contenuta da altre <code>View</code>.
     *
     * @param activity l'<code>Activity</code>
     * @param <T>      il tipo del risultato restituito, ossia il tipo del root <code>View</code>
     *
     * @return il root <code>View</code>
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getRootView(Activity activity) {
        // android.R.id.content is the frame that holds the layout set with setContentView. The
        // cast is unchecked, so a wrong T only fails where the caller assigns the result.
        return (T) activity.findViewById(android.R.id.content);
    }

}
