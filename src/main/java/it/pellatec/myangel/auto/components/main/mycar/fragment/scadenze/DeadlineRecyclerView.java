/*
 * A RecyclerView of deadlines backed by its own list, deadLines. setDeadLineList copies the data
 * into it, and the inner adapter binds each Scadenza to a scadenze_item row. A tap opens
 * ScadenzaRiepilogoFragment with that Scadenza. enableDeleting attaches a SwipeController and an
 * item decoration that lets the controller paint. Its button opens an Elimina/Annulla sheet, and
 * Elimina calls the remove service. On success the row is removed locally and
 * OnDeleteDeadlineListener.onDelete is told the index and id. The sheet needs a FragmentActivity,
 * found by unwrapping the view's context, and blurs ScadenzeFragment's root on dismiss.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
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
 * The list of deadlines (rows of scadenze_item). A tap opens the deadline's summary; once
 * enableDeleting is called, a left swipe reveals a delete button that asks for confirmation and
 * removes the deadline on the server.
 */
public class DeadlineRecyclerView extends CustomRecyclerView {

    /**
     * Italian month names, with the day as two digits, so the day is always the first two
     * characters (for example "07 marzo ..."); onBindViewHolder bolds that range.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMMM yyyy", Locale.ITALIAN);

    /**
     * The adapter's only data source; click, swipe and bind positions all index this list.
     */
    private final List<Scadenza> deadLines = new ArrayList<>();
    private final DeadlineAdapter adapter = new DeadlineAdapter();
    /**
     * Null until setItemMargins is called, then it holds the margins in argument order; the third
     * value is applied as the end margin.
     */
    private int[] itemMargins;
    /**
     * Set by enableDeleting; told both when the delete button is tapped and when the server
     * confirms the removal.
     */
    private OnDeleteDeadlineListener onDeleteDeadlineListener;

