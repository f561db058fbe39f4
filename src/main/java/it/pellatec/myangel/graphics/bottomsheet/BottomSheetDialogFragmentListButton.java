/*
 * A bottom-sheet dialog fragment lists one full-width button per BottomSheetItem, under an
 * optional icon and title and above an optional cancel button. instance stores the title, icon,
 * cancel flag, button style and items in the argument bundle, and setupDialog reads them back and
 * builds the buttons in code inside a LinearLayout. Tapping a button reports its item and closes
 * the sheet; cancel and the hidden sheet state close it as well, all through dismissDialog. The
 * static listenerBlur helper blurs a root view and returns a dismiss listener that removes the
 * blur, and its result can be passed to setOnDismissListener.
 */
package it.pellatec.myangel.graphics.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class BottomSheetDialogFragmentListButton extends BottomSheetDialogFragment {

    /**
     * Bundle keys shared between instance, which writes them, and setupDialog, which reads them.
     */
    private static final String ARG_TITLE = "title";

    private static final String ARG_ICON = "icon";

    private static final String ARG_CANCELLABLEBUTTON = "cancellableButton";

    private static final String ARG_BUTTONSTYLE = "buttonStyle";

    private static final String ARG_ITEMS = "items";

    /**
     * Values for buttonStyle; any other value, including the default -1, leaves buttons with only
     * the text appearance applied.
     */
    public static final int BUTTON_STYLE_BUTTON_PRIMARY = 1;

    public static final int BUTTON_STYLE_BUTTON_PRIMARY_TRANSPARENT = 2;

    private OnDismissListener dismissListener;

    private View.OnClickListener onCancelClickListener;

    private OnButtonItemClickListener onButtonItemClickListener;

    public BottomSheetDialogFragmentListButton() {
    }

    /**
     * The fragment is made non-cancelable, so back press and outside taps do not close it.
     */
    public static BottomSheetDialogFragmentListButton instance(String title, @DrawableRes int iconRes, boolean isShowCancelMenu, int buttonStyle, ArrayList<BottomSheetItem> items) {
        final Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_ICON, iconRes);
        args.putBoolean(ARG_CANCELLABLEBUTTON, isShowCancelMenu);
        args.putInt(ARG_BUTTONSTYLE, buttonStyle);
        args.putParcelableArrayList(ARG_ITEMS, items);

        BottomSheetDialogFragmentListButton f = new BottomSheetDialogFragmentListButton();
        f.setArguments(args);
        f.setCancelable(false);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {

        List<BottomSheetItem> items = new ArrayList<>();

        String title = "";
        int iconRes = -1;
        // Without arguments, the cancel button shows, no icon or title appears and the button
        // style stays unset.
        boolean cancellableButton = true;
        int buttonStyle = -1;

        final Bundle args = getArguments();
        if (args != null) {
            title = args.getString(ARG_TITLE, "");
            iconRes = args.getInt(ARG_ICON, -1);
            cancellableButton = args.getBoolean(ARG_CANCELLABLEBUTTON, true);
            buttonStyle = args.getInt(ARG_BUTTONSTYLE, -1);
            // items may be null here; it is replaced by an empty list before the buttons are
            // built.
            items = args.getParcelableArrayList(ARG_ITEMS);
        }

        View contentView = View.inflate(getContext(), R.layout.activity_bottom_sheet_list_button, null);
        dialog.setContentView(contentView);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // The behavior is reached through the sheet container, the content view's parent, whose
        // layout params are CoordinatorLayout ones.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        ImageView imgIcon = contentView.findViewById(R.id.imgIcon);
        // Only a positive resource id shows the icon; -1 or 0 hides it.
        if (iconRes > 0) {
            imgIcon.setImageResource(iconRes);
        } else {
            imgIcon.setVisibility(View.GONE);
        }

        TextView txtTitle = contentView.findViewById(R.id.txtTitle);
        if (!TextUtils.isEmptyNull(title)) {
            txtTitle.setTextSize(14);
            txtTitle.setTypeface(null, Typeface.BOLD);
            txtTitle.setText("   " + title);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        Button btnAnnulla = contentView.findViewById(R.id.btnAnnulla);
        if (cancellableButton) {
            btnAnnulla.setTextSize(14);
            btnAnnulla.setTypeface(null, Typeface.BOLD);
            // A cancel click calls the optional cancel listener and then always dismisses.
            btnAnnulla.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCancelClickListener != null) {
                        onCancelClickListener.onClick(v);
                    }
                    dismissDialog();
                }
            });
        } else {
            btnAnnulla.setVisibility(View.GONE);
        }

        // With no items the loop below runs zero times and only the header and cancel button
        // appear.
        if (items == null) {
            items = new ArrayList<>();
        }
        LinearLayout linearListButton = contentView.findViewById(R.id.linearListButton);
        for (int i = 0; i < items.size(); i++) {
            final BottomSheetItem bottomSheetItem = items.get(i);

            Button button = new Button(getContext());
            // The text appearance sets text styling only; background and text color come from the
            // style switch below.
            button.setTextAppearance(getContext(), R.style.MYA_Button_PrimaryTransparent);

            // Button height is 60 dp and margins are 10 dp, both converted to pixels for the
            // current display.
            int height = DisplayUtils.getPxSizeByDp(getContext().getResources(), 60);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

            int px = DisplayUtils.getPxSizeByDp(getContext().getResources(), 10);
            // The bottom margin applies only to the last button and only when the cancel button is
            // hidden. For example, with 3 items and no cancel button, i = 2 gets a 10 dp bottom
            // margin and the others get 0. The next line then gives every button a 10 dp top
            // margin.
            buttonParams.setMargins(px, 0, px, i == items.size() - 1 && !cancellableButton ? px : 0);
            buttonParams.topMargin = px;
            button.setText(bottomSheetItem.getTitle());

            // For PRIMARY, the drawable set by setBackgroundResource replaces the colour set just
            // before it.
            switch (buttonStyle) {
                case BUTTON_STYLE_BUTTON_PRIMARY:
                    button.setTextColor(Color.WHITE);
                    button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    button.setBackgroundResource(R.drawable.bordo_rotondo_primary);
                    break;

                case BUTTON_STYLE_BUTTON_PRIMARY_TRANSPARENT:
                    button.setTextColor(getResources().getColor(R.color.colorPrimary));
                    button.setBackgroundColor(Color.WHITE);
                    break;
            }

            // The dialog dismisses only when a button listener is set; with no listener, tapping a
            // button does nothing.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onButtonItemClickListener != null) {
                        onButtonItemClickListener.onItemClick(bottomSheetItem);
                        dismissDialog();
                    }
                }
            });

            linearListButton.addView(button, buttonParams);
        }

        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The callback is attached again, and a 3000 px peek height lets the collapsed sheet show
        // up to that much of its content.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight(3000);
        }
    }

    /**
     * The dialog closes when the sheet reaches the hidden state, so the dismiss listener still
     * fires.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissDialog();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * With a null root, nothing is blurred and null is returned. Otherwise the blur is posted to
     * run later on the root's message queue, animated over 400 ms with radius 4 and sampling 2.
     * The returned listener removes that blur from the same root.
     */
    public static OnDismissListener listenerBlur(final ViewGroup root, final Context context) {
        OnDismissListener listener = null;

        if (root != null) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    Blurry.with(context)
                            .animate(400)
                            .radius(4)
                            .sampling(2)
                            .onto(root);
                }
            });

            listener = new OnDismissListener() {
                @Override
                public void onDismiss() {
                    Blurry.delete(root);
                }
            };
        }

        return listener;
    }

    /**
     * Notifies the dismiss listener before dismiss(), so any blur is removed as the dialog closes.
     */
    private void dismissDialog() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        dismiss();
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnButtonItemClickListener(OnButtonItemClickListener onButtonItemClickListener) {
        this.onButtonItemClickListener = onButtonItemClickListener;
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Receives the BottomSheetItem behind the tapped button.
     */
    public interface OnButtonItemClickListener {
        void onItemClick(BottomSheetItem item);
    }
}
