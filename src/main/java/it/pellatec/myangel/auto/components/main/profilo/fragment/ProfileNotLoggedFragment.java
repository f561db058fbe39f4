/*
 * Shows the profile screen for a user who is not logged in. Its register and login buttons each
 * log a tag and open a ContentActivity that hosts the matching fragment. An optional dismiss
 * button is driven by the "showNonOraButton" extra of the hosting activity's intent. onCreateView
 * reads that flag before it lays out the button, and initToolbar, reached from onResume, reuses
 * the same flag to decide whether the settings icon appears.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.login.LoginFragment;
import it.pellatec.myangel.auto.components.main.settings.SettingsFragment;
import it.pellatec.myangel.auto.components.registrazione.RegistrazioneClienteOrProspectFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

public class ProfileNotLoggedFragment extends ContentFragment {

	private Button nonOra;
	/**
	 * Stays false unless the hosting intent carries extras, so the dismiss button is hidden by
	 * default.
	 */
	private Boolean showNonOraButton = false;
	
	public ProfileNotLoggedFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.profile_not_logged_layout, container, false);
		
		TagManager.log(getContext(), TagConstants.LOGINPAGE);
		
		// Bundle.getBoolean returns false when the key is absent, so extras without
		// "showNonOraButton" keep the button hidden.
		if(getActivity().getIntent().getExtras() != null){
			showNonOraButton = getActivity().getIntent().getExtras().getBoolean("showNonOraButton");
		}
		nonOra = (Button)v.findViewById(R.id.id_btn_non_ora);
		// Must run after the flag is read and nonOra is bound, because setNonOra uses both.
		setNonOra();
		Button registrati_button = (Button) v.findViewById(R.id.pnll_registrati_button);
		registrati_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TagManager.log(getContext(), TagConstants.LOGINPAGE_REGISTRATI);
				Intent intent = ContentActivity.getIntent(getContext(), RegistrazioneClienteOrProspectFragment.class);
				startActivity(intent);
			}
		});
		Button login_button = (Button) v.findViewById(R.id.pnll_login_button);
		login_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TagManager.log(getContext(), TagConstants.LOGINPAGE_ACCEDI);
				Intent intent = ContentActivity.getIntent(getContext(), LoginFragment.class);
				startActivity(intent);
			}
		});
		return v;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		 // The toolbar is reached only through a MainActivity host; under any other activity the
		 // cast fails, the exception is printed and the toolbar is left untouched.
		 try {
			 MyAngelToolbar toolbar = ((MainActivity) getActivity()).toolbar;
			  if(toolbar != null){
            	  this.initToolbar(toolbar);
              }
		 } catch(ClassCastException e) {
			 e.printStackTrace();
		 }

	}

	@Override
	public void initToolbar(MyAngelToolbar toolbar) {
		super.initToolbar(toolbar);

		toolbar.standardMode();
		// The settings icon and the dismiss button are mutually exclusive: the icon is set only
		// when the flag is false.
		if(!showNonOraButton)
			toolbar.setImmagineDestra(R.drawable.ico_settings, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI);
					Intent intent = ContentActivity.getIntent(getContext(), SettingsFragment.class);
					startActivity(intent);
				}
			});
	}

	private void setNonOra(){
		if(showNonOraButton){
			nonOra.setVisibility(View.VISIBLE);
			// OR-ing the underline bit keeps the paint flags the button already has.
			nonOra.setPaintFlags(nonOra.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("Non ora");
			// The bold span covers all 7 characters; with EXCLUSIVE_INCLUSIVE, text inserted at
			// the end would also be bold.
			spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, "Non ora".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			nonOra.setText(spannableStringBuilder);
			nonOra.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					TagManager.log(getContext(), TagConstants.LOGINPAGE_REGISTRATI_NONORA);
					// Dismissing closes the whole hosting activity rather than moving to another
					// screen.
					getActivity().finish();
				}
			});
		}else{
			nonOra.setVisibility(View.GONE);
		}
	}
}
