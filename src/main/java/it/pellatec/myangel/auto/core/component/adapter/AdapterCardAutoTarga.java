/*
 * Binds a list of AutoModel vehicles to RecyclerView cards that show the plate, the brand with a
 * shortened model name, a vehicle image and a shared badge. onCreateViewHolder inflates a row and
 * stores the parent's Context in a field. onBindViewHolder later passes that Context to
 * MyAngelApiService.getUser to decide the badge for each row.
 */
package it.pellatec.myangel.auto.core.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.auto.VehicleImageComponent;
import it.pellatec.myangel.utilities.util.DisplayUtils;

import java.util.List;

public class AdapterCardAutoTarga extends RecyclerView.Adapter<AdapterCardAutoTarga.ViewHolder> {

    private List<AutoModel> mDataset;
    /**
     * Set in onCreateViewHolder; RecyclerView creates a holder before binding it, so the field is
     * filled by the time onBindViewHolder reads it.
     */
    private Context context;

    public AdapterCardAutoTarga(List<AutoModel> myDataset) {
        mDataset = myDataset;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final CardView cvCardTargaAuto;
        private final TextView autoName;
        private final TextView autoTarga;
        private final VehicleImageComponent autoPhoto;
        private final ImageView isCondiviso;

        public ViewHolder(View v) {
            super(v);
            cvCardTargaAuto = (CardView) v.findViewById(R.id.cv);
            autoName = (TextView) v.findViewById(R.id.testoAlto);
            autoTarga = (TextView) v.findViewById(R.id.testoBasso);
            autoPhoto = (VehicleImageComponent) v.findViewById(R.id.auto_photo);
            isCondiviso = v.findViewById(R.id.id_im_card_is_condiviso);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdapterCardAutoTarga.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_targa_lista_auto, parent, false);
        AdapterCardAutoTarga.ViewHolder vh = new AdapterCardAutoTarga.ViewHolder(view);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AutoModel am = mDataset.get(position);
        String modelName = am.getModello();
        // Model names over 20 characters are cut to their first 20 plus "...", so a 25-character
        // name becomes 23 characters; names of 20 or fewer are kept whole.
        if (am.getModello().length() > 20) {
            modelName = modelName.substring(0, 20) + "...";
        }
        // The upper text view holds the plate, and the lower one holds the brand, a space and the
        // possibly shortened model.
        holder.autoName.setText(am.getTarga());
        holder.autoTarga.setText(new StringBuilder(am.getMarca()).append(" ").append(modelName));

        holder.autoPhoto.init(am);
        // The image size is computed by DisplayUtils from 40 dp using the view's own resources, so
        // it is set again on every bind.
        holder.autoPhoto.setPhotoSize(DisplayUtils.getPxSizeByDp(holder.autoPhoto.getResources(), 40));

        //se l'utente ha condiviso l'auto imposto il layout condiviso
        Utente utente = MyAngelApiService.getUser(context);

        // Every branch sets the badge visibility, because a recycled holder may still show the
        // badge of a previous row; with no user the badge is hidden.
        if (utente != null) {
            if (utente.myVehicleIsShared(am)) {
                holder.isCondiviso.setVisibility(View.VISIBLE);
            } else {
                holder.isCondiviso.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.isCondiviso.setVisibility(View.INVISIBLE);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
