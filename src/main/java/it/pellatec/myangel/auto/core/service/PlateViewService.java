package it.pellatec.myangel.auto.core.service;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import it.pellatec.myangel.api.model.Service;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.profilo.fragment.DettaglioAutoPropriaFragment;
import it.pellatec.myangel.auto.core.component.dialog.BottomSheetDialogPlateFragmentRecyclerView;
import it.pellatec.myangel.auto.core.component.dialog.services.BottomSheetDialogFragmentSharedServicesIntegrata;
import it.pellatec.myangel.auto.core.dialog.InfoAlertDialog;
import it.pellatec.myangel.auto.core.tagmanager.TagFactory;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentRecyclerView;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithIconResource;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithSubtitleAndIconName;
import it.pellatec.myangel.utilities.bottomsheet.SimpleBottomSheetItem;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.tagmanager.Tag;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

/**
 * Bottom sheets for choosing a plate and the services of a car that can be shared.
 */
public class PlateViewService {

	/**
	 * Static listener applied to every plate sheet shown after it is set. It stays referenced
	 * until it is replaced.
	 */
	public static BottomSheetDialogFragmentRecyclerView.OnEndSetupListener onEndSetupListener;
	private static final Logger LOGGER = Logger.getIntance(PlateViewService.class);


	/**
	 * @param fragmentActivity the fragment activity
	 * @param sender           the sender
	 * @param title            the title
	 * @param targa            the targa
	 * @param contentView      the contentView
	 */
	public static void showBottomSheetPlate(final FragmentActivity fragmentActivity, final Service.ServiceType sender, @StringRes int title, int targa, final ViewGroup contentView, BottomSheetDialogFragmentRecyclerView.OnRecyclerViewItemClickListener listener) {
		try {
			List<AutoModel> autoList = getAndShowMessageCheckPlates(fragmentActivity, sender);
			ArrayList<BottomSheetItemWithSubtitleAndIconName> items = new ArrayList<>();
			items.addAll(autoList);
			if (items.size() == 1) {
				if (listener != null) {
					listener.onItemClick(items.get(0));
				}
				return;
			}
			BottomSheetDialogFragmentRecyclerView.OnDismissListener dismissListener = null;
			if (contentView != null) {
				// Posted to the view's message queue so the blur is applied after this call
				// returns. It animates for 400 ms with radius 4 and sampling 2.
				contentView.post(new Runnable() {
					@Override
					public void run() {
						Blurry.with(fragmentActivity).animate(400).radius(4).sampling(2).onto(contentView);
					}
				});
				// The blur is removed when the sheet closes. Without a contentView there is
				// neither blur nor dismiss listener.
				dismissListener = new BottomSheetDialogFragmentRecyclerView.OnDismissListener() {
					@Override
					public void onDismiss() {
						Blurry.delete(contentView);
					}
				};
			}
			BottomSheetDialogPlateFragmentRecyclerView bottomSheet = BottomSheetDialogPlateFragmentRecyclerView.instance(fragmentActivity.getString(title), targa, items);
			bottomSheet.setDismissListener(dismissListener);
			bottomSheet.setOnItemClickListenerListener(listener);
			// Back press and touches outside do not close the sheet.
			bottomSheet.setCancelable(false);
			bottomSheet.setOnEndSetupListener(PlateViewService.onEndSetupListener);
			bottomSheet.show(fragmentActivity.getSupportFragmentManager(), bottomSheet.getTag());
		} catch (AlertShownException e) {
			LOGGER.error(e.getMessage());
			// getAndShowMessageCheckPlates always passes the caught exception as the cause, so
			// getCause() is non-null here.
			LOGGER.error(e.getCause().getMessage());
		}
	}

	/**
	 * @param fragmentActivity the fragment activity
	 * @param sender           the sender
	 * @param targa            the targa
	 * @param contentView      the contentView
	 */
	public static void showBottomSheetPlate(final FragmentActivity fragmentActivity, final Service.ServiceType sender, int targa, final ViewGroup contentView, BottomSheetDialogFragmentRecyclerView.OnRecyclerViewItemClickListener listener) {
		showBottomSheetPlate(fragmentActivity, sender, R.string.selectPlate, targa, contentView, listener);
	}

