/*
 * Groups Android manifest permission strings under one type, each with an Italian label for the
 * user. LOCATION asks for fine and coarse location together.
 */
package it.pellatec.myangel.utilities.permission;

import android.Manifest;

public enum PermissionType {

    LOCATION(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, "Alcuni servizi di MyAngel hanno bisogno di individuare la tua posizione. Attivala nelle impostazioni del tuo dispositivo."),
    CALL_PHONE(new String[]{Manifest.permission.CALL_PHONE}, "Chiamate"),
    READ_EXTERNAL_STORAGE(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, "Leggere Memory card"),
    WRITE_EXTERNAL_STORAGE(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "Scrivere Memory card");

    private final String[] permissionNames;

    private final String permissionLabel;

    PermissionType(String[] permissionNames, String permissionLabel) {
        this.permissionNames = permissionNames;
        this.permissionLabel = permissionLabel;
    }

    /**
     * Returns the enum's own array, so a caller that changes an element changes it for every later
     * use of that constant.
     */
    public String[] getPermissionNames() {
        return permissionNames;
    }

    public String getPermissionLabel() {
        return permissionLabel;
    }
}
