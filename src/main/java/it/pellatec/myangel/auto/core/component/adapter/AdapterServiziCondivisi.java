package it.pellatec.myangel.auto.core.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.model.CardServiceModel;

import java.util.List;

/**
 * Lists shared services. Accepted entries show name, acceptance date and a profile icon. Pending
 * ones show the share code, a two-letter badge and a pending icon.
 */
public class AdapterServiziCondivisi extends RecyclerView.Adapter<AdapterServiziCondivisi.ViewHolder> {

    private List<CardServiceModel> mDataset = null;
    private Context context;

    public AdapterServiziCondivisi(List<CardServiceModel> myDataset) {
        mDataset = myDataset;
    }

    public AdapterServiziCondivisi(List<CardServiceModel> myDataset, Boolean reverse) {
        mDataset = myDataset;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cvCardTargaAuto;
        TextView txtCognomeNome;
        TextView txtData;
        ImageView service_photo;
        ImageView id_im_card_is_condiviso;
        TextView txtCicleLetter;

        public ViewHolder(View v) {
            super(v);
            cvCardTargaAuto = v.findViewById(R.id.cv);
            txtCognomeNome = v.findViewById(R.id.txtCognomeNome);
            txtData = v.findViewById(R.id.txtData);
            service_photo = v.findViewById(R.id.service_photo);
            id_im_card_is_condiviso = v.findViewById(R.id.id_im_card_is_condiviso);
            txtCicleLetter = v.findViewById(R.id.txtCicleLetter);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdapterServiziCondivisi.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_service_condiviso, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CardServiceModel am = mDataset.get(position);

        // Both branches set the photo and badge visibility because
        // holders are recycled between accepted and pending rows.
        if (am.getCondiviso()) {

            holder.txtCognomeNome.setText(am.getNome() + " " + am.getCognome());
            holder.txtData.setText("[accettato il " + am.getData() + "]");

            holder.service_photo.setImageResource(R.drawable.bordo_rotondo_primary);
            holder.service_photo.setVisibility(View.VISIBLE);
            holder.txtCicleLetter.setVisibility(View.GONE);
            holder.service_photo.setImageResource(R.drawable.ic_tabbar_profilo_icon_active);

            holder.id_im_card_is_condiviso.setImageResource(R.drawable.icn_condivisione_ok);
        } else {
            // Shows null text when there is no share code.
            holder.txtCognomeNome.setText(am.getCodiceCondivisione() != null
                    ? am.getCodiceCondivisione().getCodice()
                    : null);
            // Only codes longer than 2 characters get a date and a badge made from their first two
            // characters, e.g. "AB123" gives "AB". Otherwise txtData is cleared and the badge and the
            // photo are hidden.
            if (am.getCodiceCondivisione() != null
                    && am.getCodiceCondivisione().getCodice().length() > 2) {
                String letter = am.getCodiceCondivisione().getCodice().substring(0, 2);
                holder.txtData.setText("[condiviso il " + am.getData() + "]");
                holder.txtCicleLetter.setText(letter);
                holder.txtCicleLetter.setVisibility(View.VISIBLE);
                holder.service_photo.setVisibility(View.GONE);
            } else {
                holder.txtData.setText(null);
                holder.txtCicleLetter.setText(null);
                holder.txtCicleLetter.setVisibility(View.GONE);
                holder.service_photo.setVisibility(View.GONE);
            }

            // The pending icon is set whether or not a code is present.
            holder.id_im_card_is_condiviso.setImageResource(R.drawable.icn_condivisione_pending);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
