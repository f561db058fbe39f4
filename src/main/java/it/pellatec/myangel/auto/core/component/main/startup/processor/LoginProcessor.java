/*
 * Refreshes the login of a user already stored on the device at start-up. With no stored user it
 * reports SUCCESS without contacting the server. Otherwise it logs in with the stored user id,
 * starts the widget update service and ends with SUCCESS. A denied internet permission ends it
 * with the fatal ERROR status instead.
 */
package it.pellatec.myangel.auto.core.component.main.startup.processor;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.service.LoginService;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.components.widgets.UpdateWidgetIntentService;
import it.pellatec.myangel.auto.core.component.main.startup.StartUpOperationSyncAsyncTask;
import it.pellatec.myangel.auto.core.component.main.startup.StartUpOperationSyncAsyncTask.StartUpOperationStatus;
import it.pellatec.myangel.auto.core.component.main.startup.StartUpOperationSyncAsyncTask.StartUpOperationStatus.Status;
import it.pellatec.myangel.utilities.logger.Logger;

public class LoginProcessor implements StartUpOperationSyncAsyncTask.SyncProcessor {


    public LoginProcessor() {
        super();
    }

    @Override
    public StartUpOperationStatus process(StartUpOperationSyncAsyncTask task, Logger logger) throws NoHandShakeException, StatusResponseException {
        StartUpOperationStatus startUpOperationStatus = new StartUpOperationStatus();
        // A null user means nobody is logged in, which is not treated as an error.
        Utente utente = MyAngelApiService.getUser(task.getContext());
        if (utente != null) {
            // logger.debug returns the logged text, so the same line goes into the history.
            startUpOperationStatus.addOperation(logger.debug("Start request Login"));
            try {
                LoginService loginService = new LoginService(task.getContext(), false);
                loginService.login(utente.getUserId());
                startUpOperationStatus.addOperation("Login request success");
                startUpOperationStatus.addOperation("Start update widget");
                // Started only after the login call returns, so a failed login leaves the widgets
                // untouched.
                UpdateWidgetIntentService.start(task.getContext());
                startUpOperationStatus.addOperation(Status.SUCCESS, "Login processor ended with success status");
            } catch (InternetPermissionDeniedException e) {
                logger.error(e);
                // ERROR is fatal, so the task stops after this processor; any
                // StatusResponseException from the login is not caught here and reaches the task's
                // own handler.
                startUpOperationStatus.addOperation(Status.ERROR, e.getMessage());
            }
        } else {
            startUpOperationStatus.addOperation(Status.SUCCESS, "No request Login: No loggin active");
        }
        return startUpOperationStatus;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
