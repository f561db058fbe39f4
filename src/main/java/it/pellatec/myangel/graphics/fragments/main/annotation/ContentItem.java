/*
 * Runtime type annotation giving a content fragment's toolbar title resource.
 */
package it.pellatec.myangel.graphics.fragments.main.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentItem {

    /**
     * -1 means no title.
     */
    int title() default -1;

}
