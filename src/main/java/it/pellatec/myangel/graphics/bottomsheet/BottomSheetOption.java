package it.pellatec.myangel.graphics.bottomsheet;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Options read by {@link MyBottomSheetComponent} from the class of an added view
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface BottomSheetOption {

	/**
	 * Views of the layout that change the bottom sheet state when clicked
	 */
	public ChangeState[] value () default {};
	/**
	 * Integer resource with the height in dp for the collapsed state; 0 keeps the peek height
	 */
	public int collapsedDimDp () default 0;
}
