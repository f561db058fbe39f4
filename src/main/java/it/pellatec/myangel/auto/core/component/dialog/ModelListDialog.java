/*
 * Builds and shows a dialog with a vehicle photo and plate header, a bold title and a vertical
 * list of item labels, then returns the dialog already on screen. The static show method wires
 * everything; the private Adapter and VH classes only turn the caller's list into text rows.
 * Tapping a row passes the tap to the caller's listener and then closes the dialog, while the
 * close view just closes it.
 */
package it.pellatec.myangel.auto.core.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.model.auto.VehicleType;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.auto.VehicleImagePlateComponent;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;
import it.pellatec.myangel.graphics.recyclerview.decoration.DividerItemDecoration;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.alert.DialogUtilities;
import it.pellatec.myangel.utilities.exchange.GenericLabelItem;
import it.pellatec.myangel.utilities.util.DisplayUtils;

import java.util.List;

public class ModelListDialog {

    private ModelListDialog() {
    }

    /**
     * The title is a string resource id, since it goes to setText(int). The listener may be null:
     * a row tap then only dismisses. The returned dialog is already showing, so callers can keep
     * it and dismiss it later.
     */
    public static Dialog show(final Context context, final String plate, final int title, final VehicleType vehicleType, final List<? extends GenericLabelItem> list, final CustomRecyclerView.OnItemClickListener<View> onItemClickListener) {
        final View layout = LayoutInflater.from(context).inflate(R.layout.model_list_dialog, null);
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        final VehicleImagePlateComponent view = layout.findViewById(R.id.mld_vehicle_photo);
        view.setPlaceholder(vehicleType);
        view.setPlate(plate);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // The photo is sized at 90 dp, converted to pixels for the current screen density.
        view.setPhotoSize(DisplayUtils.getPxSizeByDp(context.getResources(), 90));
        final CustomRecyclerView recyclerView = (CustomRecyclerView) layout.findViewById(R.id.mld_recyclerView);
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // The divider takes its orientation from the layout manager, which is vertical because no
        // orientation is passed when it is created.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, manager.getOrientation()));
        final Adapter adapter = new Adapter(list);
        recyclerView.setAdapter(adapter);
        // The caller's listener runs before dismiss(), so it sees the tap while the dialog is
        // still open; the same position is passed on unchanged.
        recyclerView.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(final CustomRecyclerView recyclerView, final View itemView, final int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(recyclerView, itemView, position);
                }
                dialog.dismiss();
            }
        });
        final TextView titleView = layout.findViewById(R.id.mld_select_model_tv);
        titleView.setTypeface(TextViewMaterialUtil.getBold(context));
        titleView.setText(title);
        final View closeBv = layout.findViewById(R.id.mld_close_iv);
        closeBv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DialogUtilities.setMargins(dialog, 0);
        // The fade animation is set on the window attributes before show(), so it also applies to
        // the opening.
        dialog.getWindow().getAttributes().windowAnimations = R.style.FadeLongAnim;
        dialog.show();
        return dialog;
    }

    /**
     * The holder keeps no extra view references because each row is a single TextView.
     */
    private static class VH extends RecyclerView.ViewHolder {

        public VH(final View itemView) {
            super(itemView);
        }
    }

    /**
     * The adapter stores the caller's list by reference without copying it, so that list supplies
     * the rows shown.
     */
    private static class Adapter extends RecyclerView.Adapter<ModelListDialog.VH> {
        private final List<? extends GenericLabelItem> list;

        public Adapter(final List<? extends GenericLabelItem> list) {
            this.list = list;
        }

        @Override
        public VH onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {
            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // The platform simple_list_item_1 layout is used because its root is the TextView that
            // onBindViewHolder casts itemView to.
            final View view = inflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            final VH vh = new VH(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull final VH holder, final int i) {
            // The item is looked up by the holder's adapter position, not by the position
            // parameter i.
            final GenericLabelItem item = list.get(holder.getAdapterPosition());
            TextView itemView = (TextView) holder.itemView;
            itemView.setText(item.getValue());
            // Each bind sets a 90 dp minimum height and bold Roboto, so recycled rows always get
            // the same style.
            itemView.setMinHeight(DisplayUtils.getPxSizeByDp(holder.itemView.getContext().getResources(), 90));
            final Typeface typeface = TextViewMaterialUtil.getBoldRoboto(holder.itemView.getContext());
            itemView.setTypeface(typeface);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, GenericLabelItem selected);
    }
}
