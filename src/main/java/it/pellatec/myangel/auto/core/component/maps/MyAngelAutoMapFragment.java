/*
 * Supplies car-module resources to the generic map fragment: the current-position marker drawable,
 * the default marker drawable and the Google API key string it asks for. It stays abstract, so
 * concrete map screens extend it.
 */
package it.pellatec.myangel.auto.core.component.maps;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.maps.fragment.MyMapFragment;

/**
 * Estensione della mappa generica per il modulo auto
 */
public abstract class MyAngelAutoMapFragment extends MyMapFragment {

    @Override
    protected int getCurrentPositionIconMarker() {
        return R.drawable.ico_current_position_findmycar;
    }

    @Override
    public int getDefaultMarkerIcon() {
        return R.drawable.default_map_marker_small_png;
    }

    @Override
    protected String getGoogleApiKey() {
        return "YOUR_GOOGLE_API_KEY";
    }
}
