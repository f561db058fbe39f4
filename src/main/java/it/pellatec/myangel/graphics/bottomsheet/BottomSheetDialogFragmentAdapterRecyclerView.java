/*
 * A bottom-sheet dialog fragment shows an optional icon, an optional title, an optional cancel
 * button and a RecyclerView of items, and it closes when the user picks an item. The static
 * instance factories pack the title, icon, BottomSheetOption, items and adapter class name into
 * the argument bundle. setupDialog reads them back, builds the adapter by reflection through a
 * constructor that takes a List, and wires the item-click, cancel and sheet-hidden callbacks.
 * Every close path goes through dismissDialog, which notifies the dismiss listener first.
 * setAdapter works only once setupDialog has assigned recyclerView, so the OnEndSetupListener is
 * the earliest point to call it.
 */
package it.pellatec.myangel.graphics.bottomsheet;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.adapter.BottomSheetAdapter;
import it.pellatec.myangel.graphics.bottomsheet.model.BottomSheetOption;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;
import it.pellatec.myangel.graphics.recyclerview.decoration.MarginDividerItemDecoration;
import it.pellatec.myangel.graphics.recyclerview.decoration.MarginItemDecoration;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class BottomSheetDialogFragmentAdapterRecyclerView<T> extends BottomSheetDialogFragment {

    /**
     * Called as the last step of setupDialog, at which point recyclerView exists and setAdapter
     * can be called.
     */
    private OnEndSetupListener onEndSetupListener;

    private OnDismissListener dismissListener;

    /**
     * Read at click time, so it may be set before or after the dialog is shown; it receives the
     * tapped item before the dialog dismisses.
     */
    private OnRecyclerViewItemClickListener<T> onItemClickListenerListener;

    /**
     * These bundle keys are shared between the instance factories that write arguments and
     * setupDialog that reads them, so both sides must keep the same strings.
     */
    protected static final String ARG_TITLE = "title";
    protected static final String ARG_ICON = "icon";
    protected static final String ARG_ADAPTER_CLASS = "adapterClass";
    protected static final String ARG_ITEMS = "items";
    protected static final String ARG_OPTION = "bottomSheetOption";

    /**
     * Read when the cancel button is clicked, not when it is wired, so setting it after setup
     * still takes effect.
     */
    private View.OnClickListener onCancelListener;

    /**
     * Null until setupDialog runs; setAdapter relies on this to detect a call made too early.
     */
    private CustomRecyclerView recyclerView;

    public BottomSheetDialogFragmentAdapterRecyclerView() {
    }

    /**
     * Hiding the sheet (for example by dragging it fully down) closes the dialog through
     * dismissDialog, so the dismiss listener still fires.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Instance without adapter. Set Adapter in OnEndSetupListener listener or in now
     *
     * @param title            title
     * @param iconRes          icon
     * @param isShowCancelMenu show cancel menu button
     * @param defaultMargin    default margin dp item
     * @return {@link BottomSheetDialogFragmentAdapterRecyclerView}
     */
    public static BottomSheetDialogFragmentAdapterRecyclerView instance(String title, @DrawableRes int iconRes, boolean isShowCancelMenu, int defaultMargin) {
        // Separators are off and no items or adapter class are passed, so the list starts without
        // an adapter and one must be supplied through setAdapter.
        return instance(title, iconRes, new BottomSheetOption(new BottomSheetOption.Margin(defaultMargin), false, isShowCancelMenu), null, null);
    }

    /**
     * Instance without adapter. Set Adapter in OnEndSetupListener listener or in now
     *
     * @param title            title
     * @param iconRes          icon
     * @param isShowCancelMenu show cancel menu button
     * @param defaultMargin    default margin dp item
     * @param separatorItem    set separator item is enabled
     * @return {@link BottomSheetDialogFragmentAdapterRecyclerView}
     */
    public static BottomSheetDialogFragmentAdapterRecyclerView instance(String title, @DrawableRes int iconRes, boolean isShowCancelMenu, int defaultMargin, boolean separatorItem) {
        // Same as the four-argument variant, but the caller chooses whether item separators are
        // drawn.
        return instance(title, iconRes, new BottomSheetOption(new BottomSheetOption.Margin(defaultMargin), separatorItem, isShowCancelMenu), null, null);
    }

    /**
     * Instance without adapter. Set Adapter in OnEndSetupListener listener or in now
     *
     * @param title           title
     * @param iconRes         icon
     * @param bottomSheetOption visual options
     */
    public static BottomSheetDialogFragmentAdapterRecyclerView instance(String title, @DrawableRes int iconRes, BottomSheetOption bottomSheetOption) {
        return instance(title, iconRes, bottomSheetOption, null, null);
    }

    /**
     * Instance with adapter
     *
     * @param title           title
     * @param iconRes         icon
     * @param bottomSheetOption visual options
     * @param items           items array
     * @param adapterClass    adapter to use
     * @param <T>             item class
     */
    public static <T extends Parcelable> BottomSheetDialogFragmentAdapterRecyclerView<T> instance(String title, @DrawableRes int iconRes,
                                                                                                  BottomSheetOption bottomSheetOption,
                                                                                                  ArrayList<T> items,
                                                                                                  Class<? extends BottomSheetAdapter> adapterClass) {
        final Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_ICON, iconRes);
        // items may be null; setupDialog then hands null to the adapter constructor.
        args.putParcelableArrayList(ARG_ITEMS, items);

        // The adapter class is stored by name because a Class cannot go into a Bundle. When it is
        // null the key is absent, and setupDialog ends up calling Class.forName with an empty
        // string.
        if (adapterClass != null) {
            args.putString(ARG_ADAPTER_CLASS, adapterClass.getName());
        }

        args.putParcelable(ARG_OPTION, bottomSheetOption);

        BottomSheetDialogFragmentAdapterRecyclerView<T> f = new BottomSheetDialogFragmentAdapterRecyclerView<>();
        f.setArguments(args);
        // Not cancelable, so back press and outside taps do not close it; closing happens through
        // an item tap, the cancel button or the hidden sheet state.
        f.setCancelable(false);
        return f;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.activity_bottom_sheet_adapter_recycler_view, null);
        dialog.setContentView(contentView);

        // These defaults apply only when the fragment has no arguments at all.
        ArrayList<? extends Parcelable> items = new ArrayList<>();
        String title = "";
        int iconRes = -1;
        Class<? extends BottomSheetAdapter> adapterClass = null;
        BottomSheetOption option = new BottomSheetOption();

        final Bundle args = getArguments();
        if (args != null) {
            title = args.getString(ARG_TITLE, "");
            iconRes = args.getInt(ARG_ICON, -1);
            items = args.getParcelableArrayList(ARG_ITEMS);
            try {
                // With no stored class name, Class.forName("") throws ClassNotFoundException. That
                // exception is caught and printed, leaving adapterClass null, so no adapter is
                // created.
                adapterClass = (Class<? extends BottomSheetAdapter>) Class.forName(args.getString(ARG_ADAPTER_CLASS, ""));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            option = args.getParcelable(ARG_OPTION);
        }

        // The content view's parent is the sheet container placed by the dialog; its layout params
        // are cast to CoordinatorLayout params to reach the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        ImageView imgIcon = contentView.findViewById(R.id.imgIcon);
        // The default of -1 and a value of 0 both hide the icon; only a positive resource id is
        // shown.
        if (iconRes > 0) {
            imgIcon.setImageResource(iconRes);
        } else {
            imgIcon.setVisibility(View.GONE);
        }

        TextView txtTitle = contentView.findViewById(R.id.txtTitle);
        // A null or empty title hides the title view; otherwise the text is shown bold at 14 with
        // three leading spaces.
        if (!(title == null || title.length() == 0)) {
            txtTitle.setTextSize(14);
            txtTitle.setTypeface(null, Typeface.BOLD);
            txtTitle.setText("   " + title);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        Button btnAnnulla = contentView.findViewById(R.id.btnAnnulla);
        if (option.isShowCancelButton()) {
            btnAnnulla.setTextSize(14);
            btnAnnulla.setTypeface(null, Typeface.BOLD);
            btnAnnulla.setOnClickListener(onCancelListener);
        } else {
            btnAnnulla.setVisibility(View.GONE);
        }

        recyclerView = contentView.findViewById(R.id.recyclerView);
        // A vertical LinearLayoutManager makes the items stack as a single list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        BottomSheetOption.Margin margin = option.getMargin();

        // The margin from the option is applied either with a divider line between items or as
        // plain spacing.
        if (option.isSeparatorItems()) {
            recyclerView.addItemDecoration(new MarginDividerItemDecoration(getActivity(), 1, margin.getMarginStart(), margin.getMarginTop(), margin.getMarginEnd(), margin.getMarginBottom()));
        } else {
            recyclerView.addItemDecoration(new MarginItemDecoration(getActivity(), margin.getMarginStart(), margin.getMarginTop(), margin.getMarginEnd(), margin.getMarginBottom()));
        }

        if (adapterClass != null) {
            try {
                // The adapter class needs a public constructor taking a List. Any reflective
                // failure is only printed, leaving the list without an adapter until setAdapter
                // supplies one.
                BottomSheetAdapter adapter = adapterClass.getConstructor(List.class).newInstance(items);
                recyclerView.setAdapter(adapter);
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        // A tap looks the item up through the adapter's getItem, passes it to the click listener
        // if one is set, and then always dismisses.
        recyclerView.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(CustomRecyclerView recyclerView, View itemView, int position) {
                // The cast assumes the current adapter, whether built here or set through
                // setAdapter, is a BottomSheetAdapter over T.
                BottomSheetAdapter<T, ?> adapter = (BottomSheetAdapter<T, ?>) recyclerView.getAdapter();
                T elm = adapter.getItem(position);

                if (onItemClickListenerListener != null) {
                    onItemClickListenerListener.onItemClick(elm);
                }
                dismissDialog();
            }
        });

        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The callback is attached again here, and a 3000 px peek height is set so the collapsed
        // state shows up to that much of the sheet.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight(3000);
        }

        // This replaces the listener attached above, so a cancel click always calls
        // onCancelListener (if set) and then dismisses.
        btnAnnulla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onClick(v);
                }
                dismissDialog();
            }
        });

        // Runs last, after recyclerView is assigned, so a setAdapter call made inside the listener
        // succeeds.
        if (onEndSetupListener != null) {
            onEndSetupListener.onEndSetup(this);
        }
    }

    /**
     * The listener is notified before dismiss(), so it runs while the fragment is still attached.
     */
    private void dismissDialog() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        dismiss();
    }

    /**
     * Setter con lo scopo di cambiare l'adapter in any time
     *
     * @param adapter the new adapter
     * @throws IllegalStateException if the bottomSheet is not initiated
     */
    public void setAdapter(BottomSheetAdapter adapter) {
        // Thrown when called before setupDialog has created the list.
        if (recyclerView == null) {
            throw new IllegalStateException("Set the adapter in OnEndSetupListener listener or use the instance method");
        }

        recyclerView.setAdapter(adapter);
    }

    public void setOnEndSetupListener(OnEndSetupListener onEndSetupListener) {
        this.onEndSetupListener = onEndSetupListener;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<T> onItemClickListenerListener) {
        this.onItemClickListenerListener = onItemClickListenerListener;
    }

    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * Receives this fragment once its views are built, giving the caller a place to call
     * setAdapter.
     */
    public interface OnEndSetupListener {
        void onEndSetup(BottomSheetDialogFragmentAdapterRecyclerView dialog);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * T matches the fragment's item type; the item comes from the adapter at the tapped position.
     */
    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(T item);
    }
}
