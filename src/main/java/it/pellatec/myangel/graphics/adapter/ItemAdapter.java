/*
 * Binds bottom-sheet items to row_targa rows that show a title and a subtitle, and forwards row
 * taps to an ItemListener. Each ViewHolder sets its click handler once, in its constructor, and
 * keeps the item it was last bound to, so a tap reports the current item. Binding passes from
 * onBindViewHolder to the holder's setData and then to the adapter's public setData(item, holder),
 * which fills the texts and hides the photo.
 */
package it.pellatec.myangel.graphics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.imageview.CircularImageView;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithSubtitleAndIconName;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    private final Context context;
    /**
     * The list is only read. The wildcard lets callers pass lists of any subtype.
     */
    private List<? extends BottomSheetItemWithSubtitleAndIconName> mItems;
    private ItemListener mListener;


    public ItemAdapter(List<? extends BottomSheetItemWithSubtitleAndIconName> items, ItemListener listener, Context context) {
        mItems = items;
        mListener = listener;
        this.context = context;
    }

    public void setListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This local shadows the field: rows are inflated with the parent's context, while
        // getContext returns the context passed to the constructor.
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        View postView = inflater.inflate(R.layout.row_targa, parent, false);

        ViewHolder viewHolder = new ViewHolder(postView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BottomSheetItemWithSubtitleAndIconName item = mItems.get(position);
        holder.setData(item);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BottomSheetItemWithSubtitleAndIconName item;

        public TextView testoAlto;
        public TextView testoBasso;
        public CircularImageView auto_photo;


        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            auto_photo = (CircularImageView) itemView.findViewById(R.id.auto_photo);
            // The adapter's setData hides this view on every bind, so the placeholder appears only
            // if setData is overridden to show it.
            auto_photo.setImageResource(R.drawable.ic_utente_place_holder);

            testoAlto = (TextView) itemView.findViewById(R.id.testoAlto);
            testoBasso = (TextView) itemView.findViewById(R.id.testoBasso);

        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time, so setListener also affects rows that already
            // exist. With no listener, taps are ignored.
            if (mListener != null) mListener.onItemClick(item);
        }

        void setData(BottomSheetItemWithSubtitleAndIconName item) {

            // The item must be stored before delegating so that onClick reports the item shown in
            // this row.
            this.item = item;

            ItemAdapter.this.setData(item, this);

        }

    }

    /**
     * Public and non-final, so a subclass can override it to change how a row is filled;
     * ViewHolder.setData calls it on every bind.
     */
    public void setData(BottomSheetItemWithSubtitleAndIconName item, ViewHolder holder) {

        holder.auto_photo.setVisibility(View.GONE);

        holder.testoAlto.setText(item.getTitle());

        holder.testoBasso.setText(item.getSubTitle());
    }


    public interface ItemListener {
        void onItemClick(BottomSheetItemWithSubtitleAndIconName item);
    }

    public Context getContext() {

        return context;
    }
}
