// Stand-in for com.google.android.gms.location.places.ui.SupportPlaceAutocompleteFragment (old
// play-services-places, not on Maven Central): a fragment that keeps the listener it is given; its
// search screen is part of Google Play services, which these machines lack.
package com.google.android.gms.location.places.ui;

import androidx.fragment.app.Fragment;

public class SupportPlaceAutocompleteFragment extends Fragment {

    private PlaceSelectionListener listener;

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }
}
