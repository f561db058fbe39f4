/*
 * Fragment whose view is just the empty layout; it has no state and no logic.
 */
package it.pellatec.myangel.auto.core.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import it.pellatec.myangel.auto.R;

/**
 * Fragment that shows an empty layout.
 */
public class EmptyRecicleView extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager inserts the returned view.
        return inflater.inflate(R.layout.empty_layout, container, false);
    }
}
