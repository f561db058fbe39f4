package it.pellatec.myangel.utilities.permission.annotation;

import it.pellatec.myangel.utilities.permission.PermissionType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotazione custom che prevede come parametro l'elenco dei permessi da richiedere.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ForcePermissions {
    /**
     * Defaults to an empty array, so the annotation can be applied without listing any permission.
     */
    PermissionType[] value() default {};
}
