/*
 * Binds AutoModel vehicles to rows that are each a VehicleImagePlateComponent built in code, with
 * no layout inflation. The user is loaded once in the constructor and reused on every bind to set
 * the shared flag on each component.
 */
package it.pellatec.myangel.auto.core.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.CircularTextViewVeicolo;
import it.pellatec.myangel.auto.core.component.auto.VehicleImagePlateComponent;

import java.util.List;

public class PlateImageRecyclerViewAdapter extends RecyclerView.Adapter<PlateImageRecyclerViewAdapter.PlateViewHolder> {

    private final Context context;
    private final List<AutoModel> autoModels;
    /**
     * Read only once, so every row reflects the user as it was when the adapter was built; may be
     * null.
     */
    private final Utente utente;

    public PlateImageRecyclerViewAdapter(Context context, List<AutoModel> myDataset) {
        this.context = context;
        autoModels = myDataset;
        utente = MyAngelApiService.getUser(context);
    }

    @Override
    public PlateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlateViewHolder(new VehicleImagePlateComponent(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(PlateViewHolder holder, int position) {
        // The holder's itemView is the component created in onCreateViewHolder, which makes the
        // casts below hold. The shared flag is false whenever there is no user.
        AutoModel model = autoModels.get(position);
        ((VehicleImagePlateComponent) holder.itemView).init(model);
        ((VehicleImagePlateComponent) holder.itemView)
                .setShared(utente != null && utente.myVehicleIsShared(model));
    }

    @Override
    public int getItemCount() {
        return autoModels.size();
    }

    /**
     * Looks up the component's child views by their IDs when the holder is created.
     */
    static class PlateViewHolder extends RecyclerView.ViewHolder {

        private TextView autoTarga;
        private ImageView autoPhoto;
        private final CircularTextViewVeicolo autoPhotoPlaceholder;
        private ImageView isCondiviso;

        PlateViewHolder(View view) {
            super(view);
            autoTarga = (TextView) view.findViewById(R.id.id_tv_profilo_lista_auto_targa);
            autoPhoto = (ImageView) view.findViewById(R.id.id_civ_profilo_lista_auto_photo);
            autoPhotoPlaceholder =
                    (CircularTextViewVeicolo) view.findViewById(R.id.id_civ_profilo_lista_auto_placeholder);
            isCondiviso =
                    (ImageView) view.findViewById(R.id.id_civ_profilo_lista_auto_is_codiviso);
        }
    }
}
