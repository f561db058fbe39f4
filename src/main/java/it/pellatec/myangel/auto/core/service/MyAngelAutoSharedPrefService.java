package it.pellatec.myangel.auto.core.service;

import android.content.Context;

import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.StatisticheResponse;
import it.pellatec.myangel.auto.components.statistiche.StatisticsType;
import it.pellatec.myangel.utilities.exception.AndroidAlertException;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.shared.SharedCryptUtils;
import it.pellatec.myangel.utilities.shared.SharedKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Encrypted preferences keyed by license plate, holding the local car list and statistics cached
 * for one day.
 */
public class MyAngelAutoSharedPrefService {

	/**
	 * Writes synchronously and throws AndroidAlertException with "Salvataggio non riuscito" when
	 * the write reports failure.
	 */
	public static List<AutoModel> saveLocalAutoModelSynchronously(Context context, String licensePlate, AutoModel autoModel) throws AndroidAlertException {
		ArraySetList<AutoModel> localModel = getLocalAutoList(context, licensePlate);
		localModel.addOverride(autoModel);
		if (!SharedCryptUtils.saveDataSynchronously(context, SharedKey.getLocalAutoListKey(licensePlate), localModel)) {
			throw new AndroidAlertException(context, "Salvataggio non riuscito");
		}
		return localModel;
	}


	public static ArraySetList<AutoModel> getLocalAutoList(Context context, String licensePlate) {
		ArraySetList<AutoModel> list = SharedCryptUtils.getListPreferences(context, SharedKey.getLocalAutoListKey(licensePlate), AutoModel.class, ArraySetList.class);
		return list;
	}

	/**
	 * Saves without checking the result, unlike saveLocalAutoModelSynchronously.
	 */
	public static List<AutoModel> removeLocalAutoModel(Context context, String licensePlate, AutoModel autoModel) {
		ArraySetList<AutoModel> localModel = getLocalAutoList(context, licensePlate);
		localModel.remove(autoModel);
		SharedCryptUtils.saveData(context, SharedKey.getLocalAutoListKey(licensePlate), localModel);
		return localModel;
	}

	/**
	 * Returns the cached value only if it was saved today, otherwise null. The date key is per
	 * plate, not per type, so saving any statistic type marks every type of that plate as current.
	 */
	public static StatisticheResponse getStatisticheResponse(Context context, String licensePlate, StatisticsType statisticType) {
		String currentDate = getStatisticsFormattedDate();

		String statisticsDate = SharedCryptUtils.getObject(context, SharedKey.getStatisticDateKey(licensePlate), String.class);
		if (currentDate.equals(statisticsDate)) {
			return SharedCryptUtils.getObject(context, SharedKey.getStatisticValueKey(licensePlate, statisticType.getTypeName()), StatisticheResponse.class);
		} else {
			return null;
		}
	}

	public static void saveStatisticheResponse(Context context, StatisticheResponse statisticheResponse, String licensePlate, StatisticsType statisticType) {

		String currentDate = getStatisticsFormattedDate();

		// The date is written before the value under two separate keys.
		SharedCryptUtils.saveData(context, SharedKey.getStatisticDateKey(licensePlate), currentDate);
		SharedCryptUtils.saveData(context, SharedKey.getStatisticValueKey(licensePlate, statisticType.getTypeName()), statisticheResponse);
	}

	/**
	 * The fixed pattern dd/MM/yyyy and Italian locale make saved and compared strings identical
	 * for the same day in the device time zone.
	 */
	private static String getStatisticsFormattedDate() {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN).format(new Date());
	}


}