	/**
	 * Each checked failure of getAutoList shows its alert, then is rethrown wrapped in
	 * AlertShownException. Callers only need to stop. ServiceTypeRequiredExeception passes through
	 * unwrapped.
	 */
	public static List<AutoModel> getAndShowMessageCheckPlates(Context context, Service.ServiceType serviceType) throws AlertShownException, MyAngelAutoService.ServiceTypeRequiredExeception {
		try {
			return MyAngelAutoService.getAutoList(context, serviceType);
		} catch (MyAngelAutoService.NoPhoneExeception e) {
			ErrorAlertDialog.createSimpleAlert(context, R.string.functionalityNotAvailableForPhone).show();
			throw new AlertShownException(e);
		} catch (EmptyDataAction emptyDataAction) {
			InfoAlertDialog.createSimpleAlertWithIcon(context,
					context.getString(R.string.serviceNotAvailable),
					context.getString(R.string.noPlateAvailable),
					context.getString(R.string.ok)
			).show();
			throw new AlertShownException(emptyDataAction);
		} catch (MyAngelAutoService.NoUserExeception e) {
			// LOGIN is logged when the alert is shown and LOGIN_OK when it is dismissed. A null
			// tag for the service type logs nothing.
			Tag dialogEffettuaLoginTag = TagFactory.getDialogEffettuaLoginTag(serviceType, TagFactory.DialogEffettuaLoginEvent.LOGIN);
			if (dialogEffettuaLoginTag != null) {
				TagManager.log(context, dialogEffettuaLoginTag);
			}
			ErrorAlertDialog.createSimpleAlert(context, R.string.userNotLogged,
					new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {

							Tag dialogEffettuaLoginTag = TagFactory.getDialogEffettuaLoginTag(serviceType, TagFactory.DialogEffettuaLoginEvent.LOGIN_OK);
							if (dialogEffettuaLoginTag != null) {
								TagManager.log(context, dialogEffettuaLoginTag);
							}
						}
					}).show();
			throw new AlertShownException(e);
		} catch (MyAngelAutoService.UserNotAvailableExeception e) {
			ErrorAlertDialog.createFunctionalityNotAvailableAlert(context).show();
			throw new AlertShownException(e);
		}
	}

	public static BottomSheetDialogFragmentSharedServicesIntegrata showBottomSheetService(final FragmentActivity fragmentActivity, final ViewGroup contentView,
																						  final AutoModel autoModel,
																						  final BottomSheetDialogFragmentSharedServicesIntegrata.OnActionStateListener actionStateListener,
																						  BottomSheetDialogFragmentSharedServicesIntegrata.DecisionStateListener decisionStateListener) {
		return showBottomSheetService(fragmentActivity, contentView, autoModel, actionStateListener, decisionStateListener, null);
	}

	public static BottomSheetDialogFragmentSharedServicesIntegrata showBottomSheetService(final FragmentActivity fragmentActivity, final ViewGroup contentView,
																						  final AutoModel autoModel,
																						  final BottomSheetDialogFragmentSharedServicesIntegrata.OnActionStateListener actionStateListener,
																						  final BottomSheetDialogFragmentSharedServicesIntegrata.DecisionStateListener decisionStateListener,
																						  final DettaglioAutoPropriaFragment.PageOrigin pageOrigin) {

		// With no shareable service, an alert is shown and null is returned. Callers must handle
		// the null.
		List<BottomSheetItemWithIconResource> serviziCondivisibili = getItemsServiziCondivisibili(autoModel);
		if (serviziCondivisibili.size() == 0) {
			ErrorAlertDialog.createSimpleAlert(fragmentActivity, "L'auto non contiene servizi che si possano condividere").show();
			return null;
		}

		BottomSheetDialogFragmentSharedServicesIntegrata fragment = new BottomSheetDialogFragmentSharedServicesIntegrata(contentView, autoModel, serviziCondivisibili, actionStateListener, decisionStateListener, pageOrigin);
		fragment.setCancelable(false);
		fragment.show(fragmentActivity.getSupportFragmentManager(), fragment.getTag());
		return fragment;
	}

	private static ArrayList<BottomSheetItemWithIconResource> getItemsServiziCondivisibili(AutoModel autoModel) {

		// Items keep this order: Find MyCar before Esperto sul posto, each with its own id.
		ArrayList<BottomSheetItemWithIconResource> servizi = new ArrayList<>();
		if (autoModel.hasFindMyCar()) {
			servizi.add(new SimpleBottomSheetItem("find_my_car", R.drawable.ic_find_my_car, "Find MyCar", false));
		}
		if (autoModel.hasEspertoSulPosto()) {
			servizi.add(new SimpleBottomSheetItem("esperto_sul_posto", R.drawable.ic_esperto_sul_posto, "Esperto sul posto", false));
		}

		return servizi;
	}

	/**
	 * Signals that the user has already been shown an alert for the wrapped cause.
	 */
	public static class AlertShownException extends Exception {
		/**
		 * @param cause the cause
		 */
		public AlertShownException(Throwable cause) {
			super(cause);
		}
	}

}
