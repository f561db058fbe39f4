/*
 * Passes the context and item list straight to ProfiloMenuAdapter and returns its row views
 * unchanged, adding no behaviour of its own.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import it.pellatec.myangel.graphics.adapter.ProfiloMenuAdapter;
import it.pellatec.myangel.graphics.model.ProfiloItemModel;

import java.util.ArrayList;

public class PswDimenticataMenuAdapter extends ProfiloMenuAdapter
{

    public PswDimenticataMenuAdapter(Context context, ArrayList<ProfiloItemModel> users)
    {
        super(context, users);
    }

    /**
     * Delegates to the parent's getView with the same position and recycled view and returns the
     * result as is.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View inflatedView = super.getView(position, convertView, parent);

        return inflatedView;
    }
}
