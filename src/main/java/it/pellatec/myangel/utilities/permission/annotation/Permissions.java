package it.pellatec.myangel.utilities.permission.annotation;

import it.pellatec.myangel.utilities.permission.PermissionType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotazione che indica i permessi da richiedere per la classe annotata.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Permissions {
    /**
     * Has no default, so every use must list the permission types explicitly.
     */
    PermissionType[] value();
}
