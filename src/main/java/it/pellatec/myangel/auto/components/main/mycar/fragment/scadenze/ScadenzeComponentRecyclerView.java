/*
 * A ConstraintLayout that lists deadlines in a CustomRecyclerView and opens the summary screen for
 * a tapped row. When swipe support is enabled, it asks for confirmation and deletes the swiped
 * deadline on the server. setListScadenze must run first, because it inflates the layout and
 * builds the adapter. setScrollEnabled, setEmptyViewRecyclerView and setupItemTouchHelper all use
 * the recycler it creates. The adapter holds the same list object as dataList, and after a
 * successful delete the screen is restarted with ScadenzeFragment.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.executor.CrudScadenzaExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Scadenza;
import it.pellatec.myangel.api.request.ScadenzaRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.ScadenzaResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.auto.VehicleImageComponent;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentListButton;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;
import it.pellatec.myangel.graphics.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.bottomsheet.SimpleBottomSheetItem;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Componente personalizzato che mostra la lista delle scadenze in un RecyclerView;
 * consente di aprire il riepilogo di una scadenza e, con lo swipe, di eliminarla.
 */
@Deprecated
public class ScadenzeComponentRecyclerView extends ConstraintLayout {

    /**
     * The pattern gives a two-digit day, the full Italian month name and the year.
     * onBindViewHolder bolds the first two characters, which are the day.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMMM yyyy", Locale.ITALIAN);


    // Variabili per definire List
    private CustomRecyclerView                 mRecyclerView                     = null;
    /**
     * This adapter is wrapped by mHeaderAndFooterRecyclerViewAdapter, which is the one actually
     * set on the recycler.
     */
    private ScadenzeAdapter               mDataAdapter                      = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter 	= null;

    /**
     * These optional layout parameters are applied to every row root in onBindViewHolder; when
     * null, the rows keep their inflated parameters.
     */
    private ConstraintLayout.LayoutParams        params;
    private Activity                                activity;

    private List<Scadenza> dataList;
    /**
     * deleteScadenza needs this to show the confirmation sheet, so setFragmentManager has to be
     * called before any swipe delete.
     */
    private FragmentManager fragmentManager;

    public ScadenzeComponentRecyclerView(Context context) {
        this(context, null);
    }

