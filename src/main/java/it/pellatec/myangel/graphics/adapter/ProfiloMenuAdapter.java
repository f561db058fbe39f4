/*
 * ArrayAdapter that shows each ProfiloItemModel as an ItemArrowTextView with its description and
 * icon. getView builds rows in code and never inflates the tab_profilo_item layout passed to
 * super. Any exception while binding is printed, and the view is returned as it stands.
 */
package it.pellatec.myangel.graphics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.model.ProfiloItemModel;
import it.pellatec.myangel.graphics.textview.itemtextview.ItemArrowTextView;

import java.util.List;

public class ProfiloMenuAdapter extends ArrayAdapter<ProfiloItemModel> {

    public ProfiloMenuAdapter(Context context, List<ProfiloItemModel> lista) {
        super(context, R.layout.tab_profilo_item, lista);
    }

    public static class ViewHolder {
        private TextView descrizione;
        private ImageView icona;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            ProfiloItemModel profiloItemModel = getItem(position);

            ItemArrowTextView itemArrowTextView;

            if (convertView == null) {
                itemArrowTextView = new ItemArrowTextView(getContext());
                convertView = itemArrowTextView;
                // The arrow is turned on only when the view is created; recycled views keep it.
                itemArrowTextView.showArrow();
            } else {
                // The cast relies on every recycled view having come from this method.
                itemArrowTextView = (ItemArrowTextView) convertView;
            }

            itemArrowTextView.setText(profiloItemModel.getDescrizione());
            itemArrowTextView.setIcon(profiloItemModel.getIcona());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
