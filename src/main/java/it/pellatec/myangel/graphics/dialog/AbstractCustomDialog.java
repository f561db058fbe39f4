/*
 * A dialog fragment base that can pin itself toward the end edge of the screen and blur a host
 * view group behind it. onCreate reads the end-gravity flag from the arguments, onViewCreated
 * applies the placement and schedules the blur, and onDetach removes the blur again. When an
 * arguments bundle exists it overwrites any value given earlier through setEndGravity, and the
 * setters only take effect if called before the view is created.
 */
package it.pellatec.myangel.graphics.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;

import it.pellatec.myangel.utilities.alert.DialogUtilities;
import it.pellatec.myangel.utilities.util.DisplayUtils;

import jp.wasabeef.blurry.Blurry;

public class AbstractCustomDialog extends AppCompatDialogFragment {
    private boolean endGravity;
    protected static final String ARG_END_GRAVITY = "endGravity";
    protected ViewGroup viewToBlur;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // A bundle without the key resets the flag to false.
            endGravity = arg.getBoolean(ARG_END_GRAVITY, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (endGravity) {
            // The 70 dp offset is converted to pixels for the current screen density.
            DialogUtilities.setEndDialog(getDialog(), view, DisplayUtils.getPxSizeByDp(getResources(), 70));
        }
        if (viewToBlur != null) {
            // Posting defers the blur to the view's message queue, so it runs after the current
            // callback instead of inside it.
            viewToBlur.post(new Runnable() {
                @Override
                public void run() {
                    Blurry.with(getContext())
                            .animate(400)
                            .radius(4)
                            .sampling(2)
                            .onto(viewToBlur);
                }
            });
        }
    }

    public void setViewToBlur(ViewGroup viewToBlur) {
        this.viewToBlur = viewToBlur;
    }

    public void setEndGravity(boolean endGravity) {
        this.endGravity = endGravity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (viewToBlur != null) {
            // Removes the overlay added in onViewCreated.
            Blurry.delete(viewToBlur);
        }
    }
}
