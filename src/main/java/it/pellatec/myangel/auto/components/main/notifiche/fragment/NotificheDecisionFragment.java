/*
 * Picks what the notifications section shows: the notification list when MyAngelApiService reports
 * a logged-in user for this context, otherwise the not-logged-in profile fragment.
 */
package it.pellatec.myangel.auto.components.main.notifiche.fragment;

import androidx.fragment.app.Fragment;

import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.components.main.profilo.fragment.ProfileNotLoggedFragment;
import it.pellatec.myangel.graphics.fragments.main.DecisionContentFragment;

public class NotificheDecisionFragment extends DecisionContentFragment {

    @Override
    protected Fragment getFragment() {
        return MyAngelApiService.isUserLogged(getContext()) ? new NotificheFragment() : new ProfileNotLoggedFragment();
    }

}
