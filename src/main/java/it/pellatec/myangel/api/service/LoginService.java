package it.pellatec.myangel.api.service;

import android.content.Context;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.LoginExecutor;

/**
 * Logs the stored user in again with the stored credentials; the executor saves the user it gets
 * back.
 */
public class LoginService {

    private final Context context;
    private final boolean showSpinner;

    public LoginService(Context context, boolean showSpinner) {
        this.context = context;
        this.showSpinner = showSpinner;
    }

    /**
     * Synchronous: call it off the main thread.
     */
    public void login(String userId) throws InternetPermissionDeniedException, StatusResponseException {
        LoginExecutor executor = new LoginExecutor(context).user(userId);
        executor.showSpinner(showSpinner);
        executor.getServiceResponse();
    }
}
