/*
 * Agency version of the map search screen. It sets the items to load to AGENZIE, the detail screen
 * to AgenziaDetailFragment and the marker icon to the green one, and it supplies the adapter for
 * the search list. That adapter is built over the parent's listForMap, so the rows show whatever
 * that list holds when they are drawn.
 */
package it.pellatec.myangel.auto.components.carrage.agenzie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.pellatec.myangel.api.executor.TrovaCarrAgeListExecutor;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.carrage.CarrAgeMapFragment;
import it.pellatec.myangel.auto.components.carrage.carrozzerie.TrovaACMapMarkerItemBean;

import java.util.List;

public class TrovaAgenzieContentFragment extends CarrAgeMapFragment {

    @Override
    protected Class<? extends Fragment> getDetailFragment() {
        return AgenziaDetailFragment.class;
    }

    @Override
    protected TrovaCarrAgeListExecutor.CarrAgeType getCarrAgeType() {
        return TrovaCarrAgeListExecutor.CarrAgeType.AGENZIE;
    }

    @Override
    protected ListAdapter newInstanceSearchAdapter() {
        return new AgenziaSearchItemAdapter(getContext(), listForMap);
    }

    @Override
    public int getDefaultMarkerIcon() {
        return R.drawable.ic_marker_green_small_png;
    }

    private class AgenziaSearchItemAdapter extends ArrayAdapter<TrovaACMapMarkerItemBean> {

        public AgenziaSearchItemAdapter(Context context, List<TrovaACMapMarkerItemBean> listForMap) {
            // A resource id of 0 is passed because getView inflates its own row layout and never
            // uses the ArrayAdapter default.
            super(context, 0, listForMap);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AgenziaViewHolder holder;
            // Rows are recycled. A row is inflated and its holder created only when convertView is
            // null, and the agent icon is set once at that point because every row shows the same
            // one. Reused rows get their holder back from the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.agenzia_search_adapter_item_layout, null);
                holder = new AgenziaViewHolder(convertView);
                holder.imageView.setImageResource(R.drawable.ic_user_agente);
                convertView.setTag(holder);
            } else
                holder = (AgenziaViewHolder) convertView.getTag();

            // Title and full address are set on every call, for new and recycled rows alike, so a
            // reused row never keeps the previous item's text.
            TrovaACMapMarkerItemBean item = getItem(position);
            holder.textViewTitle.setText(item.getTitleLabel());
            holder.textViewDescr.setText(item.getAddressComplete());

            return convertView;
        }

        private class AgenziaViewHolder {

            private final ImageView imageView;
            private final TextView textViewTitle;
            private final TextView textViewDescr;

            public AgenziaViewHolder(View view) {
                imageView = view.findViewById(R.id.agenzia_search_item_imageView);
                textViewTitle = view.findViewById(R.id.agenzia_search_item_title_textView);
                textViewDescr = view.findViewById(R.id.agenzia_search_item_descr_textView);
            }
        }
    }

}
