/*
 * Alert exception that lists the permissions a screen lacks and shows them in its dialog.
 * Constructors take the message as text or a string resource. Permissions come as a List (kept as
 * given), an array (wrapped in an ArraySetList) or not at all (an empty ArraySetList). The details
 * flag decides whether getMessage appends one line per permission, and the inherited dialog text
 * comes from getMessage, so showAlertDetail and showAlert(details, autoDismiss) set the flag
 * before showing. throwIfNecessary throws the exception once the list holds at least one
 * permission.
 */
package it.pellatec.myangel.utilities.exception;

import android.content.Context;

import it.pellatec.myangel.utilities.java.ArraySetList;

import java.util.List;

public class PermissionsDeniedException extends AndroidAlertException {

    private final List<String> permessi;

    /**
     * Stays set after showAlertDetail or showAlert(details, autoDismiss) and affects every later
     * getMessage call.
     */
    private boolean details = false;

    public PermissionsDeniedException(Context context) {
        super(context);
        permessi = new ArraySetList<>();
    }

    public PermissionsDeniedException(Context context, int resId) {
        super(context, context.getString(resId));
        permessi = new ArraySetList<>();
    }

    public PermissionsDeniedException(Context context, int resId, List<String> permissions) {
        super(context, context.getString(resId));
        this.permessi = permissions;
    }

    public PermissionsDeniedException(Context context, int resId, String[] permissions) {
        super(context, context.getString(resId));
        this.permessi = new ArraySetList<>(permissions);
    }

    public PermissionsDeniedException(Context context, String message) {
        super(context, message);
        permessi = new ArraySetList<>();
    }

    public PermissionsDeniedException(Context context, String message, List<String> permissions) {
        super(context, message);
        this.permessi = permissions;
    }

    public PermissionsDeniedException(Context context, String message, String[] permissions) {
        super(context, message);
        this.permessi = new ArraySetList<>(permissions);
    }

    public PermissionsDeniedException(Context context, List<String> permissions) {
        super(context);
        this.permessi = permissions;
    }

    public PermissionsDeniedException(Context context, String[] permissions) {
        super(context);
        this.permessi = new ArraySetList<>(permissions);
    }

    @Override
    public String getMessage() {
        // Without a message it falls back to a fixed heading; with details on and permissions
        // ["A","B"] the result is that heading followed by "\n - A\n - B".
        StringBuilder sb = new StringBuilder(super.getMessage() != null ? super.getMessage() : "Questa pagina richiede i seguenti permessi:");
        if (details) {
            for (String permission : permessi) {
                sb.append("\n - ").append(permission);
            }
        }
        return sb.toString();
    }

    public String getMessage(boolean details) {
        // Saves and restores the flag, so a one-off detailed message leaves later alerts
        // unchanged.
        boolean oldDetails = this.details;
        this.details = details;
        String message = getMessage();
        this.details = oldDetails;
        return message;
    }

    public void addPermission(String permesso) {
        this.permessi.add(permesso);
    }

    public List<String> getPermissions() {
        return permessi;
    }

    /** Visualizza un sipleAlert impostando "details" per contemplare se si vogliono aggiungere
     *  i dettagli di cosa viene richiesto dal permesso*/
    public void showAlertDetail(boolean details) {
        this.details = details;
        super.showAlert();
    }

    /** Visualizza un sipleAlert impostando "details" per contemplare se si vogliono aggiungere
     *  i dettagli di cosa viene richiesto dal permesso, ed eseguire il finish al dismiss*/
    public void showAlert(boolean details, boolean autoDismiss) {
        this.details = details;
        super.showAlert(autoDismiss);
    }

    public void throwIfNecessary() throws PermissionsDeniedException {
        // Throws this same instance, so callers can collect permissions with addPermission and
        // check once at the end.
        if (!permessi.isEmpty()) {
            throw this;
        }
    }
}
