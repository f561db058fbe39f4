/*
 * Lists services in row_service rows that show an icon, a name and an on/off toggle image, and
 * forwards row taps to an ItemListener. The listener decides two things: whether a row shows its
 * toggle when bound, and who receives the holder's current item on a tap. Nothing here changes an
 * item's flag or redraws a row after a tap, so a changed flag shows only after the row is bound
 * again.
 */
package it.pellatec.myangel.graphics.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithIconResource;

import java.util.List;

public class ItemServicesAdapter extends RecyclerView.Adapter<ItemServicesAdapter.ViewHolder> {

    /**
     * The caller's list is kept, so its changes show on the next bind or count.
     */
    private List<BottomSheetItemWithIconResource> mItems;
    private ItemListener mListener;

    public ItemServicesAdapter(List<BottomSheetItemWithIconResource> items, ItemListener listener) {
        mItems = items;
        mListener = listener;
    }

    public void setListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        View postView = inflater.inflate(R.layout.row_service, parent, false);

        ViewHolder viewHolder = new ViewHolder(postView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BottomSheetItemWithIconResource item = mItems.get(position);
        holder.setData(item);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public ImageView icn_services;
        public TextView txtNomeServizio;
        public Button icn_radio_on_off;

        public BottomSheetItemWithIconResource item;

        public ViewHolder(View itemView) {
            super(itemView);

            // The handler is set once per holder and reports whichever item was bound last.
            itemView.setOnClickListener(this);




            txtNomeServizio = (TextView) itemView.findViewById(R.id.txtNomeServizio);
            icn_radio_on_off = (Button) itemView.findViewById(R.id.icn_radio_on_off);
            icn_services = (ImageView) itemView.findViewById(R.id.icn_services);


        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time; while it is null, taps do nothing.
            if (mListener != null) mListener.onItemClick(item);
        }

        /**
         * Popola la riga con l'icona del servizio, lo stato on/off (nascosto se non c'è
         * un listener) e il nome del servizio.
         */
        public void setData(BottomSheetItemWithIconResource item) {

            this.item = item;


            try {
                // An unknown icon id is printed and skipped, so the name and toggle are still
                // bound.
                this.icn_services.setImageResource(item.getIconResource());
            }
            catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            // The toggle is hidden while there is no listener and shown again once one is set.
            if(mListener == null) {
                this.icn_radio_on_off.setVisibility(View.GONE);
            }
            else {
                this.icn_radio_on_off.setVisibility(View.VISIBLE);

                // The flag picks the background drawable: true shows radio_on and false shows
                // radio_off.
                if (item.getFlagOnOff()) {
                    this.icn_radio_on_off.setBackgroundResource(R.drawable.radio_on);
                }
                else {
                    this.icn_radio_on_off.setBackgroundResource(R.drawable.radio_off);
                }
            }
            this.txtNomeServizio.setText(item.getTitle());



        }

    }


    public interface ItemListener {
        void onItemClick(BottomSheetItemWithIconResource item);
    }
}
