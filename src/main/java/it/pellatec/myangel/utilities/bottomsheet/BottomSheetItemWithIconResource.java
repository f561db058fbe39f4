/*
 * Bottom-sheet item that also exposes an int icon resource identifier.
 */
package it.pellatec.myangel.utilities.bottomsheet;

public interface BottomSheetItemWithIconResource extends BottomSheetItem {

    int getIconResource();
    
}
