/*
 * Binds a list of vehicles to cards showing the plate split by spaces, a vehicle image from
 * VehicleUtils and a marker visible only for vehicles the session user has shared.
 * onCreateViewHolder inflates the card layout and captures the parent's Context, which
 * onBindViewHolder then uses for the image lookup and the session user, so binding relies on a
 * holder having been created first.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment.adapter;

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
import it.pellatec.myangel.auto.core.utils.VehicleUtils;

import java.util.List;

public class CardListaAutoTabProfiloAdapter extends RecyclerView.Adapter<CardListaAutoTabProfiloAdapter.ViewHolder>
{
    /**
     * The caller's list is kept by reference, so later changes to it appear once the adapter is
     * notified.
     */
    private List<AutoModel> mDataset;
    private Context context;

    
    public static class ViewHolder
            extends
            RecyclerView.ViewHolder
    {
        TextView autoTarga;
        ImageView autoPhoto;
        ImageView isCondiviso;
        CardView cvListaAutoProfilo;

        public ViewHolder(final View v)
        {
            super(v);
            autoTarga = (TextView) itemView.findViewById(R.id.id_tv_profilo_lista_auto_targa);
            autoPhoto = (ImageView) itemView.findViewById(R.id.id_civ_profilo_lista_auto_photo);
            isCondiviso = (ImageView) itemView.findViewById(R.id.id_civ_profilo_lista_auto_is_codiviso);
        }
    }

    public CardListaAutoTabProfiloAdapter(final List<AutoModel> inputList)
    {
        super();
        mDataset = inputList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recyclerview_lista_auto_profilo, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        AutoModel autoModel = mDataset.get(position);

        // Needs a plate of at least seven characters, otherwise substring throws; for example
        // "AB123CD" becomes "AB 123 CD", and anything after the seventh character is dropped.
        String targaFormattata = autoModel.getTarga().substring(0, 2) + " " + autoModel.getTarga().substring(2, 5) + " " + autoModel.getTarga().substring(5, 7);
        holder.autoTarga.setText(targaFormattata);

        holder.autoPhoto.setImageBitmap(VehicleUtils.getImgAuto(autoModel.getTarga(), context));

        Utente utente = MyAngelApiService.getUser(context);
        
        // INVISIBLE keeps the marker's space in the card layout; the else branch is needed because
        // a recycled holder may still show the marker from a previous vehicle.
        if (utente.myVehicleIsShared(autoModel))
        {
            holder.isCondiviso.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.isCondiviso.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount()
    {
        return mDataset.size();
    }
}
