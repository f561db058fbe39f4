/*
 * Draws the standard DividerItemDecoration divider and also sets fixed margins on every item. The
 * single-margin constructor uses the same value for all four sides. Each getItemOffsets call first
 * lets the divider set the offsets. It then writes the four margins, passed through
 * DisplayUtils.getPxSizeByDp, into the child view's layout params.
 */
package it.pellatec.myangel.graphics.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.utilities.util.DisplayUtils;

public class MarginDividerItemDecoration extends DividerItemDecoration {

    private final int marginStart;
    private final int marginTop;
    private final int marginEnd;
    private final int marginBottom;

    private final Context context;

    public MarginDividerItemDecoration(@NonNull Context context, int orientation, int margin) {
        this(context, orientation, margin, margin, margin, margin);
    }

    public MarginDividerItemDecoration(@NonNull Context context, int orientation, int marginStart, int marginTop, int marginEnd, int marginBottom) {
        super(context, orientation);
        this.context = context;
        this.marginStart = marginStart;
        this.marginTop = marginTop;
        this.marginEnd = marginEnd;
        this.marginBottom = marginBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The cast requires the child's layout params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // The margins go into the view's layout params rather than into outRect, so outRect keeps
        // only the divider's offset; marginStart is written to leftMargin and marginEnd to
        // rightMargin whatever the layout direction.
        marginLayoutParams.leftMargin = DisplayUtils.getPxSizeByDp(context.getResources(), marginStart);
        marginLayoutParams.topMargin = DisplayUtils.getPxSizeByDp(context.getResources(), marginTop);
        marginLayoutParams.rightMargin = DisplayUtils.getPxSizeByDp(context.getResources(), marginEnd);
        marginLayoutParams.bottomMargin = DisplayUtils.getPxSizeByDp(context.getResources(), marginBottom);
    }


}
