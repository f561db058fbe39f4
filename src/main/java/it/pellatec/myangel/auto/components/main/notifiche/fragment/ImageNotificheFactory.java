/*
 * Maps a notification category string to the drawable shown as that notification's icon, using a
 * static lookup table seeded only with the null key.
 */
package it.pellatec.myangel.auto.components.main.notifiche.fragment;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.utilities.java.DefaultValueLinkedHashMap;

public class ImageNotificheFactory {

    private static final DefaultValueLinkedHashMap<String, Integer> iconMap = new DefaultValueLinkedHashMap<String, Integer>() {{
        put(null, R.drawable.logo_background_transparent);
    }};

    public static int getImage(String tipologiaNotifica) {
        return iconMap.get(tipologiaNotifica);
    }

}
