/*
 * Performs the start-up handshake with retries and checks the reply. process builds a
 * HandShakeExecutor whose afterExecute hook stores the reply, may check certificate pinning, and
 * compares the server's target version with the fixed string 3.2.0. Failures in those checks
 * surface as OperationStatusException. A loop then tries the handshake up to three times,
 * recording and publishing each attempt. The status ends with SUCCESS_HANDSHAKE only when no entry
 * is an error or warning; otherwise its last entry is the failure or warning that the task acts
 * on.
 */
package it.pellatec.myangel.auto.core.component.main.startup.processor;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.HandShakeExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.response.CheckForUpdateBean;
import it.pellatec.myangel.api.response.HandshakeResponse;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.blocks.system.ReleaseUtils;
import it.pellatec.myangel.auto.core.component.main.startup.StartUpOperationSyncAsyncTask;
import it.pellatec.myangel.auto.core.component.main.startup.StartUpOperationSyncAsyncTask.OperationStatusException;
import it.pellatec.myangel.auto.core.component.main.startup.StartUpOperationSyncAsyncTask.StartUpOperationStatus;
import it.pellatec.myangel.auto.core.component.main.startup.StartUpOperationSyncAsyncTask.StartUpOperationStatus.Status;
import it.pellatec.myangel.auto.core.component.main.startup.StartUpOperationSyncAsyncTask.StartUpOperationStatus.StatusMessage;
import it.pellatec.myangel.auto.core.crypt.MyAAutoSecureSourcePreferences;
import it.pellatec.myangel.utilities.action.ErrorDataAction;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.service.CheckPinningService;

public class HandShakeProcessor implements StartUpOperationSyncAsyncTask.SyncProcessor {

    private static final int FAILED_PINNING = 511;
    private static final int FAILED_VERSION = 512;

    public HandShakeProcessor() {
        super();
    }

