/*
 * Builds and shows a dialog with a profile image, a plate text, a bold selection prompt and a list
 * of labels, and returns the shown Dialog. show wires a vertical RecyclerView with dividers to the
 * nested Adapter over the caller's list. Tapping a row calls the caller's listener first and then
 * dismisses; the close icon only dismisses. Rows are single TextViews showing each item's value in
 * bold Roboto with a 90 dp minimum height.
 */
package it.pellatec.myangel.graphics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.imageview.CircularImageView;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;
import it.pellatec.myangel.graphics.recyclerview.decoration.DividerItemDecoration;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.alert.DialogUtilities;
import it.pellatec.myangel.utilities.exchange.GenericLabelItem;
import it.pellatec.myangel.utilities.util.DisplayUtils;

import java.util.List;

/**
 * Dialog con la foto del profilo, la targa e una lista di elementi selezionabili
 */
public class PersonalListDialog {

    /**
     * Private constructor: the class is used only through the static show method.
     */
    private PersonalListDialog() {
    }

    /**
     * selectModel is a string resource id and userImageId a drawable id; both are passed straight
     * to the views.
     */
    public static Dialog show(Context context, String plate, @StringRes int selectModel, @DrawableRes int userImageId,
                              List<? extends GenericLabelItem> list,
                              final CustomRecyclerView.OnItemClickListener<View> onItemClickListener) {
        // Inflated without a parent, since the dialog's content view becomes its parent.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_list_personal, null);
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(v);

        //Foto del profilo.
        CircularImageView autoPhoto = (CircularImageView) v.findViewById(R.id.id_civ_profilo_lista_auto_photo);
        autoPhoto.setImageResource(userImageId);


        // Abbiamo il recycler view.
        CustomRecyclerView recyclerView = (CustomRecyclerView) v.findViewById(R.id.dlp_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation()));
        // The adapter keeps the caller's list reference; changes to the list after show are not
        // announced to the RecyclerView.
        recyclerView.setAdapter(new Adapter(list));
        // The listener is set with the raw type and forwards parent, view and position unchanged
        // to the caller's typed listener.
        recyclerView.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(CustomRecyclerView parent, View view, int position) {
                // A null listener is allowed; the dialog is still dismissed after every row tap.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(parent, view, position);

                dialog.dismiss();
            }
        });

        ((TextView) v.findViewById(R.id.dlp_plate_tv)).setText(plate);

        TextView tvSelectModel = (TextView) v.findViewById(R.id.dlp_select_model_tv);
        tvSelectModel.setTypeface(TextViewMaterialUtil.getBold(context));
        // setText(int) resolves selectModel as a string resource.
        tvSelectModel.setText(selectModel);

        //Pulsante di chiusura.
        v.findViewById(R.id.dlp_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Margins are set to 0 before showing.
        DialogUtilities.setMargins(dialog, 0);

        // The fade style is set on the window attributes before show().
        dialog.getWindow().getAttributes().windowAnimations = R.style.FadeLongAnim;
        dialog.show();

        return dialog;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, GenericLabelItem item);
    }

    /**
     * Plain holder: the row view itself is the TextView, so nothing else is cached.
     */
    private static class VH extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }

    private static class Adapter extends RecyclerView.Adapter<VH> {

        private final List<? extends GenericLabelItem> list;

        public Adapter(List<? extends GenericLabelItem> list) {
            this.list = list;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of simple_list_item_1 is a TextView, which is why onBindViewHolder casts
            // itemView directly.
            return new VH(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // Reads the item at the holder's adapter position rather than at the position
            // argument.
            GenericLabelItem autoLabelItem = list.get(holder.getAdapterPosition());
            TextView textView = (TextView) holder.itemView;
            textView.setText(autoLabelItem.getValue());
            // 90 dp is converted to pixels and used as the row's minimum height.
            int pxSizeByDp = DisplayUtils.getPxSizeByDp(holder.itemView.getContext().getResources(), 90);
            textView.setMinHeight(pxSizeByDp);
            textView.setTypeface(TextViewMaterialUtil.getBoldRoboto(holder.itemView.getContext()));

        }

        @Override
        public int getItemCount() {
            // The row count follows the caller's list size.
            return list.size();
        }
    }
}
