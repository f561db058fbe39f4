/*
 * Shows a list of CardUtenteRiconosciuto objects as RecyclerView rows inflated from the
 * registration card layout. Each row shows the policy number, car model, policy expiry, plate and
 * policy status. Only the first row shows the top view. The ViewHolder looks up the row's child
 * views once when the row is created, and onBindViewHolder then only copies the card's strings
 * into them. The adapter keeps the caller's list itself, not a copy.
 */
package it.pellatec.myangel.auto.components.registrazione.CardUtenteRiconosciuto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.auto.R;

import java.util.List;

/**
 * Adapter per la lista di utenti riconosciuti
 */

public class AdapterUtenteRiconosciuto extends RecyclerView.Adapter<AdapterUtenteRiconosciuto.ViewHolder> {
    /**
     * Both getItemCount and onBindViewHolder read this list directly, so it must not be null.
     */
    private List<CardUtenteRiconosciuto> mDataset;

    public AdapterUtenteRiconosciuto(List<CardUtenteRiconosciuto> mDataset) {
        this.mDataset = mDataset;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params, while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.registrazione_card_riconoscimento_cliente, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CardUtenteRiconosciuto card = mDataset.get(position);
        // Recycled holders keep the visibility from their last bind, so both branches are needed.
        // For example, a holder first bound at row 0 and later reused for row 3 is set back to
        // INVISIBLE here.
        if(position == 0)
            holder.viewAlta.setVisibility(View.VISIBLE);
        else
            holder.viewAlta.setVisibility(View.INVISIBLE);
        holder.numeroPolizza.setText(card.getNumeroPolizza());
        holder.modeloAuto.setText(card.getModelloAuto());
        holder.scadenzaPolizza.setText(card.getScadenzaPolizza());
        holder.autoTarga.setText(card.getAutoTarga());
        holder.statoPolizza.setText(card.getStatoPolizza());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView numeroPolizza;
        TextView modeloAuto;
        TextView scadenzaPolizza;
        TextView autoTarga;
        TextView statoPolizza;
        View viewAlta;
        View viewBassa;

        public ViewHolder(View itemView) {
            super(itemView);
            numeroPolizza = itemView.findViewById(R.id.id_reg_card_numero_polizza);
            modeloAuto = itemView.findViewById(R.id.id_reg_card_modello_auto);
            scadenzaPolizza = itemView.findViewById(R.id.id_reg_card_scadenza_polizza);
            autoTarga = itemView.findViewById(R.id.id_reg_card_targa);
            statoPolizza = itemView.findViewById(R.id.id_reg_card_stato);
            viewAlta = itemView.findViewById(R.id.idViewAlta);
            // Starts the top view hidden; onBindViewHolder sets its visibility again on every bind
            // anyway.
            viewAlta.setVisibility(View.INVISIBLE);
            viewBassa = itemView.findViewById(R.id.idViewBAsso);
        }
    }
}
