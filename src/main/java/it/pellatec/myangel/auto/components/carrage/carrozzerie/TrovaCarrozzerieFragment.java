/*
 * Specializes the shared map screen for body shops: the overrides choose the CARROZZERIE list
 * type, the detail fragment class and the search adapter. The inner adapter turns each
 * TrovaACMapMarkerItemBean of listForMap into a row showing the default marker icon, the item's
 * title and its complete address.
 */
package it.pellatec.myangel.auto.components.carrage.carrozzerie;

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
import it.pellatec.myangel.auto.components.carrage.agenzie.AgenziaDetailFragment;

import java.util.List;

/**
 * Body-shop variant of the map: it loads the CARROZZERIE list and opens the detail screen of the
 * selected body shop, with its contacts.
 */
public class TrovaCarrozzerieFragment extends CarrAgeMapFragment {

    @Override
    protected TrovaCarrAgeListExecutor.CarrAgeType getCarrAgeType() {
        return TrovaCarrAgeListExecutor.CarrAgeType.CARROZZERIE;
    }

    @Override
    protected Class<? extends Fragment> getDetailFragment() {
        // Reuses the agency detail fragment for body shops as well.
        return AgenziaDetailFragment.class;
    }

    @Override
    protected ListAdapter newInstanceSearchAdapter() {
        // Passes listForMap itself, so the adapter works on the same list object the map holds.
        return new CarrozzeriaSearchItemAdapter(getContext(), listForMap);
    }

    private class CarrozzeriaSearchItemAdapter extends ArrayAdapter<TrovaACMapMarkerItemBean> {

        CarrozzeriaSearchItemAdapter(Context context, List<TrovaACMapMarkerItemBean> list) {
            // Resource id 0 because getView inflates its own layout instead of using the adapter's
            // default text view.
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The icon is set only when a row is first inflated, since it is the same for every
            // item; a recycled row keeps it.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.agenzia_search_adapter_item_layout, parent, false);
                ((ImageView) convertView.findViewById(R.id.agenzia_search_item_imageView)).setImageResource(getDefaultMarkerIcon());
            }
            TrovaACMapMarkerItemBean item = getItem(position);
            ((TextView) convertView.findViewById(R.id.agenzia_search_item_title_textView)).setText(item.getTitleLabel());
            ((TextView) convertView.findViewById(R.id.agenzia_search_item_descr_textView)).setText(item.getAddressComplete());
            return convertView;
        }
    }
}
