/*
 * Marks a method, readable through reflection at runtime, with an optional list of strings that
 * defaults to empty.
 */
package it.pellatec.myangel.utilities.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionsResult {

	String[] value() default {};

}
