package it.pellatec.myangel.auto.core.service;

import android.content.Context;

import it.pellatec.myangel.api.model.Service;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.model.auto.ServiceProdottoAuto;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithIconResource;
import it.pellatec.myangel.utilities.bottomsheet.SimpleBottomSheetItem;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.java.ArraySetList;

import java.util.ArrayList;
import java.util.List;

public class MyAngelAutoService {

	//elenco dei servizi da controllare relativamente al numero di telefoni
	private static final List<Service.ServiceType> serviceCheckPhone;

	static {
		serviceCheckPhone = new ArrayList<>();
		serviceCheckPhone.add(Service.ServiceType.ESPERTO_SUL_POSTO);
	}

	/**
	 * Adds one item per service present on the product, Find MyCar before Esperto sul posto. A
	 * null product gives an empty list.
	 */
	public static List<BottomSheetItemWithIconResource> getServicesBottomSheetItemWithIconResources(ServiceProdottoAuto serviceProdottoAuto, Service.ServiceType... excludes) {

		List<BottomSheetItemWithIconResource> items = new ArrayList<>();
		if (serviceProdottoAuto != null) {
			if (serviceProdottoAuto.getFindMyCar() != null) {
				items.add(new SimpleBottomSheetItem(R.drawable.ic_find_my_car, "Find MyCar", false));
			}
			if (serviceProdottoAuto.getEspertoSulPosto() != null) {
				items.add(new SimpleBottomSheetItem(R.drawable.ic_esperto_sul_posto, "Esperto sul posto", false));
			}
		}

		return items;
	}

	private static boolean isNotExclude(Service.ServiceType serviceType, Service.ServiceType... excludes) {
		boolean notExclude = true;
		if (excludes != null && CollectionUtils.isNotEmpty(excludes)) {

		}

		return notExclude;
	}

	/**
	 * @param context     the context to access parameters
	 * @param serviceType the serviceType
	 * @return a list of cars from which a user can start a service (if he is logged).
	 * @throws NoUserExeception
	 * @throws EmptyDataAction
	 * @throws ServiceTypeRequiredExeception
	 * @throws NoPhoneExeception
	 */
	public static List<AutoModel> getAutoList(Context context, Service.ServiceType serviceType) throws NoPhoneExeception, EmptyDataAction, NoUserExeception, UserNotAvailableExeception, ServiceTypeRequiredExeception {

		if (serviceType == null) {
			throw new ServiceTypeRequiredExeception();
		}
		Utente user = MyAngelApiService.getUser(context);
		if (user == null) {
			throw new NoUserExeception();
		}
		List<AutoModel> autoModels;
		switch (serviceType) {
			case SEGNALA_SINISTRO:
				if (user.isProspect()) {
					throw new UserNotAvailableExeception();
				}
				autoModels = getAutoList(context, user, serviceType);
				break;
			case SOCIAL:
				autoModels = getAutoList(context, user, serviceType);
				break;
			default:
				autoModels = getAutoList(context, user, serviceType);
		}
		// The empty list is checked before the phone. A user with no cars and no verified phone
		// therefore gets EmptyDataAction.
		if (CollectionUtils.isEmpty(autoModels)) {
			throw new EmptyDataAction();
		} else {
			if (serviceCheckPhone.contains(serviceType)) {
				if (!user.hasVerifiedPhones()) {
					throw new NoPhoneExeception();
				}
			}
		}
		return autoModels;
	}

	/**
	 * @return the list of cars of the user, including the shared ones when a serviceType is given
	 */
	private static List<AutoModel> getAutoList(Context context, Utente user, Service.ServiceType serviceType) {
		ArraySetList<AutoModel> autoVisible = new ArraySetList<>();
		if (serviceType != null) {
			autoVisible.addAll(user.getAutoListAndShared(serviceType));
		} else {
			autoVisible.addAll(user.getAutoList());
		}
		return autoVisible;
	}

	/**
	 * Unchecked, so callers are not forced to catch it. PlateViewService lets it propagate.
	 */
	public static class ServiceTypeRequiredExeception extends RuntimeException {

	}

	public static class NoPhoneExeception extends Exception {

	}

	public static class UserNotAvailableExeception extends Exception {

	}

	public static class NoUserExeception extends Exception {

	}


}
