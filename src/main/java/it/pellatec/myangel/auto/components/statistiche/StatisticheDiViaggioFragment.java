/*
 * Shows the static travel-statistics layout, reading no arguments and keeping no state.
 */
package it.pellatec.myangel.auto.components.statistiche;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import it.pellatec.myangel.auto.R;

public class StatisticheDiViaggioFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.statistiche_statistiche_di_viaggio,container,false);
    }
}
