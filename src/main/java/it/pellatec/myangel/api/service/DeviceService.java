package it.pellatec.myangel.api.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.LoginDeviceExecutor;
import it.pellatec.myangel.api.executor.LogoutDeviceExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.MyADeviceModel;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.token.MyaLogOutDeviceResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.utilities.java.MapStringObject;
import it.pellatec.myangel.utilities.logger.Logger;

/**
 * Registers this device (its push token) for the logged user, and logs the user out: the user is
 * removed from the device and onLogoutFinish restarts the app.
 */
public abstract class DeviceService {

    private final Logger logger = Logger.getIntance(getClass());

    /**
     * Sends the push token for the logged user; synchronous, not on the main thread.
     */
    public MyADeviceModel loginDevice(Context context, String fcmToken) throws InternetPermissionDeniedException, StatusResponseException {
        MapStringObject body = new MapStringObject();
        body.put("token", fcmToken);
        body.put("os", "Android");
        LoginDeviceExecutor executor = new LoginDeviceExecutor(context);
        executor.serviceBody(body);
        return executor.getServiceResponse().getServiceResponse();
    }

    /**
     * Tells the server the device leaves the user, then logs out here whatever the answer.
     */
    public void logoutAndRestart(final Context context) {
        LogoutDeviceExecutor executor = new LogoutDeviceExecutor(context);
        executor.setErrorMessageType(MyAngelOkHttpExecutor.MessageErrorType.NONE);
        executor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<MyaLogOutDeviceResponse>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor<MyaLogOutDeviceResponse> requestResult, MyAngelResponse myAngelResponse, MyaLogOutDeviceResponse response, int statusCode) {
                logout(context);
            }
        });
        executor.error(new MyAngelOkHttpExecutor.ErrorListener() {
            @Override
            public void onError(MyAngelOkHttpExecutor requestResult, MyAngelResponse myAngelResponse, Exception e, int statusCode) {
                logger.error("Logout device failed ({}), logging out anyway", statusCode);
                logout(context);
            }
        });
        try {
            executor.executeRequest();
        } catch (NoHandShakeException e) {
            logger.error(e);
            logout(context);
        }
    }

    /**
     * Logs out here without asking the server (e.g. the server refused the credentials).
     */
    public void logoutForzedAndRestart(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                logout(context);
            }
        });
    }

    private void logout(Context context) {
        MyAngelApiService.removeUser(context);
        onLogoutFinish(context);
    }

    /**
     * Called on the main thread once the user has been removed.
     */
    public abstract void onLogoutFinish(Context context);
}
