package it.pellatec.myangel.auto.core.service;

import android.content.Context;

import it.pellatec.myangel.api.service.DeviceService;
import it.pellatec.myangel.auto.components.widgets.UpdateWidgetIntentService;
import it.pellatec.myangel.auto.core.component.main.MainActivity;

public class MyAngelAutoDeviceService extends DeviceService {

	/**
	 * After logout the widgets are refreshed first, then the restart intent of MainActivity is
	 * started.
	 */
	@Override
	public void onLogoutFinish(Context context) {
		UpdateWidgetIntentService.start(context);
		context.startActivity(MainActivity.getRestartMainActivityIntent(context));
	}

}
