package it.pellatec.myangel.graphics.recyclerview.decoration;

import android.content.Context;

/**
 * Plain divider between rows; orientation 1 is vertical, 0 horizontal.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
