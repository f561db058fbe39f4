/*
 * Shows a list of items in a bottom sheet dialog, with an optional icon, title and cancel button
 * above it. A caller builds the fragment through instance(), which stores every setting in the
 * arguments bundle. setupDialog later reads that bundle, inflates the layout and builds the list
 * adapter by reflection from a stored class name. Every way of closing the sheet goes through
 * dismissDialog: an item click, the cancel button, or the sheet being dragged hidden. The optional
 * listeners must be set before the dialog is shown, because they are read during and after setup.
 */
package it.pellatec.myangel.graphics.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.adapter.ItemAdapter;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithSubtitleAndIconName;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * A single layout, with one RecyclerView whose adapter type can be swapped, serves different item
 * rows.
 */
public class BottomSheetDialogFragmentRecyclerView extends BottomSheetDialogFragment {

    protected static final String ARG_TITLE = "title";
    protected static final String ARG_CANCEL_BUTTON = "cancelButton";
    protected static final String ARG_ICON = "icon";
    protected static final String ARG_ITEMS = "items";
    protected static final String ARG_ADAPTER_CLASS = "adapterClass";

    private String title;
    private Boolean showCancelButton;
    private int drawable;
    /**
     * Set only through setItems, and read in setupDialog only when the arguments hold no item
     * list.
     */
    private List<BottomSheetItemWithSubtitleAndIconName> items;

    private OnEndSetupListener<BottomSheetDialogFragmentRecyclerView> onEndSetupListener;
    private OnDismissListener dismissListener;
    private OnRecyclerViewItemClickListener<BottomSheetItemWithSubtitleAndIconName> onItemClickListenerListener;

    private Class<? extends ItemAdapter> adapterClass;

    /**
     * Closes the dialog through dismissDialog when the user drags the sheet fully hidden, so the
     * dismiss listener is told about that exit as well.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View view, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissDialog();
            }
        }

        @Override
        public void onSlide(@NonNull View view, float v) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public BottomSheetDialogFragmentRecyclerView() {
    }

    public static BottomSheetDialogFragmentRecyclerView instance(String title, int icon, boolean showCancelButton, Class<? extends ItemAdapter> adapterClass) {
        return instance(title, icon, showCancelButton, null, adapterClass);
    }

    /**
     * The adapter class is stored by name because a Class object cannot go in a Bundle; a null
     * class simply leaves the key absent. Passing null items is allowed and stores null.
     */
    public static BottomSheetDialogFragmentRecyclerView instance(String title, int icon, boolean showCancelButton, ArrayList<BottomSheetItemWithSubtitleAndIconName> items, Class<? extends ItemAdapter> adapterClass) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putInt(ARG_ICON, icon);
        bundle.putBoolean(ARG_CANCEL_BUTTON, showCancelButton);
        bundle.putParcelableArrayList(ARG_ITEMS, items);

        if(adapterClass != null)
            bundle.putString(ARG_ADAPTER_CLASS, adapterClass.getName());

        BottomSheetDialogFragmentRecyclerView bottomSheetDialogFragment = new BottomSheetDialogFragmentRecyclerView();
        bottomSheetDialogFragment.setArguments(bundle);
        // With cancelling turned off, a back press or an outside touch does not close the dialog,
        // so the exits are the cancel button, an item click or hiding the sheet.
        bottomSheetDialogFragment.setCancelable(false);

