/*
 * Common contract for alert exceptions: the force-alert flag and showing the alert.
 */
package it.pellatec.myangel.utilities.exception;

public interface AndroidAlertExceptionInterface {
    public boolean isForceAlert();

    public void showAlert();

    public void showAlert(boolean autoDismiss);
}
