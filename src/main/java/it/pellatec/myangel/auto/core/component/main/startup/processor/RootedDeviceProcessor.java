/*
 * Reports the device's rooted state to the server when it differs from the last saved value. It
 * compares the current DeviceUtils result with the saved one. On a difference, or when nothing is
 * saved yet, it sends the value through RootedDeviceExecutor and then saves it. The result is a
 * single-entry status: SUCCESS with a message saying whether anything was sent, or ERROR when
 * internet permission is denied.
 */
package it.pellatec.myangel.auto.core.component.main.startup.processor;

import android.content.Context;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.RootedDeviceExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.auto.core.component.main.startup.StartUpOperationSyncAsyncTask;
import it.pellatec.myangel.auto.core.component.main.startup.StartUpOperationSyncAsyncTask.StartUpOperationStatus;
import it.pellatec.myangel.auto.core.component.main.startup.StartUpOperationSyncAsyncTask.StartUpOperationStatus.Status;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.service.SharedPreferencesService;
import it.pellatec.myangel.utilities.util.DeviceUtils;

public class RootedDeviceProcessor implements StartUpOperationSyncAsyncTask.SyncProcessor {

    @Override
    public StartUpOperationStatus process(StartUpOperationSyncAsyncTask task, Logger logger) throws NoHandShakeException, StatusResponseException {
        String message = "Rooted device value not modified";
        // Read once so the value compared and the value sent are the same.
        boolean now = DeviceUtils.isDeviceRooted();
        try {
            try {
                final boolean rootedValue = SharedPreferencesService.getRootedValue(task.getContext());
                if (rootedValue != now) {
                    message = sendAndSaveRootedDevice(task.getContext(), now);
                }
            } catch (EmptyDataAction e) {
                message = sendAndSaveRootedDevice(task.getContext(), now);
            }
            return new StartUpOperationStatus(Status.SUCCESS, message);
        } catch (InternetPermissionDeniedException e) {
            return new StartUpOperationStatus(Status.ERROR, e.getMessage());
        }
    }

    private String sendAndSaveRootedDevice(Context context, boolean now) throws InternetPermissionDeniedException, StatusResponseException {
        RootedDeviceExecutor deviceExecutor = new RootedDeviceExecutor(context);
        // Sent before saving, so if the send throws, the stored value stays unchanged and the next
        // start sends again.
        deviceExecutor.withData(DeviceUtils.getUuid(context), now).getServiceResponse();
        SharedPreferencesService.saveRootedValue(context, now);
        return "Rooted device value sent and saved correctly";
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
