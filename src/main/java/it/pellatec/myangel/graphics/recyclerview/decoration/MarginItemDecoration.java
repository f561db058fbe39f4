/*
 * Sets the same fixed margins on every RecyclerView item, with no divider. The single-value
 * constructor applies one margin to all four sides. On each getItemOffsets call the base class
 * first fills outRect. The start, top, end and bottom values, passed through
 * DisplayUtils.getPxSizeByDp, are then written into the child view's own layout params.
 */
package it.pellatec.myangel.graphics.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.utilities.util.DisplayUtils;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private final int marginStart;
    private final int marginTop;
    private final int marginEnd;
    private final int marginBottom;

    private final Context context;

    public MarginItemDecoration(@NonNull Context context,  int margin) {
        this(context, margin, margin, margin, margin);
    }

    public MarginItemDecoration(@NonNull Context context, int marginStart, int marginTop, int marginEnd, int marginBottom) {
        this.context = context;
        this.marginStart = marginStart;
        this.marginTop = marginTop;
        this.marginEnd = marginEnd;
        this.marginBottom = marginBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The child's layout params must be MarginLayoutParams for this cast to succeed.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // marginStart and marginEnd land in leftMargin and rightMargin, so the sides are not
        // swapped for right-to-left layouts.
        marginLayoutParams.leftMargin = DisplayUtils.getPxSizeByDp(context.getResources(), marginStart);
        marginLayoutParams.topMargin = DisplayUtils.getPxSizeByDp(context.getResources(), marginTop);
        marginLayoutParams.rightMargin = DisplayUtils.getPxSizeByDp(context.getResources(), marginEnd);
        marginLayoutParams.bottomMargin = DisplayUtils.getPxSizeByDp(context.getResources(), marginBottom);
    }


}