        return bottomSheetDialogFragment;
    }

    @Override
    public void setupDialog(@NonNull final Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.activity_bottom_sheet_recycler_view, null);
        dialog.setContentView(contentView);

        List<BottomSheetItemWithSubtitleAndIconName> items = null;
        Class<? extends ItemAdapter> adapterClass = null;
        Boolean showCancelButton = true;
        String title = "";
        // The default of -1 fails the icon > 0 test below, so with no arguments the icon is
        // hidden.
        int icon = -1;
        Bundle args = getArguments();
        if(args != null) {
            title = args.getString(ARG_TITLE, "");

            icon = args.getInt(ARG_ICON, -1);

            showCancelButton = args.getBoolean(ARG_CANCEL_BUTTON, true);

            items = args.getParcelableArrayList(ARG_ITEMS);

            // When the name is missing or cannot be loaded, the exception is printed and
            // adapterClass stays null, so ItemAdapter is used below.
            try {
                adapterClass = (Class<? extends ItemAdapter>) Class.forName(args.getString(ARG_ADAPTER_CLASS, ""));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Assumes the inflated view's parent is the sheet container inside a CoordinatorLayout;
        // its behavior is the BottomSheetBehavior that reports state changes.
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior<?>) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        ImageView imageView = contentView.findViewById(R.id.imgIcon);
                // Resource ids are positive, so an icon of 0 or the -1 default hides the image.
                if (icon > 0) {
            imageView.setImageResource(icon);
        } else {
            imageView.setVisibility(View.GONE);
        }

        TextView textViewTitle = contentView.findViewById(R.id.txtTitle);
        if (title != null && title.length() != 0) {
            textViewTitle.setTextSize(14);
            textViewTitle.setTypeface(null, Typeface.BOLD);
            // The leading spaces put a small gap before the title text.
            textViewTitle.setText("   " + title);
        }else {
                textViewTitle.setVisibility(View.GONE);
            }

        Button btnAnnulla = contentView.findViewById(R.id.btnAnnulla);

        if(showCancelButton) {
            btnAnnulla.setTextSize(14);
            btnAnnulla.setTypeface(null, Typeface.BOLD);
        } else
            btnAnnulla.setVisibility(View.GONE);

        RecyclerView mRecyclerView = contentView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The overload without items stores null, which becomes the items given through setItems,
        // or an empty list here.
        if(items == null)
            items = this.items != null ? this.items : new ArrayList<BottomSheetItemWithSubtitleAndIconName>();

        if(adapterClass == null)
            adapterClass = ItemAdapter.class;

        try {
            // The adapter class needs a public constructor taking (List, ItemListener, Context) in
            // that order; getConstructor finds only public ones. If it is missing, the exception
            // is printed, no adapter is set and the list stays empty.
            ItemAdapter adapter = adapterClass.getConstructor(List.class, ItemAdapter.ItemListener.class, Context.class).newInstance(items,
                    new ItemAdapter.ItemListener(){
                        @Override
                        public void onItemClick(BottomSheetItemWithSubtitleAndIconName item) {
                            // The caller's listener runs before the dismiss, so it still sees the
                            // dialog open; a click always closes the sheet even when no listener
                            // is set.
                            if (onItemClickListenerListener != null)
                                onItemClickListenerListener.onItemClick(item);
                            dismissDialog();
                        }
                                },
                    getActivity());

            mRecyclerView.setAdapter(adapter);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        ((View)contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior<?>) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior<?>) behavior).setPeekHeight(3000);
        }

        ((Button)contentView.findViewById(R.id.btnAnnulla)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        // Runs last, so the listener gets a dialog whose views and adapter are already in place.
        if(onEndSetupListener != null)
            onEndSetupListener.onEndSetup(this);
    }

    /**
     * The listener is told before dismiss() so it runs while the fragment is still attached.
     */
    private void dismissDialog(){
        if(dismissListener != null)
            dismissListener.onDismiss();
        dismiss();
    }

    /**
     * For subclasses: it must be called before the dialog is set up, since the field is read only
     * in setupDialog.
     */
    protected void setItems(List<BottomSheetItemWithSubtitleAndIconName> items) {
        this.items = items;
    }

    /**
     * The type parameter lets a subclass receive itself typed as the subclass.
     */
    public interface OnEndSetupListener<T extends BottomSheetDialogFragmentRecyclerView>{
        void onEndSetup(T dialog);
    }

    public interface OnDismissListener{
        void onDismiss();
    }

    public interface OnRecyclerViewItemClickListener<T extends BottomSheetItemWithSubtitleAndIconName>{
        void onItemClick(T object);
    }

    /**
     * Store the callback for setupDialog to call at its end; it must be set before the dialog is
     * shown.
     */
    public void setOnEndSetupListener(OnEndSetupListener<BottomSheetDialogFragmentRecyclerView> onEndSetupListener) {
        this.onEndSetupListener = onEndSetupListener;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The click callback is read when an item is tapped, so it can be set any time before that
     * tap.
     */
    public void setOnItemClickListenerListener(OnRecyclerViewItemClickListener<BottomSheetItemWithSubtitleAndIconName> onItemClickListenerListener) {
        this.onItemClickListenerListener = onItemClickListenerListener;
    }
}
