/*
 * Builds the profile screen for a logged-in user: name, saved profile picture, a horizontal list
 * of owned and shared vehicles, and a menu of profile actions, each opening a ContentActivity that
 * hosts the chosen fragment. onCreate reads the user from MyAngelApiService and onCreateView wires
 * views and listeners. onResume closes the host activity when no user was found, sets up the
 * toolbar, loads the image and starts an asynchronous refresh; its success callback re-reads the
 * user and replaces the recycler adapter. The utente field is shared state set in onCreate and
 * overwritten during the refresh. mDatasetListAuto backs both the adapter and the vehicle click
 * lookup.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.model.GlobalSingleton;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.GetDatiBeneServicesResponse;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.condivisione.InserisciCodiceCondivisione;
import it.pellatec.myangel.auto.components.main.settings.SettingsFragment;
import it.pellatec.myangel.auto.components.registrazione.RegistrazionePrivatoOrAziendaFragment;
import it.pellatec.myangel.auto.core.component.adapter.PlateImageRecyclerViewAdapter;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.auto.core.service.ImageService;
import it.pellatec.myangel.graphics.adapter.ProfiloMenuAdapter;
import it.pellatec.myangel.graphics.model.ProfiloItemModel;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.util.ImagesUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileLoggedFragment extends ChoiceVehicleTypeFragment {

    /**
     * These strings are both the menu item descriptions and the switch keys in the menu click
     * listener; an item triggers an action only if its description equals one of them exactly.
     */
    public static final String AGGIORNA_PROFILO = "Aggiorna Profilo";
    public static final String CODICE_CONDIVISIONE = "Codice Condivisione";
    private ViewGroup view;
    private TextView nomeUtente;
    private TextView listaAuto;
    private Utente utente;
    private Bitmap bitmapFotoProfilo;
    private ImageView immagineProfilo;
    private ImageView immagineDefaultProfilo;
    private ImageView addAuto;
    private Button aggiungiAuto;
    /**
     * Filled by initMenuProfilo before onCreateView hands it to the ProfiloMenuAdapter.
     */
    private ArrayList<ProfiloItemModel> mDatasetMenuProfilo = new ArrayList<>();
    private String nomeFileImmagineProfilo = "";
    /**
     * Empty registration data created in onCreate and passed as an extra to the add-vehicle and
     * update-profile screens.
     */
    private DatiRegistrazione datiRegistrazione;


    private CustomRecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Assigned only in the refreshAuto success callback, so it is null until the first refresh
     * completes, while item clicks index into it.
     */
    private List<AutoModel>mDatasetListAuto;
    private GlobalSingleton globalSingleton;
    public ProfileLoggedFragment(){
        this.globalSingleton = GlobalSingleton.getInstance();
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Finishing the activity does not return from this method, so the toolbar setup and the
        // loads below still run.
        if(utente==null)
            getActivity().finish();
        // The cast throws when the host is not a MainActivity; the toolbar is then left as it is.
        try{
            MyAngelToolbar toolbar = ((MainActivity)getActivity()).toolbar;
            if (toolbar != null)
            {
                initToolbar(toolbar);
            }
        } catch (ClassCastException e){
            // nothing to do
        }
        loadImmagineProfilo();
        refreshAuto();

    }

    /**
     * Aggiorna i dati social e la lista delle auto mostrata nel profilo.
     */
    private void refreshAuto() {
        // The result arrives asynchronously; onError leaves the current list, adapter and
        // visibility unchanged.
        MyAngelApiService.refreshSocialData(getContext(), "MyAngelAuto", new MyAngelApiService.OnGetSocialDataServiceExecutor() {
            @Override
            public void onSuccess(GetDatiBeneServicesResponse response) {
                // The list is rebuilt from the stored user, not read from the response object.
                mDatasetListAuto = getCardListaAutoTabProfilo();
                // An empty list shows the add image and button and hides the recycler; a non-empty
                // list does the reverse.
                if (mDatasetListAuto.size() == 0) {
                    addAuto.setVisibility(View.VISIBLE);
                    aggiungiAuto.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    aggiungiAuto.setVisibility(View.GONE);
                    addAuto.setVisibility(View.GONE);
                }
                // A new adapter is built on the same list the item click listener reads, so
                // clicked positions refer to the displayed entries.
                mAdapter = new PlateImageRecyclerViewAdapter(getContext(), mDatasetListAuto);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onError(MyAngelResponse response) {

            }
        });

    }

    /**
     * Caricamento dell'immagine del profilo salvata
     */
    private void loadImmagineProfilo() {
        // When no saved image exists, the default image keeps its visibility.
        Bitmap bm = ImageService.loadProfileImage(getContext());
        if(bm != null){
            immagineProfilo.setImageDrawable(new BitmapDrawable(getResources(), bm));
            immagineProfilo.setVisibility(View.VISIBLE);
            immagineDefaultProfilo.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; initMenuProfilo, setTvNomeUtente and onResume all check for that.
        utente = MyAngelApiService.getUser(getContext());
        datiRegistrazione = new DatiRegistrazione();
        if (utente!=null) {
            nomeFileImmagineProfilo = ImagesUtils.getProfileImagePathAuto(utente.getUserId());
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (ViewGroup) inflater.inflate(R.layout.profile_logged_layout, container, false);
        immagineProfilo = view.findViewById(R.id.id_img_foto_profilo_tab_prrofilo);
        nomeUtente = view.findViewById(R.id.id_tv_nomecliente_tabProfilo);

        aggiungiAuto = view.findViewById(R.id.id_profile_logged_tv_aggiungiauto);
        immagineDefaultProfilo = view.findViewById(R.id.id_img_foto_profilo_default);

        listaAuto = view.findViewById(R.id.id_tv_lista_auto_profilo);
        listaAuto.setTypeface(null, Typeface.BOLD);

        addAuto = view.findViewById(R.id.id_iv_add_auto_tab_profilo);
        // Opens InserisciTargaFragment with IS_FLOW_REGISTERED false and the empty registration
        // data; the header click and goOn build the same intent.
        addAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = ContentActivity.getIntent(getContext(), InserisciTargaFragment.class);
                intent.putExtra("IS_FLOW_REGISTERED", false);
                intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
                startActivity(intent);
            }
        });

        listaAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(), TagConstants.PROFILO_LISTAAUTO);

                Intent intent = ContentActivity.getIntent(getContext(), ListaAutoFragment.class);
                intent.putExtra("IS_FLOW_REGISTERED", false);
                startActivity(intent);
            }
        });

        // Must run before the ProfiloMenuAdapter below is created, and depends on utente already
        // being loaded in onCreate.
        initMenuProfilo();

        mRecyclerView = (CustomRecyclerView) view.findViewById(R.id.id_rv_lista_auto_tab_profilo);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The header is inflated without a parent; clicking it logs PROFILO_AGGIUNGIAUTO and
        // starts the add-vehicle flow.
        View headerAuto = LayoutInflater.from(getContext()).inflate(R.layout.header_item, null);
        mRecyclerView.addHeaderView(headerAuto);
        mRecyclerView.setOnHeaderClickListener(new CustomRecyclerView.OnHeaderClickListener() {
           @Override
           public void onHeaderClick(CustomRecyclerView parent, View view) {
               TagManager.log(getContext(), TagConstants.PROFILO_AGGIUNGIAUTO);
               Intent intent = ContentActivity.getIntent(getContext(), InserisciTargaFragment.class);
               intent.putExtra("IS_FLOW_REGISTERED", false);
               intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
               startActivity(intent);
           }
        });
        mRecyclerView.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(CustomRecyclerView parent, View view, int position) {
                AutoModel autoModel = mDatasetListAuto.get(position);

                // The user is read again from the service instead of the field. Shared vehicles
                // open DettaglioAutoCondivisaFragment; own vehicles open
                // DettaglioAutoPropriaFragment tagged with origin PROFILO. Both use request code
                // 0, so their results reach onActivityResult.
                Utente u = MyAngelApiService.getUser(getContext());

                //distingue auto condivisa da auto propria
                if (u.myVehicleIsSharedByUser(autoModel)) {
                    Intent intent = ContentActivity.getIntent(getContext(), DettaglioAutoCondivisaFragment.class);

                    logger.debug("Sto passando:" + autoModel.getTarga() + " " + autoModel.getMarca() + " " + autoModel.getModello());
                    logger.debug("Lista Followers:" + autoModel.getListaFollowers().size());
                    // The cast selects the Parcelable putExtra overload so the vehicle model can
                    // be passed in the intent.
                    intent.putExtra(AutoModel.class.getName(), (Parcelable) autoModel);
                    startActivityForResult(intent, 0);
                }
                else {
                    Intent intent = ContentActivity.getIntent(getContext(), DettaglioAutoPropriaFragment.class);
                    logger.debug("Sto passando:"+autoModel.getTarga()+" "+autoModel.getMarca()+" "+autoModel.getModello());
                    intent.putExtra(AutoModel.class.getName(), (Parcelable) autoModel);
                    intent.putExtra(DettaglioAutoPropriaFragment.PageOrigin.class.getName(), DettaglioAutoPropriaFragment.PageOrigin.PROFILO);
                    startActivityForResult(intent, 0);
                }
            }
        });

        ProfiloMenuAdapter adapterProfilo = new ProfiloMenuAdapter(getContext(), mDatasetMenuProfilo);
        ListView listView = (ListView) view.findViewById(R.id.lvItemsTabProfilo);
        listView.setAdapter(adapterProfilo);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Dispatches on the item's description text; descriptions that match neither
                // constant do nothing.
                String value  = ((ProfiloItemModel)parent.getItemAtPosition(position)).getDescrizione();
                switch (value){
                    case AGGIORNA_PROFILO: {
                        TagManager.log(getContext(), TagConstants.PROFILO_AGGIORNA);
                        Intent intent = ContentActivity.getIntent(getContext(), RegistrazionePrivatoOrAziendaFragment.class);
                        intent.putExtra("IS_FLOW_REGISTERED", false);
                        intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
                        startActivity(intent);
                        break;
                    }

                    case CODICE_CONDIVISIONE: {
                        TagManager.log(getContext(), TagConstants.PROFILO_CODICECONDIVISIONE);
                        Intent intent = ContentActivity.getIntent(getContext(), InserisciCodiceCondivisione.class);
                        startActivity(intent);
                        break;
                    }

                }

            }
        });

        setTvNomeUtente();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Recupero la lista delle auto  di tab profilo tramite i dati memorizzati
     */


    private List<AutoModel> getCardListaAutoTabProfilo() {
        // Never returns null: with no user or no vehicles the list is empty, which is what the
        // size check in refreshAuto relies on.
        List<AutoModel> mDatasetAuto = new ArraySetList<>();
        // Overwrites the shared utente field with the latest stored user.
        utente = MyAngelApiService.getUser(getContext());
        if(utente!=null) {
            List<AutoModel> autoModels = utente.getAutoListAndShared();
            if (CollectionUtils.isNotEmpty(autoModels)) {
                mDatasetAuto.addAll(autoModels);
            }
        }
        return mDatasetAuto;
    }


    private void initMenuProfilo() {
        mDatasetMenuProfilo.clear();
        // The share-code entry is always added first; the update-profile entry follows only for a
        // non-null user whose isCliente is false.
        mDatasetMenuProfilo.add(new ProfiloItemModel(R.drawable.ic_codice_condivisione_grey_tab_profilo,CODICE_CONDIVISIONE));
        if(utente!=null && !utente.isCliente()){
            mDatasetMenuProfilo.add(new ProfiloItemModel(R.drawable.ic_aggiorna_profilo_tab_profilo,AGGIORNA_PROFILO));

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result with data, whether from vehicle details or profile editing, is read for a
        // "BitmapImage" extra and shown in the profile image view.
        if (data != null){
            bitmapFotoProfilo =  data.getParcelableExtra("BitmapImage");
            immagineProfilo.setImageBitmap(bitmapFotoProfilo);
        }
    }

    private void setTvNomeUtente() {
        if (utente!= null){
            // The bold typeface span covers the whole name; SPAN_EXCLUSIVE_INCLUSIVE also extends
            // it to text appended at the end.
            SpannableStringBuilder str = new SpannableStringBuilder(utente.getNominativo());
            str.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            nomeUtente.setText(str);

        } else {
            nomeUtente.setText("");
        }
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        // A null toolbar is ignored, since the setup below would dereference it.
        if (toolbar == null)
            return;
        super.initToolbar(toolbar);
        // Shows the centred logo with no title, then adds the left and right actions.
        toolbar.showCenterLog();
        toolbar.setTitle(null);
        initToolbarMyAngel(toolbar);
    }

    private void initToolbarMyAngel(MyAngelToolbar toolbar) {
        toolbar.setMyaBackgroundColor(getContext().getResources().getColor(R.color.white));
        // Opens profile editing with request code 0, so its result comes back through
        // onActivityResult.
        toolbar.setTestoSinistra("Modifica profilo", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(), TagConstants.PROFILO_MODIFICA_PROFILO);
                Intent intent = ContentActivity.getIntent(getContext(), ProfiloModificaFragment.class);
                startActivityForResult(intent, 0);
            }
        });
        toolbar.setImmagineDestra(R.drawable.ico_settings, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings is started without a request code, so it returns no result to this
                // fragment.
                TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI);
                Intent intent = ContentActivity.getIntent(getContext(), SettingsFragment.class);

                startActivity(intent);
            }
        });
    }

    /**
     * Logs PROFILO_AGGIUNGIAUTO and starts the same add-vehicle intent as the header click.
     */
    private void goOn() {
        TagManager.log(getContext(), TagConstants.PROFILO_AGGIUNGIAUTO);
        Intent intent = ContentActivity.getIntent(getContext(), InserisciTargaFragment.class);
        intent.putExtra("IS_FLOW_REGISTERED", false);
        intent.putExtra(DatiRegistrazione.class.getName(), datiRegistrazione);
        startActivity(intent);
    }

}
