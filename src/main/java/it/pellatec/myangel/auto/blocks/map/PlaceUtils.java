package it.pellatec.myangel.auto.blocks.map;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.location.places.ui.SupportPlaceAutocompleteFragment;

/**
 * Holds only static helpers. The protected constructor allows subclasses but no direct use.
 */
public abstract class PlaceUtils {

    protected PlaceUtils() {
    }

    /**
     * Metodo che fornisce il fragment per la ricerca di indirizzi
     *
     * @param fragmentManager    il fragment manager corrente
     * @param idSupportFragment  l'id nel layout
     * @param placeSelectionList il listener per la restituzione dell'item selezionato
     * @return restituisce l'oggeto {@link SupportPlaceAutocompleteFragment}
     */
    public static SupportPlaceAutocompleteFragment initPlaceAutocompleteFragment(FragmentManager fragmentManager, int idSupportFragment,
                                                                                 PlaceSelectionListener placeSelectionList) {
        // The view with this id must be a SupportPlaceAutocompleteFragment. Any other fragment
        // type fails the cast, and a missing id gives null and then fails on the next line.
        SupportPlaceAutocompleteFragment mPlaceAutocompleteFragment = (SupportPlaceAutocompleteFragment) fragmentManager
                .findFragmentById(idSupportFragment);
        mPlaceAutocompleteFragment.setOnPlaceSelectedListener(placeSelectionList);
        return mPlaceAutocompleteFragment;
    }


    /**
     * metodo per avviare l'activity per la ricerca dell'indirizzo
     * @param activity l'activity corrente
     * @param requestCode il request code di risposta
     * @param typeAutocomplete il tipo di ricerca
     */
    public static void startActivityPlace(Activity activity, int typeAutocomplete, int requestCode) {
        // Results are limited to Italy. If Play Services is missing or needs repair, no activity
        // starts and no result arrives for requestCode.
        try {
            activity.startActivityForResult(new PlaceAutocomplete.IntentBuilder(typeAutocomplete)
                    .setFilter(new AutocompleteFilter.Builder().setCountry("IT").build())
                    .build(activity), requestCode);

        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            //L'eccezione viene ignorata
        }

    }
}
