/*
 * Checks the app's runtime permissions. The varargs overloads test each permission through the
 * private single-permission check and collect the denied ones into a PermissionsDeniedException.
 * The int[] overloads instead work on the grant results returned after a permission request.
 */
package it.pellatec.myangel.utilities.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.java.ArraySetList;

import java.util.List;

/**
 * Classe di utilità per la gestione dei permessi.
 *
 */
public abstract class PermissionsUtils {

    /** Costruttore di classe protected per evitare l'instanziazione della classe. */
    protected PermissionsUtils() {}

    @Deprecated
    public static void checkPermission(Activity activity, Class<?> clazz) throws PermissionsDeniedException {
    }

    public static void checkPermission(Context context, String... permissions) throws PermissionsDeniedException {
        // The null help message makes this call resolve to the String overload, since an int
        // parameter cannot take null.
        checkPermission(context, null, permissions);
    }

    public static void checkPermission(Context context, int resId, String... permissions) throws PermissionsDeniedException {
        // The resource id is turned into its text here, so the help message reaches the exception
        // as a resolved string.
        checkPermission(context, context.getString(resId), permissions);
    }

    public static void checkPermission(Context context, String helpMessage, String... permissions) throws PermissionsDeniedException {
        // The exception is built before the loop so it can gather every denied permission, not
        // just the first. The single throwIfNecessary call at the end then decides whether to
        // throw.
        PermissionsDeniedException throwable = new PermissionsDeniedException(context, helpMessage);
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                throwable.addPermission(permission);
            }
        }

        throwable.throwIfNecessary();
    }


    private static boolean checkPermission(Context context, String permission) {
        // This stays 0 when the package lookup fails, and 0 then sends the check down the
        // PermissionChecker branch.
        int                       targetSdkVersion             = 0;
        final PackageManager      packageManager               = context.getPackageManager();
        final int                 sdkVersion                   = Build.VERSION.SDK_INT;
        final int                 permissionCheckerPermissions = PackageManager.PERMISSION_GRANTED;
        final String              packageName                  = context.getPackageName();
        PackageInfo               packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
        }
        catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        // Below API 23 every permission counts as granted. On newer systems, apps targeting 23 or
        // higher ask the Context directly, while older targets go through PermissionChecker.
        if (sdkVersion < Build.VERSION_CODES.M ||
                //  <-- Check less than m
                (targetSdkVersion >= Build.VERSION_CODES.M
                        ?              //  <-- Sdk version 23 or higher
                        context.checkSelfPermission(permission) == permissionCheckerPermissions
                        :
                        PermissionChecker.checkSelfPermission(context, permission) == permissionCheckerPermissions
                )
        ) {

            return true;
        }
        else {
            return false;
        }
    }

    public static boolean checkAllPermission(int[] grantResults, int requestCode) {
        // Checks that grantResults is not empty and every value is PERMISSION_GRANTED.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermission(int[] grantResults, int requestCode) {

        // Returns true only when the value requestCode appears among the grant result values. For
        // example, {0, -1} with requestCode 0 gives true.
        return getPermissionList(grantResults).contains(requestCode);
    }

    /**
     * Restituisce una <code>List</code> contenente i permessi concessi in un dato momento.
     *
     * @param grantResults i permessi
     *
     * @return l'insieme dei permessi
     */
    private static List<Integer> getPermissionList(int[] grantResults) {
        List<Integer> permissions = new ArraySetList<>();

        for (int permission : grantResults) {
            permissions.add(permission);
        }

        return permissions;
    }
}
