/*
 * Picks which profile fragment to display from the stored login state: ProfileLoggedFragment when
 * a user is logged in, ProfileNotLoggedFragment otherwise. On resume it also resets the host's
 * toolbar, which needs a MainActivity host.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.fragments.main.DecisionContentFragment;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

public class ProfiloFragment extends DecisionContentFragment {

	public ProfiloFragment() {
		super();
	}

	@Override
	public void onResume() {
		super.onResume();

		((MainActivity)getActivity()).toolbar.standardMode();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Fragment getFragment() {
		// The profile tag is logged each time the parent class asks for a child fragment.
		TagManager.log(getContext(), TagConstants.PROFILO);

		if (MyAngelApiService.isUserLogged(getContext()))
			return new ProfileLoggedFragment();
		else
			return new ProfileNotLoggedFragment();
	}
}
