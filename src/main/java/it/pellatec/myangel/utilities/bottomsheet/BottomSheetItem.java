/*
 * A parcelable bottom-sheet entry exposing an id, a title and a toggleable on/off flag.
 */
package it.pellatec.myangel.utilities.bottomsheet;

import android.os.Parcelable;

public interface BottomSheetItem extends Parcelable {

    boolean getFlagOnOff();
    String getItemId();
    
    void setFlagOnOff(boolean b);

    public String getTitle();
}
