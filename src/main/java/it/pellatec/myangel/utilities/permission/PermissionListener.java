package it.pellatec.myangel.utilities.permission;

/**
 * Callback with no arguments, so the listener is not told which permission was denied.
 */
public interface PermissionListener {

    void onPermissionDenied();

}