    public DeadlineRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CustomRecyclerView parent, View view, int position) {
                Intent intent = ContentActivity.getIntent(getContext(), ScadenzaRiepilogoFragment.class);
                // The tapped row's Scadenza travels as an extra keyed by its full class name.
                intent.putExtra(Scadenza.class.getName(), deadLines.get(position));
                getContext().startActivity(intent);
            }
        });
    }

    public void setDeadLineList(List<Scadenza> list) {
        // Copies the list so later changes to the caller's list do not reach the adapter; null
        // leaves the list empty.
        deadLines.clear();
        if (list != null) {
            deadLines.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /** Margins, in pixels, given to every row. */
    public void setItemMargins(int start, int top, int right, int bottom) {
        itemMargins = new int[]{start, top, right, bottom};
        adapter.notifyDataSetChanged();
    }

    public void enableDeleting(OnDeleteDeadlineListener listener) {
        this.onDeleteDeadlineListener = listener;
        // The swipe's button position is the adapter position, so it indexes deadLines directly.
        final SwipeController swipeController = new SwipeController(getContext(), new SwipeControllerActions() {
            @Override
            public void onRightClicked(int position) {
                askDelete(deadLines.get(position), position);
            }
        });
        new ItemTouchHelper(swipeController).attachToRecyclerView(this);
        // The decoration only forwards onDraw to the controller, so the revealed button is painted
        // on each frame while a row is swiped.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                swipeController.onDraw(c);
            }
        });
    }

    private void askDelete(final Scadenza scadenza, int position) {
        // Fires when the delete button is tapped, before the user confirms.
        if (onDeleteDeadlineListener != null) {
            onDeleteDeadlineListener.onDeleteButtonClick(position, scadenza.getId());
        }
        ArrayList<BottomSheetItem> items = new ArrayList<>();
        items.add(new SimpleBottomSheetItem(null, "Elimina", ""));
        items.add(new SimpleBottomSheetItem(null, "Annulla", ""));
        BottomSheetDialogFragmentListButton sheet = BottomSheetDialogFragmentListButton.instance("", 0, false, 2, items);
        sheet.setOnButtonItemClickListener(new BottomSheetDialogFragmentListButton.OnButtonItemClickListener() {
            @Override
            public void onItemClick(BottomSheetItem item) {
                // Only "Elimina" deletes; "Annulla" does nothing, so the row stays.
                if (item.getTitle().equalsIgnoreCase("Elimina")) {
                    delete(scadenza);
                }
            }
        });
        FragmentActivity activity = getActivity();
        // The blur listener uses the root view that ScadenzeFragment last published.
        sheet.setOnDismissListener(BottomSheetDialogFragmentListButton.listenerBlur(ScadenzeFragment.getRoot(), activity));
        sheet.show(activity.getSupportFragmentManager(), sheet.getTag());
    }

    private void delete(final Scadenza scadenza) {
        try {
            new CrudScadenzaExecutor(getContext()).remove(new ScadenzaRequest(scadenza.getId()))
                    .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<ScadenzaResponse>() {
                        @Override
                        public void onSuccess(MyAngelOkHttpExecutor<ScadenzaResponse> executor, MyAngelResponse response, ScadenzaResponse result, int code) {
                            // The row is looked up again when the server answers, because rows can
                            // move between the swipe and the reply.
                            int position = deadLines.indexOf(scadenza);
                            deadLines.remove(position);
                            adapter.notifyItemRemoved(position);
                            if (onDeleteDeadlineListener != null) {
                                // The listener gets the index the row had just before removal.
                                onDeleteDeadlineListener.onDelete(position, scadenza.getId());
                            }
                        }
                    }).executeRequest();
        } catch (NoHandShakeException e) {
            // If the handshake is missing, the error is only printed and the row stays in the
            // list.
            e.printStackTrace();
        }
    }

    /**
     * Walks the ContextWrapper chain until a FragmentActivity is found, so a view inflated with a
     * wrapped context still reaches its activity.
     */
    private FragmentActivity getActivity() {
        Context context = getContext();
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    private class DeadlineAdapter extends RecyclerView.Adapter<DeadlineViewHolder> {

        @Override
        public DeadlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DeadlineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scadenze_item, parent, false));
        }

        @Override
        public void onBindViewHolder(DeadlineViewHolder holder, int position) {
            Scadenza data = deadLines.get(position);
            // Margins are applied only after setItemMargins; the row's own layout params are
            // changed and set back.
            if (itemMargins != null) {
                MarginLayoutParams params = (MarginLayoutParams) holder.itemView.getLayoutParams();
                params.setMarginStart(itemMargins[0]);
                params.topMargin = itemMargins[1];
                params.setMarginEnd(itemMargins[2]);
                params.bottomMargin = itemMargins[3];
                holder.itemView.setLayoutParams(params);
            }
            holder.imageCar.setPhoto(data.getTarga(), data.getVehicleType());
            // The photo size is 50 dp converted to pixels for this display.
            holder.imageCar.setPhotoSize(DisplayUtils.getPxSizeByDp(getResources(), 50));
            holder.tvDesc.setText(data.getNomeScadenza());
            holder.tvCar.setText(data.getTarga());
            // The day (first two characters of dd) is bold.
            SpannableStringBuilder date = new SpannableStringBuilder(DATE_FORMAT.format(data.getDataScadenza()));
            date.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBoldRoboto(getContext())), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvDate.setText(date);
        }

        @Override
        public int getItemCount() {
            return deadLines.size();
        }
    }

    private static class DeadlineViewHolder extends RecyclerView.ViewHolder {

        private final VehicleImageComponent imageCar;
        private final TextView tvDate;
        private final TextView tvDesc;
        private final TextView tvCar;

        DeadlineViewHolder(View itemView) {
            super(itemView);
            imageCar = itemView.findViewById(R.id.id_image_car_item_scadenze);
            tvDate = itemView.findViewById(R.id.id_tv_date_item_scadenze);
            tvDesc = itemView.findViewById(R.id.id_tv_desc_item_scadenze);
            tvCar = itemView.findViewById(R.id.id_tv_car_item_scadenze);
        }
    }
}
