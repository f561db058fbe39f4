/*
 * Bottom-sheet item that also exposes a subtitle and an icon name.
 */
package it.pellatec.myangel.utilities.bottomsheet;

public interface BottomSheetItemWithSubtitleAndIconName extends BottomSheetItem {

    public String getSubTitle();

    public String getIconName();
}
