/*
 * Shows a list of ImpostazioniItem settings rows. Each row has a title and, depending on the
 * item's action type, a navigation arrow, an on/off switch button, or neither.
 */
package it.pellatec.myangel.auto.core.component.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.model.ImpostazioniItem;

import java.util.List;

public class ImpostazioniAdapter extends RecyclerView.Adapter<ImpostazioniAdapter.MyViewHolder> {

    /**
     * The list passed in is kept by reference and not copied here; it is read on every bind and
     * every count.
     */
    private List<ImpostazioniItem> moviesList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public Button switch_on_off;
        public ImageView arrow;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            switch_on_off = (Button) view.findViewById(R.id.switch_on_off);
            arrow = (ImageView) view.findViewById(R.id.arrow);
        }
    }

    public ImpostazioniAdapter(List<ImpostazioniItem> moviesList) {
        this.moviesList = moviesList;
    }

    @Override
    public ImpostazioniAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_impostazioni, parent, false);

        return new ImpostazioniAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImpostazioniAdapter.MyViewHolder holder, int position) {
        ImpostazioniItem movie = moviesList.get(position);
        holder.title.setText(movie.getTitle());
        // Type 0 shows only the arrow, type 1 only the switch, and type 2 neither. Any other value
        // changes no visibility, so a recycled holder keeps whatever its previous row set.
        switch (movie.getActionType()) {
            case 0:
                holder.arrow.setVisibility(View.VISIBLE);
                holder.switch_on_off.setVisibility(View.GONE);
                break;
            case 1:
                holder.arrow.setVisibility(View.GONE);
                holder.switch_on_off.setVisibility(View.VISIBLE);
                // A default value of 0 draws the switch off; any other value, such as 1, draws it
                // on.
                holder.switch_on_off.setBackgroundResource(movie.getValueDefault() == 0
                        ? R.drawable.ic_switch_off
                        : R.drawable.ic_switch_on);
                break;
            case 2:
                holder.arrow.setVisibility(View.GONE);
                holder.switch_on_off.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
