/*
 * Shows one tab of the user's vehicle list in a RecyclerView, choosing either the user's own
 * vehicles or those shared with them according to the tabType argument set in newInstance and read
 * back in onCreate. onCreateView builds the list and its tap handler, and shows the add-vehicle
 * controls only on the LE_MIE_AUTO tab. Each onResume calls init, which reloads the list from the
 * session user and attaches a new AdapterCardAutoTarga, so changes made on the detail or insert
 * screens show on return. A tap looks up the vehicle in mDataset by position and opens the
 * shared-vehicle or own-vehicle detail screen in a ContentActivity.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.adapter.AdapterCardAutoTarga;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.recyclerview.RecyclerItemClickListener;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

public class TabListaAutoFragment extends ContentFragment
{

    /**
     * Holds the vehicles currently shown; init clears and refills this same instance, and the tap
     * handler indexes into it by adapter position, so it must keep the order it was handed to the
     * adapter in.
     */
    private final ArraySetList<AutoModel> mDataset = new ArraySetList<AutoModel>();
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ImageView btnAddAuto;
    /**
     * Defaults to empty, which matches neither constant, so a fragment created without arguments
     * behaves as the shared-with-me tab.
     */
    private String tabType = "";
    private Button btnAutoRiconosciuta;

    /**
     * Tab type values compared case-insensitively against tabType; only LE_MIE_AUTO is ever
     * tested, so any other value is handled as the shared tab.
     */
    public static final String LE_MIE_AUTO = "I miei veicoli";
    public static final String CONDIVISE_CON_ME = "Condivise con me";

    public TabListaAutoFragment()
    {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            tabType = args.getString("tabType");
        }
    }

    /**
     * Stores tabType in the argument bundle so onCreate can read it back, including when the
     * system recreates the fragment from its arguments.
     */
    public static final TabListaAutoFragment newInstance(String tabType)
    {

        TabListaAutoFragment f = new TabListaAutoFragment();

        Bundle bundle = new Bundle(1);
        bundle.putString("tabType", tabType);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    { //onCreateView takes the place of onCreate of  activity
        View view = inflater.inflate(R.layout.tab_lista_auto, container, false);
        btnAddAuto = (ImageView) view.findViewById(R.id.id_iv_add_auto_lista_auto_profilo);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewListaAutoProfilo);

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        TextView txtAggiungiAuto = (TextView) view.findViewById(R.id.txtAggiungiAuto);
        txtAggiungiAuto.setTypeface(Typeface.DEFAULT_BOLD);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener()
        {

            @Override
            public void onItemClick(View view, int position)
            {
                // The position comes from the touch listener on mRecyclerView and matches mDataset
                // because the adapter built in init was given this list.
                AutoModel autoModel = mDataset.get(position);

                logger.debug("Click su " + autoModel.getTarga() + " " + autoModel.getMarca() + " " + autoModel.getModello());

                Utente utente = MyAngelApiService.getUser(getContext());

                // Vehicles for which the session user's myVehicleIsSharedByUser check is true open
                // DettaglioAutoCondivisaFragment; all others open DettaglioAutoPropriaFragment,
                // which also receives PageOrigin.LISTA_AUTO.
                boolean isAutoCondivisa = utente.myVehicleIsSharedByUser(autoModel);

                if (isAutoCondivisa)
                {
                    Intent intent = ContentActivity.getIntent(getContext(), DettaglioAutoCondivisaFragment.class);
                    logger.debug("Sto passando:" + autoModel.getTarga() + " " + autoModel.getMarca() + " " + autoModel.getModello());

                    // The vehicle travels under the AutoModel class name as key; the Parcelable
                    // cast is needed because putExtra picks its overload from the static type.
                    intent.putExtra(AutoModel.class.getName(), (Parcelable) autoModel);
                    startActivityForResult(intent, 0);
                }
                else
                {
                    Intent intent = ContentActivity.getIntent(getContext(), DettaglioAutoPropriaFragment.class);

                    logger.debug("Sto passando:" + autoModel.getTarga() + " " + autoModel.getMarca() + " " + autoModel.getModello());

                    intent.putExtra(AutoModel.class.getName(), (Parcelable) autoModel);
                    intent.putExtra(DettaglioAutoPropriaFragment.PageOrigin.class.getName(), DettaglioAutoPropriaFragment.PageOrigin.LISTA_AUTO);

                    startActivityForResult(intent, 0);
                }

            }

            @Override
            public void onLongItemClick(View view, int position)
            {
            }
        }));

        // Only the own-vehicles tab gets a working add button; on any other tab the label and
        // button are removed from the layout with GONE.
        if (tabType.equalsIgnoreCase(LE_MIE_AUTO))
        {
            btnAddAuto.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TagManager.log(getContext(), TagConstants.PROFILO_LISTAAUTO_AGGIUNGI);
                    Intent intent = ContentActivity.getIntent(getContext(), InserisciTargaFragment.class);
                    startActivity(intent);
                }
            });
        }
        else
        {
            txtAggiungiAuto.setVisibility(View.GONE);
            btnAddAuto.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        init();
    }

    /**
     * Runs on every onResume, after onCreateView has set mRecyclerView; it rebuilds mDataset from
     * the session user and replaces the adapter instead of notifying the old one.
     */
    private void init()
    {
        /* Peschiamo l'utente dalla Sessione      */
        Utente utente = MyAngelApiService.getUser(getContext());

        // Clearing first stops repeated resumes from appending the same vehicles again.
        mDataset.clear();

        /* Dalla lista di auto dell'utente        */
        /* scegluiamo quale mostrare in base      */
        /* al tipo di tab fornito dal fragment    */
        if (tabType.equalsIgnoreCase(LE_MIE_AUTO))
        {
            mDataset.addAll(utente.getAutoList());
        }
        else
        {
            mDataset.addAll(utente.getAutoListCondiviseConMe());
        }

        mAdapter = new AdapterCardAutoTarga(mDataset);
        mRecyclerView.setAdapter(mAdapter);
    }

}
