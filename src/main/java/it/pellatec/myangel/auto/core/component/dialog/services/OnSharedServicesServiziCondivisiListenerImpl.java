/*
 * Handles the two actions of the sheet for services already shared with one follower: removing
 * that sharing and saving a new selection of services. Each path builds a request from the car's
 * plate, the app identifier and the logged-in user and follower ids. It then registers a success
 * callback that passes the response to the inherited finish listener, and executes the request.
 * The follower id given at construction is used by both requests.
 */
package it.pellatec.myangel.auto.core.component.dialog.services;

import it.pellatec.myangel.api.executor.RemoveServiceExecutor;
import it.pellatec.myangel.api.executor.UpdateServiceExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.TypeServiceModel;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.request.RemoveServiceRequest;
import it.pellatec.myangel.api.request.UpdateServicesRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.SocialResponse;
import it.pellatec.myangel.api.response.UpdateServicesResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementazione OnSharedServicesServiziCondivisiListener
 *
 */
class OnSharedServicesServiziCondivisiListenerImpl
		extends AbstractOnSharedServiceServiziListener
		implements BottomSheetDialogFragmentSharedServicesIntegrata.OnSharedServicesServiziCondivisiListener<BottomSheetItem> {

	/**
	 * Follower id for both requests; it is checked for null only on the remove path.
	 */
	private String useridFlr;

    OnSharedServicesServiziCondivisiListenerImpl(String useridFlr, AutoModel autoModel, Logger logger, BottomSheetDialogFragmentSharedServicesIntegrata.OnActionStateListener stateListener) {
        super(autoModel, logger, stateListener);
        this.useridFlr = useridFlr;
    }

    @Override
    public void onSharedServicesRimuovi() {
        callRemoveServicesRequest();
    }

    @Override
    public void onSharedServicesSalvaPressed(List<BottomSheetItem> serviceObjInfoList) {
        callUpdateServicesRequest(serviceObjInfoList, autoModel, useridFlr);
    }

    @Override
    public void onInterruptFlow(List<BottomSheetItem> objItem) {
        invokeOnInterruptFlowListener(null);
    }

    private void callRemoveServicesRequest() {

        Utente loggedUser = MyAngelApiService.getUser(getContext());

        // Both ids are required. If either is missing, an alert is shown and the method returns
        // without a request or any listener call.
        if (useridFlr == null || loggedUser == null) {
            ErrorAlertDialog.createSimpleAlert(getContext(), "Il follower è vuoto, impossibile inviare la richiesta di rimozione condivisione.").show();
            return;
        }

        String targa = autoModel.getTarga();
        String userId = loggedUser.getUserId();
        // This local copy shadows the field but holds the same value.
        String useridFlr = this.useridFlr;

        RemoveServiceRequest request = new RemoveServiceRequest("MyAngelAuto", targa, userId, useridFlr, true);
        RemoveServiceExecutor rmServicesExecutor = new RemoveServiceExecutor(getContext());
        // The failure text is handed to the executor; no error listener is registered here, unlike
        // the share flow.
        rmServicesExecutor.errorMessageDialog("Errore durante la rimozione della condivisione.")
                .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<SocialResponse>() {
                    @Override
                    public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse response, SocialResponse socialResponse, int requestId) {
                        logger.debug(socialResponse.getListaMessaggi());
                        invokeOnActionFinishListener(socialResponse);
                    }
                })
                .serviceBody(request);

        try {
            rmServicesExecutor.executeRequest();

        } catch (NoHandShakeException e) {
            // A missing handshake is only printed: no alert is shown and no listener is called, so
            // the sheet gets no outcome.
            e.printStackTrace();
        }
    }

    private void callUpdateServicesRequest(List<BottomSheetItem> bottomSheetItems, AutoModel autoModel, String useridFollower) {

        // The new selection is read from the sheet items with the same inherited helper the share
        // flow uses.
        ArrayList<TypeServiceModel> listaServiziSelected = readListaServiziSelected(bottomSheetItems, autoModel);


        UpdateServiceExecutor updateServiceExecutor = new UpdateServiceExecutor(getContext());
        updateServiceExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<UpdateServicesResponse>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse response, UpdateServicesResponse servicesModels, int requestId) {
                logger.debug("Response on success {}", response);

                invokeOnActionFinishListener(servicesModels);
            }
        });

        // There is no null check here, so getUser must return a user, otherwise getUserId throws
        // before the request is sent.
        Utente loggedUser = MyAngelApiService.getUser(getContext());
        UpdateServicesRequest requestBody = new UpdateServicesRequest(autoModel.getTarga(), "MyAngelAuto", listaServiziSelected, loggedUser.getUserId(), useridFollower);
        updateServiceExecutor.serviceBody(requestBody);

        try {
            updateServiceExecutor.executeRequest();

        } catch (NoHandShakeException e) {
            e.printStackTrace();
            // On a missing handshake this path shows the service-unavailable alert.
            ErrorAlertDialog.createServiceNotAvailableAlert(getContext()).show();
        }
    }
}
