/*
 * Base for fragments whose subclasses build their view in onCreateViewSegnaleSinistro and give
 * their step through getProgress. The final onCreateView then fills the layout's progress bar, if
 * it has one, with that value.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;

public abstract class SegnalaSinistroAbstractFragment extends ContentFragment {


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses must override this; the default returns null, which leaves the lookup below
        // with no view to search.
        View oldContainer = onCreateViewSegnaleSinistro(inflater,container,savedInstanceState);
        ProgressBar progressBar = (ProgressBar) oldContainer.findViewById(R.id.id_progress_bar_segnala_sinistro);
        if(progressBar != null){
            // The animated setProgress overload exists only from API 24 (N); older devices get the
            // value set without animation.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                progressBar.setProgress(getProgress(),true);

            }else{
                progressBar.setProgress(getProgress());
            }
        }
        return oldContainer;
    }

    /**
     * The default of 0 leaves the bar empty; subclasses return their own step value.
     */
    protected int getProgress() {
        return 0;
    }

    public View onCreateViewSegnaleSinistro(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
