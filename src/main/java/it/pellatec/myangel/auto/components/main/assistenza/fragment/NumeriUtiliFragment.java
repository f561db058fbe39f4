/*
 * Lists phone numbers in a RecyclerView, one NumeriUtiliComponent row per entry of a static
 * description-to-number map. Each onCreateView rebuilds the row list from the map and gives it to
 * an AdapterNumeriUtili laid out by a LinearLayoutManager.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.CardNumeriUtili.AdapterNumeriUtili;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.CardNumeriUtili.NumeriUtiliComponent;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.permission.PermissionType;
import it.pellatec.myangel.utilities.permission.annotation.Permissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Permissions(PermissionType.CALL_PHONE)
public class NumeriUtiliFragment extends ContentFragment {

    /**
     * One map is shared by every instance of the class. The static block fills it once, when the
     * class loads. Keys are descriptions, so putting an existing description again replaces its
     * number. Any entry added later shows up the next time the view is built.
     */
    public static Map<String, String> numeriUtiliMap = new HashMap<>();
    private NumeriUtiliComponent ambulanza;
    private NumeriUtiliComponent carabinieri;
    private NumeriUtiliComponent polizia;
    private NumeriUtiliComponent vigiliDelFuoco;
    private NumeriUtiliComponent cciss;
    private NumeriUtiliComponent autostrade;
    private NumeriUtiliComponent infoTraffico;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<NumeriUtiliComponent> mDataset = new ArrayList<>();

    static {
        numeriUtiliMap.put("Numero unico emergenze", "112");
        numeriUtiliMap.put("Emergenza furto", "800000003");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assistenza_numeri_utili, container, false);

        initDataset();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_numeri_utili_recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter is built only after initDataset has filled mDataset, so it starts with one
        // row per map entry.
        mAdapter = new AdapterNumeriUtili(mDataset);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    private void initDataset() {
        // The view may be recreated, so rebuild the list from scratch
        mDataset.clear();
        // Rows follow HashMap iteration order, not the order of the put calls. Because i always
        // equals the current list size, add(i, component) appends.
        int i = 0;
        for (Map.Entry<String, String> elem : numeriUtiliMap.entrySet()) {
            NumeriUtiliComponent component = new NumeriUtiliComponent(getContext());
            component.setDescrizione(elem.getKey());
            component.setNumero(elem.getValue());
            mDataset.add(i, component);
            i++;
        }
    }

    /**
     * Sets a fixed title text and shows the back button.
     */
    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setTitleText("Numeri di emergenza");
        toolbar.showBackButton();
    }
}