    @Override
    public StartUpOperationStatus process(final StartUpOperationSyncAsyncTask task, Logger logger) throws NoHandShakeException, StatusResponseException {
        // Created before the executor so the anonymous afterExecute can append to it; it collects
        // every entry of this handshake run.
        StartUpOperationStatus startUpOperationStatus = new StartUpOperationStatus();
        HandShakeExecutor handShakeExecutor = new HandShakeExecutor(task.getContext()) {
            @Override
            protected void afterExecute(MyAngelResponse serviceResponse, HandshakeResponse handshakeResponse) throws StatusResponseException {
                super.afterExecute(serviceResponse, handshakeResponse);
                // Stored first so the data is set even when a later check throws.
                startUpOperationStatus.setData(handshakeResponse);
                // pinning is checked only for Pellatec builds not pointing at an m1 server
                CheckPinningService.CheckPinningResponse response = new CheckPinningService.CheckPinningResponse(true);
                ReleaseUtils.BuildState INSTALLATION = ReleaseUtils.getBuildState();
                String serverEndPoint = new MyAAutoSecureSourcePreferences().getSourceValue(getContext(), "URL_SERVER_MOBILE");

                if (INSTALLATION.isPellatec() && !serverEndPoint.startsWith("https://m1")) {
                    CheckPinningService checkPinningService = new CheckPinningService();
                    response = checkPinningService.check(serverEndPoint, handshakeResponse.getPin(), getContext().getPackageName());
                }
                startUpOperationStatus.addOperation("Check pinning result " + response.isCheckPinning());
                if (!response.isCheckPinning()) {
                    // With no store version the generic SSL text is used; otherwise the text
                    // depends on whether the store version equals 3.2.0.
                    int message = R.string.sslFailed;
                    if (!TextUtils.isEmptyNull(response.getStoreVersion())) {
                        boolean storeEqDevice = "3.2.0".equals(response.getStoreVersion());
                        message = storeEqDevice ? R.string.sslFailedVersionEq : R.string.sslFailedVersionNotEq;
                    }
                    // Unchecked, so it can leave afterExecute; the retry loop catches it and
                    // returns at once without another attempt.
                    throw new OperationStatusException(getContext().getString(message), Status.FAILED_PINNING);
                }

                try {
                    // A missing update bean is only a warning: it is recorded and the run
                    // continues, but the later success entry is withheld because isErrorOrWarning
                    // sees it.
                    if (handshakeResponse.getCheckForUpdate() == null) {
                        logger.error(new IllegalStateException("The CheckForUpdateBean is null. Doesn't possible to check version"));
                        startUpOperationStatus.addOperation(Status.WARNING_HANDSHAKE, "The CheckForUpdateBean is null. Doesn't possible to check version");
                    } else {
                        HandShakeProcessor.this.checkVersion(handshakeResponse.getCheckForUpdate());
                        startUpOperationStatus.addOperation("Check version status ok");
                    }
                } catch (ErrorDataAction errorDataAction) {
                    // A newer required version becomes a fatal FAILED_VERSION carrying the bean's
                    // own message.
                    throw new OperationStatusException(errorDataAction.getMessage(), Status.FAILED_VERSION);
                }
            }
        };
        int count = 0;
        // Up to three attempts; count is incremented inside the debug call, so the first message
        // reports attempt 1.
        while (count < 3) {
            HandshakeResponse handshakeResponse = null;
            try {
                String message = logger.debug("Attempt number {} of handshake", ++count);
                startUpOperationStatus.addOperation(Status.PROGRESS, message);
                // Published with a null response so the listener sees progress before the network
                // call.
                task.publishStatus(null, new StatusMessage(Status.PROGRESS, message));
                handshakeResponse = (HandshakeResponse) handShakeExecutor.getHandShakeServiceResponse().getServiceResponse();
                logger.debug(handshakeResponse);
                // An attempt that returns normally ends the retries.
                break;
            } catch (OperationStatusException e) {
                startUpOperationStatus.addOperation(e.getStatus(), e.getMessage());
                return startUpOperationStatus;
            } catch (StatusResponseException eStatusResponse) {
                logger.error(eStatusResponse);
                // Example: attempts 1 and 2 fail and are only logged; if attempt 3 also fails,
                // count is 3, so a fatal ERROR_HANDSHAKE is recorded and the loop condition ends
                // the loop.
                if (count >= 3) {
                    startUpOperationStatus.addOperation(Status.ERROR_HANDSHAKE, eStatusResponse.getMessage());
                }
            } catch (InternetPermissionDeniedException e) {
                // No retry when internet permission is denied; this fatal entry stops the run in
                // the task.
                startUpOperationStatus.addOperation(Status.ERROR_HANDSHAKE, e.getMessage());
                break;
            }
        }
        // A success entry is never added after an error entry, so the last entry stays the failure
        // the task checks for fatality.
        if (!startUpOperationStatus.isErrorOrWarning()) {
            startUpOperationStatus.addOperation(Status.SUCCESS_HANDSHAKE, "Handshake been executed correctly");
        }
        return startUpOperationStatus;
    }


    /**
     * facciamo il controllo di aggiornamento dell'app
     */
    private boolean checkVersion(CheckForUpdateBean checkForUpdate) throws ErrorDataAction {
        // BUILD_VERSION = [MAJOR].[MINOR].[REVISION]
        String target = checkForUpdate.getTargetVersion();
        // Equal versions are accepted without parsing.
        if ("3.2.0".equals(target)) { // Optimize version equals
            return true;
        }
        String[] source = TextUtils.split("3.2.0", ".");
        String[] activity = TextUtils.split(target, ".");
        // Walks the longer of the two part lists so missing parts compare as 0; e.g. target 3.2
        // against 3.2.0 compares 3 with 3, 2 with 2, 0 with 0 and passes.
        int index = source.length > activity.length ? source.length : activity.length;
        for (int i = 0; i < index; i++) {
            int s = getNumber(source, i);
            int t = getNumber(activity, i);
            // The first differing part decides: target 3.1.9 passes at the second part (2 > 1),
            // while 3.10.0 fails there (2 < 10) and throws with the bean's message.
            if (s > t)
                return true;
            if (s < t)
                throw new ErrorDataAction(checkForUpdate.getMessage());
        }

        return true;
    }

    private int getNumber(String[] arr, int index) {
        int result = 0;
        try {
            String el = arr[index];
            // A part that is not a number throws NumberFormatException, which is not caught here.
            result = Integer.valueOf(el);
        } catch (IndexOutOfBoundsException e) {
            /* missing parts count as 0 */
        }
        return result;
    }

    @Override
    public String getName() {
        // The simple class name prefixes StatusResponseException messages in the task.
        return getClass().getSimpleName();
    }

}
