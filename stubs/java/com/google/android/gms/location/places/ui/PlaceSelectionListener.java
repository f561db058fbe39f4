// Stand-in for com.google.android.gms.location.places.ui.PlaceSelectionListener (old
// play-services-places, not on Maven Central): the project only hands it to
// SupportPlaceAutocompleteFragment, so it declares nothing.
package com.google.android.gms.location.places.ui;

public interface PlaceSelectionListener {
}
