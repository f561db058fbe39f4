package it.pellatec.myangel.auto.core.service;

import android.content.Context;

import it.pellatec.myangel.api.executor.TrovaCarrAgeListExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.auto.components.carrage.carrozzerie.TrovaACMapMarkerItemBean;
import it.pellatec.myangel.auto.components.carrage.model.CarrAgeVersionListModel;
import it.pellatec.myangel.auto.core.model.MyAngelAutoSingleton;
import it.pellatec.myangel.auto.core.service.asynktask.GetCarrAgeAsynkTask;
import it.pellatec.myangel.utilities.shared.SharedUtils;

import java.util.List;

/**
 * Marker lists for carrozzerie and agenzie. Reads check the in-memory singleton first, then shared
 * preferences.
 */
public class CarrAgeService {

	/**
	 * Runs asynchronously. The result or the error is delivered to the listener.
	 */
	public static void getItemsList(Context context, TrovaCarrAgeListExecutor.CarrAgeType type, CarrAgeResponseListener listener) throws NoHandShakeException {
		GetCarrAgeAsynkTask task = new GetCarrAgeAsynkTask(context);
		task.execute(type, listener);
	}

	/**
	 * Never returns null. It falls back from the singleton to preferences stored under
	 * type.toString(), and then to an empty model.
	 */
	public static CarrAgeVersionListModel getLocalModel(Context context, TrovaCarrAgeListExecutor.CarrAgeType type) {
		CarrAgeVersionListModel versionListModel = getModelBySingleton(type);
		if (versionListModel == null) {
			versionListModel = SharedUtils.getObject(context, type.toString(), CarrAgeVersionListModel.class);
		}
		return versionListModel == null ? new CarrAgeVersionListModel() : versionListModel;
	}

	/**
	 * Uses type.toString() as the preference key, the same key getLocalModel reads. The in-memory
	 * copy is updated after the write, so the next read skips preferences.
	 */
	public static void saveLocal(Context context, List<TrovaACMapMarkerItemBean> markers, TrovaCarrAgeListExecutor.CarrAgeType type, int version) {
		CarrAgeVersionListModel model = new CarrAgeVersionListModel(version, markers);
		SharedUtils.saveData(context, type.toString(), model);
		switch (type) {
			case CARROZZERIE:
				MyAngelAutoSingleton.getInstance().setCarrozzerieVersionModel(model);
				break;
			case AGENZIE:
				MyAngelAutoSingleton.getInstance().setAgenzieVersionModel(model);
				break;
		}
	}

	private static CarrAgeVersionListModel getModelBySingleton(TrovaCarrAgeListExecutor.CarrAgeType type) {
		switch (type) {
			case CARROZZERIE:
				return MyAngelAutoSingleton.getInstance().getCarrozzerieVersionModel();
			case AGENZIE:
				return MyAngelAutoSingleton.getInstance().getAgenzieVersionModel();
		}
		// Any other type gives null, which sends getLocalModel to preferences.
		return null;
	}

	public interface CarrAgeResponseListener {
		void onSuccess(List<TrovaACMapMarkerItemBean> items);

		void onError(MyAngelResponse response, Exception exception, int upgradeRequired);
	}
}
