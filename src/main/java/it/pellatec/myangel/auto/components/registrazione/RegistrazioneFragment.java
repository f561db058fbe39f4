package it.pellatec.myangel.auto.components.registrazione;

import it.pellatec.myangel.graphics.fragments.main.ContentFragment;

/**
 * Base of the registration steps.
 */
public abstract class RegistrazioneFragment extends ContentFragment {

    /**
     * When true the steps skip validation and the server check (a test aid); false in the app.
     */
    protected boolean testFlowRegistrazione = false;
}
