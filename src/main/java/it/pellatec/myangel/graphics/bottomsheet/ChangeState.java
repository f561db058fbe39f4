package it.pellatec.myangel.graphics.bottomsheet;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allows you to implement a quick state change when a widget is pressed,
 * the view specified is required to be present or will occur a crash,
 * {@link MyBottomSheetComponent} binds this annotation
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ChangeState {

	/**
	 * when the user clicks on the view id,
	 * perform a state change. Id required to be included in the layout
	 */
	public int value ();
	/**
	 * new state when a {@link #value ()} is pressed
	 */
	public int state ();
	

}