    public ScadenzeComponentRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScadenzeComponentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is cast to Activity, so this view can only be created with an Activity
        // context. That activity is finished after a successful delete.
        this.activity = (Activity)this.getContext();
    }

    private void initView()  {
        // Inflates scadenze_main into this layout and keeps the recycler it contains. With a null
        // list, the recycler is left without an adapter.
        mRecyclerView = (CustomRecyclerView) inflate(getContext(), R.layout.scadenze_main, this).findViewById(R.id.id_recycler_view_scadenze);

        if (dataList!=null) {
            initRecyclerView();
        }

    }

    private void initRecyclerView()  {
        mDataAdapter        = new ScadenzeAdapter(this.getContext(), dataList);
        mDataAdapter.notifyDataSetChanged();
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);

        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);

        // The tap position indexes dataList directly, the same list the adapter shows. The
        // deadline is sent under its class name, which is the key ScadenzaRiepilogoFragment reads
        // back.
        mRecyclerView.setOnItemClickListener((new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(CustomRecyclerView parent, View childView, int position) {
                Intent intent = ContentActivity.getIntent(getContext(), ScadenzaRiepilogoFragment.class);
                Scadenza scadenza = dataList.get(position);
                intent.putExtra(scadenza.getClass().getName(), scadenza);

                getContext().startActivity(intent);
            }
        }));

    }

    public void setItemMargins(ConstraintLayout.LayoutParams params){
        this.params = params;
    }

    /**
     * Like the other methods that use mRecyclerView, this needs setListScadenze to have run first,
     * because mRecyclerView is null until then.
     */
    public void setScrollEnabled(boolean enabled){
        mRecyclerView.setNestedScrollingEnabled(enabled);
    }

    public void setEmptyViewRecyclerView(View emptyViewRecyclerView, CustomRecyclerView.OnEmptyViewClickListener onEmptyViewClickListener){
        mRecyclerView.setEmptyView(emptyViewRecyclerView);
        mRecyclerView.setOnEmptyViewClickListener(onEmptyViewClickListener);
    }


    /**
     * Does nothing when trigger is false. When true, an ItemTouchHelper drives swipes through a
     * SwipeController, which is also drawn from an item decoration on every recycler draw. The
     * controller's right-side action calls deleteScadenza for that row.
     */
    public void setupItemTouchHelper(boolean trigger){
        final SwipeController swipeController;
        if (trigger) {
            swipeController = new SwipeController(getContext(), new SwipeControllerActions() {
                @Override
                public void onRightClicked(int position) {
                    deleteScadenza(position);
                }
            });

                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeController);
                itemTouchHelper.attachToRecyclerView(mRecyclerView);

            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    swipeController.onDraw(c);
                }
            });
        }
    }

    public void setListScadenze(List<Scadenza> data){
        this.dataList = data;
        initView();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Shows a two-button bottom sheet for the swiped row. Only the Elimina choice sends a remove
     * request with the row's id; Annulla triggers nothing in the listener. The row is removed
     * locally only inside the success callback, so a request that does not succeed leaves the list
     * as it was.
     */
    private void deleteScadenza (final int position){

        ArrayList<BottomSheetItem> bottomSheetItems = new ArrayList<>();
        bottomSheetItems.add(new SimpleBottomSheetItem(null, "Elimina", ""));
        bottomSheetItems.add(new SimpleBottomSheetItem(null, "Annulla", ""));

        BottomSheetDialogFragmentListButton.OnButtonItemClickListener onButtonItemClickListener = new BottomSheetDialogFragmentListButton.OnButtonItemClickListener() {
            @Override
            public void onItemClick(BottomSheetItem bottomSheetItem) {

                // The choice is recognised by its title text, so renaming the Elimina label means
                // changing this comparison too.
                if (bottomSheetItem.getTitle().equalsIgnoreCase("Elimina")){

                    try {
                        CrudScadenzaExecutor crudScadenzaExecutor = new CrudScadenzaExecutor(getContext());
                        ScadenzaRequest scadenzaRequest = new ScadenzaRequest(mDataAdapter.mDataList.get(position).getId());

                        crudScadenzaExecutor.remove(scadenzaRequest)
                                .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<ScadenzaResponse>() {

                                    @Override
                                    public void onSuccess(MyAngelOkHttpExecutor<ScadenzaResponse> synchronousCommand, MyAngelResponse genericResponse, ScadenzaResponse response, int tag) {

                                        // Removing from mDataList also removes from dataList,
                                        // because both refer to the same list. The range
                                        // notification rebinds the rows after the removed one so
                                        // their positions stay current.
                                        mDataAdapter.mDataList.remove(position);
                                        mDataAdapter.notifyItemRemoved(position);
                                        mDataAdapter.notifyItemRangeChanged(position, mDataAdapter.getItemCount());

                                        // The screen is then rebuilt from ScadenzeFragment with
                                        // EnterNoAnim set, and the current activity is finished,
                                        // so the list reloads from the server.
                                        Intent intent = ContentActivity.getIntent(getContext(), ScadenzeFragment.class);
                                        intent.putExtra("EnterNoAnim", true);
                                        getContext().startActivity(intent);
                                        activity.finish();
                                    }
                                }).executeRequest();
                    } catch (NoHandShakeException e) {
                        // Without a completed handshake the request is never sent; the exception
                        // is only printed and the row stays in place.
                        e.printStackTrace();
                    }

                }

            }
        };

        BottomSheetDialogFragmentListButton bottomSheetDialogFragmentListButton = BottomSheetDialogFragmentListButton.instance("", 0, false, 2, bottomSheetItems);
        bottomSheetDialogFragmentListButton.setOnButtonItemClickListener(onButtonItemClickListener);
        // The dismiss listener comes from listenerBlur and is built from ScadenzeFragment's root
        // view together with the host activity.
        bottomSheetDialogFragmentListButton.setOnDismissListener(BottomSheetDialogFragmentListButton.listenerBlur(ScadenzeFragment.getRoot(), activity));
        bottomSheetDialogFragmentListButton.show(fragmentManager, bottomSheetDialogFragmentListButton.getTag());
    }



    /**
     * Adapter Scadenza
     */
    public class ScadenzeAdapter extends RecyclerView.Adapter<ScadenzeAdapter.ViewHolder> {

        private LayoutInflater    mLayoutInflater                   = null;
        private List<Scadenza>    mDataList                         = new ArrayList<>();


        public ScadenzeAdapter(Context context, List<Scadenza> data) {
            mLayoutInflater = LayoutInflater.from(context);
            mDataList = data;
        }

        @Override
        public ScadenzeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View    itemView    = mLayoutInflater.inflate(R.layout.scadenze_item, parent, false);
            return new ScadenzeAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ScadenzeAdapter.ViewHolder holder, int position) {
            // When params is set, every row receives this same LayoutParams object.
            Scadenza data = mDataList.get(position);

            if (params != null){
                holder.root.setLayoutParams(params);
            }

            holder.imageCar.setPhoto(data.getTarga(), data.getVehicleType());
            // The photo size is 50 dp converted to pixels for the current screen density.
            holder.imageCar.setPhotoSize(DisplayUtils.getPxSizeByDp(getResources(), 50));
            holder.tvDesc.setText(data.getNomeScadenza());
            holder.tvCar.setText(data.getTarga());

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(DATE_FORMAT.format(data.getDataScadenza()));
            // The span covers characters 0 to 2, which are the two-digit day from the dd pattern,
            // and renders them in bold Roboto.
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBoldRoboto(getContext())), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvDate.setText(spannableStringBuilder);
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it drops as soon as a deleted row is
            // removed.
            return mDataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private VehicleImageComponent imageCar;
            private TextView tvDate,tvDesc,tvCar;
            private ConstraintLayout root;

            public ViewHolder(View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.id_root);
                imageCar = itemView.findViewById(R.id.id_image_car_item_scadenze);
                tvDate = itemView.findViewById(R.id.id_tv_date_item_scadenze);
                tvDesc = itemView.findViewById(R.id.id_tv_desc_item_scadenze);
                tvCar = itemView.findViewById(R.id.id_tv_car_item_scadenze);
            }
        }
    }
}
