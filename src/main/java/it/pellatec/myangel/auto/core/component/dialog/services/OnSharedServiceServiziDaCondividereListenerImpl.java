/*
 * Handles the share action of the services bottom sheet. When the user confirms, each switched-on
 * item with an id is logged as an analytics event, and then the selection is sent to the
 * share-services endpoint. On success the server's share message is offered through the system
 * chooser and the response goes to the inherited finish listener. On failure, and when the error
 * dialog is dismissed, separate analytics events are logged. The car model, logger, context and
 * selection-reading helper all come from the abstract parent.
 */
package it.pellatec.myangel.auto.core.component.dialog.services;

import android.content.DialogInterface;
import android.content.Intent;

import it.pellatec.myangel.api.executor.ShareServicesExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.CodiceCondivisione;
import it.pellatec.myangel.api.model.TypeServiceModel;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.ShareServicesResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.api.util.RequestUtils;
import it.pellatec.myangel.auto.components.main.profilo.fragment.DettaglioAutoPropriaFragment;
import it.pellatec.myangel.auto.core.tagmanager.TagFactory;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Attiva la condivisione dei servizi corrispondenti ai checkbox On.
 *
 */
class OnSharedServiceServiziDaCondividereListenerImpl
		extends AbstractOnSharedServiceServiziListener
		implements BottomSheetDialogFragmentSharedServicesIntegrata.OnSharedServiceServiziDaCondividereListener<BottomSheetItem> {

	/**
	 * Set only by the public constructor; with the package-private one it stays null, and that
	 * null is passed to every logEventTagManager call.
	 */
	private DettaglioAutoPropriaFragment.PageOrigin pageOrigin;

    /*package*/
    OnSharedServiceServiziDaCondividereListenerImpl(AutoModel autoModel, Logger logger, BottomSheetDialogFragmentSharedServicesIntegrata.OnActionStateListener stateListener) {
        super(autoModel, logger, stateListener);
    }

    public OnSharedServiceServiziDaCondividereListenerImpl(AutoModel autoModel, Logger logger, BottomSheetDialogFragmentSharedServicesIntegrata.OnActionStateListener stateListener, DettaglioAutoPropriaFragment.PageOrigin pageOrigin) {
        this(autoModel, logger, stateListener);
        this.pageOrigin = pageOrigin;
    }

    @Override
    public void onSharedServicesCondividiPressed(List<BottomSheetItem> serviceObjInfoList) {

        for (BottomSheetItem item : serviceObjInfoList) {
            // Items that are off or have no id are skipped for logging only; the full list still
            // reaches callShareServicesRequest, where the inherited helper builds what is sent.
            if (item.getFlagOnOff() && item.getItemId() != null) {

                TagFactory.DettaglioAutoProprioEvent event = null;

                // An id other than the two cases leaves event null, and logEventTagManager is
                // still called with it.
                switch (item.getItemId()) {
                    case "find_my_car":
                        event = TagFactory.DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI_FINDMYCAR_CONDIVIDI;
                        break;

                    case "esperto_sul_posto":
                        event = TagFactory.DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI_ESPERTO_CONDIVIDI;
                        break;
                }

                // Logged before the request is made, so one event per switched-on item is recorded
                // even if the request later fails.
                DettaglioAutoPropriaFragment.logEventTagManager(getContext(), pageOrigin, event);
            }
        }

        callShareServicesRequest(serviceObjInfoList);
    }

    @Override
    public void onInterruptFlow(List<BottomSheetItem> objItem) {
        // The passed items are ignored; the interrupt listener always receives null.
        invokeOnInterruptFlowListener(null);
    }

    private void callShareServicesRequest(List<BottomSheetItem> bottomSheetItems) {

        // The selected services are derived from the sheet items together with the car model.
        ArrayList<TypeServiceModel> listaServiziSelected = readListaServiziSelected(bottomSheetItems, autoModel);

        ShareServicesExecutor shareServicesExecutor = new ShareServicesExecutor(getContext());
        // Callbacks and body are all registered before executeRequest, which is the call that
        // starts the request.
        shareServicesExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<ShareServicesResponse>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse response, ShareServicesResponse shareServicesResponse, int requestId) {
                logger.debug("Response on success {}", response);

                // The sharing code is dereferenced directly, so a success response without one
                // throws here, before the chooser opens.
                CodiceCondivisione codiceCondivisione = shareServicesResponse.getCodiceCondivisione();
                logger.debug("codiceCondivisione:", codiceCondivisione.getCodice());
                logger.debug("dataCondivisione:", codiceCondivisione.getDataCreazione());

                // Open share intent.
                Intent sendIntent = new Intent();
                // A SEND intent carries the server-provided message as EXTRA_TEXT, and
                // createChooser makes the system show an app picker every time.
                sendIntent.setAction("android.intent.action.SEND");
                sendIntent.setType("text/html");
                sendIntent.putExtra("android.intent.extra.TEXT", shareServicesResponse.getMessaggioCondivisione());
                getContext().startActivity(Intent.createChooser(sendIntent, "Condividi usando"));

                // Runs right after the chooser is started, not after the user actually shares, so
                // the flow counts as finished even if the picker is cancelled.
                invokeOnActionFinishListener(shareServicesResponse);
            }
        });
        // The error callback only logs the failure event. The dismiss listener logs a second event
        // when the error dialog is closed.
        shareServicesExecutor.error(new MyAngelOkHttpExecutor.ErrorListener() {
            @Override
            public void onError(MyAngelOkHttpExecutor executor, MyAngelResponse response, Exception e, int requestId) {
                DettaglioAutoPropriaFragment.logEventTagManager(executor.getContext(), pageOrigin, TagFactory.DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI_OPS);
            }
        })
                .onDismissErrorListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DettaglioAutoPropriaFragment.logEventTagManager(getContext(), pageOrigin, TagFactory.DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI_OPS_OK);
                    }
                });


        // The body combines the logged-in user, the car, the selected services and the fixed app
        // identifier "MyAngelAuto".
        shareServicesExecutor.serviceBody(RequestUtils.getShareServicesRequest(MyAngelApiService.getUser(getContext()), autoModel, listaServiziSelected, "MyAngelAuto"));

        try {
            // If the handshake is missing, no callback fires; the catch shows a simple alert
            // instead, and neither the finish nor the interrupt listener is called.
            shareServicesExecutor.executeRequest();

        } catch (NoHandShakeException e) {
            logger.error(e);
            ErrorAlertDialog.createSimpleAlert(getContext(), "Servizio non disponibile").show();
        }
    }

}
