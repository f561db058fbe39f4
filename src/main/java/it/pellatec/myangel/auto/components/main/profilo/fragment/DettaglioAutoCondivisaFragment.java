/*
 * Shows the detail of a vehicle shared with the current user and lets that user remove the
 * sharing. onCreate reads the AutoModel from the hosting activity's intent and keeps one Follower
 * from its follower list. onCreateView then fills the brand, model, plate and follower name, and
 * builds the shared-services list from that follower, so it relies on onCreate having run first.
 * onResume loads the vehicle image into the component bound in onCreateView. The toolbar's right
 * icon sends a RemoveServiceRequest built from the plate and the follower, and closes the activity
 * on success.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.executor.RemoveServiceExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Follower;
import it.pellatec.myangel.api.model.SocialMessage;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.model.auto.ServiceProdottoAuto;
import it.pellatec.myangel.api.request.RemoveServiceRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.SocialResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.auto.VehicleImageComponent;
import it.pellatec.myangel.graphics.adapter.ItemServicesAdapter;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.recyclerview.decoration.DividerItemDecoration;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithIconResource;
import it.pellatec.myangel.utilities.bottomsheet.SimpleBottomSheetItem;
import it.pellatec.myangel.utilities.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class DettaglioAutoCondivisaFragment extends ContentFragment {

    /**
     * Vehicle read from the intent extra keyed by AutoModel's class name; null when the extra is
     * missing, and later used by onCreateView, loadImmagineProfilo and the remove handler.
     */
    private AutoModel oggettoAutoDettaglio;

    private ItemServicesAdapter reciclerViewAdapater;
    /**
     * Rows of the shared-services list; prepareItemsData replaces the whole list, and the adapter
     * is given the list built there.
     */
    private List<BottomSheetItemWithIconResource> mDataset = new ArrayList<>();
    private TextView txtCondivisioni;
    private VehicleImageComponent immagineAutomobile;
    /**
     * Stays null when the vehicle or its follower list is missing or empty, which leaves the
     * services list empty and makes the remove icon show an error instead of sending a request.
     */
    private Follower follower = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getActivity().getIntent().getExtras();
        oggettoAutoDettaglio = bundle.getParcelable(AutoModel.class.getName());

        if (oggettoAutoDettaglio != null) {

            List<Follower> listaFollower = oggettoAutoDettaglio.getListaFollowers();

            // The loop assigns each element in turn, so with followers A, B, C the field ends as
            // C, and each one is logged on the way.
            if ((listaFollower != null) && (listaFollower.size() > 0)) {
                // Resta memorizzato l'ultimo follower della lista
                for (Follower followerTemp : listaFollower) {
                    follower = followerTemp;


                    logger.warn("STAMPA " + follower.toString());

                }
            }


        } else {
            logger.warn("====== ATTENZIONE non è stata passata l'autoModel da visualizzare in dettaglio al fragment!!! ======");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * Adds at most two rows in a fixed order: Find MyCar when the follower's enabled service has a
     * non-null FindMyCar entry, then Esperto sul posto when EspertoSulPosto is non-null. The
     * result is empty when the follower or its ServiceProdottoAuto is null.
     */
    private ArrayList<BottomSheetItemWithIconResource> getItemsServiziCondivisi() {
        ArrayList<BottomSheetItemWithIconResource> serviceMenuItems = new ArrayList<>();

        if (follower != null) {
            ServiceProdottoAuto servProdottoAuto = follower.getServiceEnabled();
            if ((servProdottoAuto != null) && (servProdottoAuto.getFindMyCar() != null))
                serviceMenuItems.add(new SimpleBottomSheetItem(R.drawable.ic_find_my_car, "Find MyCar", false));
            if ((servProdottoAuto != null) && (servProdottoAuto.getEspertoSulPosto() != null))
                serviceMenuItems.add(new SimpleBottomSheetItem(R.drawable.ic_esperto_sul_posto, "Esperto sul posto", false));
        }

        return serviceMenuItems;
    }

    /**
     * Uses txtCondivisioni, so it can only run after onCreateView has bound that view.
     */
    private void prepareItemsData() {
        mDataset = new ArrayList<>();
        mDataset = getItemsServiziCondivisi();

        // INVISIBLE rather than GONE keeps the label's space in the layout when there are no
        // shared services.
        logger.warn("====== Numero di item nella tabella delle condivisioni: " + mDataset.size());

        //Visibilita' del testo Servizi Condivisi
        if (mDataset.size() == 0)
            txtCondivisioni.setVisibility(View.INVISIBLE);
        else
            txtCondivisioni.setVisibility(View.VISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dettaglio_auto_condivisa, container, false);

        txtCondivisioni = (TextView) view.findViewById(R.id.id_servizi_condivisi);

        this.immagineAutomobile = (VehicleImageComponent) view.findViewById(R.id.id_img_foto_profilo_auto_propria);

        // The photo size is given as 100 dp and converted to pixels for the screen density.
        this.immagineAutomobile.setPhotoSize(DisplayUtils.getPxSizeByDp(getResources(), 100));
        int sp = 24;
        // Text size is in scaled pixels, so it follows the user's font scale setting.
        this.immagineAutomobile.setTextSize(TypedValue.COMPLEX_UNIT_SP,sp);

        ((TextView) view.findViewById(R.id.id_tv_marca_modello_dettaglio_auto)).setText(oggettoAutoDettaglio.getMarca() + " " + oggettoAutoDettaglio.getModello());
        ((TextView) view.findViewById(R.id.id_tv_targa_dettaglio_auto)).setText(oggettoAutoDettaglio.getTarga());

        // Shows the chosen follower's name, or a fallback message when onCreate found no follower.
        TextView txtCognomeNome = view.findViewById(R.id.id_cognome_nome);
        if (follower != null)
            txtCognomeNome.setText(follower.getNominative());
        else
            txtCognomeNome.setText("Impossibile recuperare le info sul proprietario");


        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.id_recycler_view);
        // Prepara il dataset
        prepareItemsData();

        // The adapter is created after prepareItemsData so that it receives the filled list.
        reciclerViewAdapater = new ItemServicesAdapter(mDataset, null);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(reciclerViewAdapater);
        recyclerView.addItemDecoration(new DividerItemDecoration(this.getActivity(),
                LinearLayoutManager.VERTICAL));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen calls init again with the same vehicle.
        loadImmagineProfilo();
    }

    private void loadImmagineProfilo() {
        this.immagineAutomobile.init(oggettoAutoDettaglio);
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);

        // Nascondo il logo
        toolbar.setLogo(null);
        toolbar.setTitle(null);

        // Setto l'icona della tolbar x la rimozione della condivisione
        toolbar.setImmagineDestra(R.drawable.ic_remove_viola, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current user supplies the sender id of the removal request.
                Utente utente = MyAngelApiService.getUser(getContext());

                if (follower != null) {

                    String targaVeicolo = oggettoAutoDettaglio.getTarga();
                    String destinatario = follower.getUserid();  //destinatario deve essere l'id dell utente con cui si vuole rimuovere la condivisione
                    String mittente = utente.getUserId();

                    // Sends the app name, the vehicle plate, the follower's id as recipient, the
                    // current user's id as sender, and a FALSE flag.
                    RemoveServiceRequest requestRemoveService = new RemoveServiceRequest("MyAngelAuto", targaVeicolo, destinatario, mittente, Boolean.FALSE);

                    RemoveServiceExecutor executorRemoveService = new RemoveServiceExecutor(getContext());
                    executorRemoveService.errorMessageDialog("Errore durante la rimozione della condivisione.");
                    executorRemoveService.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<SocialResponse>() {
                        // Logs every message in the response, then finishes the activity, so the
                        // user goes back to the previous screen.
                        @Override
                        public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse coreResponse, SocialResponse response, int statusCode) {

                            // Stampo i messaggi
                            if ((response.getListaMessaggi() != null) && (response.getListaMessaggi().size() > 0))
                                for (SocialMessage messaggio : response.getListaMessaggi())
                                    logger.debug("Messaggio onSuccess:" + messaggio.getMessaggio());

                            //Chiudo l'activity corrente
                            getActivity().finish();
                        }
                    });
                    executorRemoveService.serviceBody(requestRemoveService);
                    // A NoHandShakeException is only printed, so the user sees no message in that
                    // case.
                    try {
                        executorRemoveService.executeRequest();
                    } catch (NoHandShakeException e) {
                        e.printStackTrace();
                    }

                } else {
                    ErrorAlertDialog.createSimpleAlert(getContext(), "Il follower è vuoto, impossibile inviare la richiesta di rimozione condivisione.").show();
                }
            }
        });

        toolbar.showBackButton();


        // SOLO per le schermate della gestione auto la barra sarà grigia!!!!!
        toolbar.setBackgroundColor(getContext().getResources().getColor(R.color.MYA_lightGrayBackground));
        // codice per far sparire la shadow dalla toolbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21, which is why the version check is needed.
            toolbar.setElevation(0);
        }
    }


}
