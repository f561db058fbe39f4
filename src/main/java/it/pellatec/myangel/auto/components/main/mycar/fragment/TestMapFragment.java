/*
 * Supplies the map screen that TestFragment opens full-screen: it inflates the map layout, gives
 * MyAngelAutoMapFragment R.id.map as the map fragment id, and sets the toolbar title after the
 * parent's toolbar setup has run.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.maps.MyAngelAutoMapFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;

public class TestMapFragment extends MyAngelAutoMapFragment
{
    @Override
    protected int getIdMapFragment()
    {
        return R.id.map;
    }

    @Override
    public View onCreateViewMapFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.mya_map_fragment_layout,container,false);
        return view;
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar)
    {
        super.initToolbar(toolbar);
        toolbar.setTitle("Test Maps");
    }
}
