/*
 * Shows the detail screen of one of the user's own cars. It covers the car photo, brand, model and
 * plate, and the list of people and pending codes the car's services are shared with. onCreate
 * reads the AutoModel and PageOrigin from the hosting activity's intent. onCreateView builds the
 * views and calls refreshList, which asks MyAngelApiService to reload social data; on success
 * prepareDataAndRefresh rebuilds mDataset and swaps in a new adapter. Each share, update or
 * removal request ends in refreshList, so the list is always rebuilt from server data rather than
 * edited in place. Photo capture runs through CapturePhotosFlow, which depends on the permission
 * and activity results being forwarded to it.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.executor.CrudPersonalPlateExecutor;
import it.pellatec.myangel.api.executor.RemoveServiceExecutor;
import it.pellatec.myangel.api.executor.RemoveShareCodeExecutor;
import it.pellatec.myangel.api.executor.ShareServicesExecutor;
import it.pellatec.myangel.api.executor.UpdateServiceExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.CodiceCondivisione;
import it.pellatec.myangel.api.model.Follower;
import it.pellatec.myangel.api.model.SocialMessage;
import it.pellatec.myangel.api.model.TypeServiceModel;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.model.auto.EspertoSulPosto;
import it.pellatec.myangel.api.model.auto.FindMyCar;
import it.pellatec.myangel.api.model.auto.ServiceProdottoAuto;
import it.pellatec.myangel.api.request.RemoveServiceRequest;
import it.pellatec.myangel.api.request.RemoveShareCodeRequest;
import it.pellatec.myangel.api.request.UpdateServicesRequest;
import it.pellatec.myangel.api.response.GetDatiBeneServicesResponse;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.PersonalPlateRespponse;
import it.pellatec.myangel.api.response.ShareServicesResponse;
import it.pellatec.myangel.api.response.SocialResponse;
import it.pellatec.myangel.api.response.UpdateServicesResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.api.util.RequestUtils;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.adapter.AdapterServiziCondivisi;
import it.pellatec.myangel.auto.core.component.auto.VehicleImageComponent;
import it.pellatec.myangel.auto.core.component.dialog.services.BottomSheetDialogFragmentSharedServicesIntegrata;
import it.pellatec.myangel.auto.core.component.model.CardServiceModel;
import it.pellatec.myangel.auto.core.flow.capturephoto.CapturePhotosFlow;
import it.pellatec.myangel.auto.core.flow.capturephoto.CapturePhotosFlowListener;
import it.pellatec.myangel.auto.core.service.ImageService;
import it.pellatec.myangel.auto.core.service.PlateViewService;
import it.pellatec.myangel.auto.core.tagmanager.TagFactory;
import it.pellatec.myangel.auto.core.utils.VehicleUtils;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentListButton;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentSharedServices;
import it.pellatec.myangel.graphics.editText.CustomizableEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.recyclerview.RecyclerItemClickListener;
import it.pellatec.myangel.graphics.recyclerview.decoration.DividerItemDecoration;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.ImageUtils;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithIconResource;
import it.pellatec.myangel.utilities.bottomsheet.SimpleBottomSheetItem;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.tagmanager.Tag;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.DisplayUtils;
import it.pellatec.myangel.utilities.util.ImagesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment che compone il dettaglio di un'auto propria: immagine del veicolo,
 * lista delle condivisioni dei servizi e rimozione dell'auto aggiunta dall'utente.
 */
public class DettaglioAutoPropriaFragment extends ContentFragment {
    /**
     * Records which screen opened this one. The value is passed with every analytics event to
     * TagFactory.getDettaglioAutoProprioTag; when that returns no tag, logEventTagManager logs
     * nothing.
     */
    public enum PageOrigin {
        PROFILO, LISTA_AUTO;
    }

    static final Logger logger = Logger.getIntance(CustomizableEditText.class);

    private TextView txtCondivisioni;
    private AutoModel oggettoAutoDettaglio;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private CapturePhotosFlow capturePhotosFlow;
    private ViewGroup root;

    /**
     * The rows shown by the adapter. The click listener reads this list by adapter position, so it
     * must be the same list the current adapter was built from. prepareDataAndRefresh keeps them
     * paired by replacing both together.
     */
    private ArrayList<CardServiceModel> mDataset = new ArrayList<>();
    /**
     * Loaded once in onCreate and used for the share, update and car-removal requests.
     * prepareDataAndRefresh and the two removal methods read the user again from MyAngelApiService
     * instead of using this field.
     */
    private Utente utente = null;
    private VehicleImageComponent immagineAutomobile;
    private int action_pick_photo = 0;
    /**
     * Read from the intent in onCreate and may be null; it is passed unchanged to every
     * logEventTagManager call and to PlateViewService.
     */
    private PageOrigin pageOrigin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utente = MyAngelApiService.getUser(getContext());
        // Both extras are read from the activity's intent, not from fragment arguments, so the
        // fragment depends on the activity that hosts it. onCreateView and initToolbar use
        // oggettoAutoDettaglio without a null check, so the intent is expected to carry an
        // AutoModel under the AutoModel class name.
        AutoModel autoModel = getActivity().getIntent().getExtras().getParcelable(AutoModel.class.getName());
        pageOrigin = (PageOrigin) getActivity().getIntent().getExtras().getSerializable(PageOrigin.class.getName());
        if (pageOrigin == null)
            logger.error("PageOrigin is null. Non sarà possibile inviare l'evento TagManager");

        if (autoModel != null)
            oggettoAutoDettaglio = autoModel;
        else
            logger.warn("====== ATTENZIONE non è stata passata l'autoModel da visualizzare in dettaglio al fragment!!! ======");

        // The flow is created here but only started by a tap on the car image. Capture, load and
        // cancel actions are turned into analytics events. A SAVE action stores the bitmap through
        // ImageService under the car's plate, and onResume then reloads the image from the car
        // model.
        capturePhotosFlow = new CapturePhotosFlow(getActivity(),
                new CapturePhotosFlowListener() {
                    @Override
                    public boolean onAction(Activity activity, CapturePhotosEvent cpe) {
                        switch (cpe.getAction()) {
                            case TAKE_PICTURE:
                                logEventTagManager(getContext(), pageOrigin, TagFactory.DettaglioAutoProprioEvent.FOTO_AUTO_SCATTA);
                                break;
                            case LOAD_PICTURE:
                                logEventTagManager(getContext(), pageOrigin, TagFactory.DettaglioAutoProprioEvent.FOTO_AUTO_CARICA);
                                break;
                            case CANCEL:
                                logEventTagManager(getContext(), pageOrigin, TagFactory.DettaglioAutoProprioEvent.FOTO_AUTO_ANNULLA);
                                break;
                            case SAVE:
                                // On SAVE the event's data is cast to Bitmap, so the flow must
                                // deliver a Bitmap for this action.
                                ImageService.savePlateImage(getContext(), (Bitmap) cpe.getData(), oggettoAutoDettaglio.getTarga());
                                break;
                            default:
                                break;
                        }
                        return true;
                    }

                    @Override
                    public boolean onError(Activity activity, Exception ex) {
                        return false;
                    }
                });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Ricostruisce la lista delle condivisioni dell'auto (follower che hanno accettato
     * e codici di condivisione in pending) e aggiorna la recyclerview.
     */
    private void prepareDataAndRefresh() {

        // A new list is allocated instead of clearing the old one, so the current adapter keeps
        // its own rows until it is replaced a few lines below.
        mDataset = new ArrayList<>();
        // This local variable shadows the field and is read fresh each time, so the rows reflect
        // the user data as MyAngelApiService holds it after the refresh. If no user is stored, the
        // method returns before touching the adapter, and the list keeps its previous contents.
        Utente utente = MyAngelApiService.getUser(getContext());
        if (utente == null)
            return;

        // First pass: adds the accepted followers of the first car whose plate matches
        // case-insensitively, then stops at the break. Cars with a null plate are skipped.
        for (AutoModel auto : utente.getProdottiCondivisiDaMe().getAutoModels()) {
            if (auto.getTarga() != null && auto.getTarga().equalsIgnoreCase(oggettoAutoDettaglio.getTarga())) {
                for (Follower f : auto.getListaFollowers()) {
                    // Rows built here carry the Follower and no share code. The click handler
                    // reads getFollower from rows whose getCondiviso is true, and the share code
                    // otherwise.
                    mDataset.add(new CardServiceModel(f.getCognome(), f.getNome(), "accettato", f.getDataAccettazione(), null, f));
                }
                break;
            }
        }

        // Fill mDataSet con i servizi condivisi in pending
        logger.warn(" utente.getProdottiCondivisiDaMe().getAutoModels().size() =" + utente.getProdottiCondivisiDaMe().getAutoModels().size());

        // Second pass, with no break: adds pending codes from every car whose plate matches.
        // Followers therefore always come before pending codes. For example, if two entries carry
        // AB123CD and ab123cd, followers come only from the first entry, but pending codes come
        // from both.
        for (AutoModel auto : utente.getProdottiCondivisiDaMe().getAutoModels()) {
            if (auto.getTarga() != null && auto.getTarga().equalsIgnoreCase(oggettoAutoDettaglio.getTarga())) {
                for (CodiceCondivisione c : auto.getListaPendingCode()) {
                    // Pending rows have no name or follower, only the CodiceCondivisione and its
                    // creation date.
                    mDataset.add(new CardServiceModel(null, null, "condiviso", c.getDataCreazione(), c, null));
                }
            }
        }

        mAdapter = new AdapterServiziCondivisi(mDataset);
        recyclerView.setAdapter(mAdapter);

        // INVISIBLE rather than GONE, so the header keeps its space in the layout when there are
        // no shares.
        if (mDataset.size() == 0)
            txtCondivisioni.setVisibility(View.INVISIBLE);
        else
            txtCondivisioni.setVisibility(View.VISIBLE);

        logger.warn("====== Numero di item nella tabella delle condivisioni: " + mDataset.size());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dettaglio_auto_propria, container, false);

        root = (ViewGroup) v.findViewById(R.id.root);

        txtCondivisioni = (TextView) v.findViewById(R.id.id_tv_condivisioni);
        immagineAutomobile = (VehicleImageComponent) v.findViewById(R.id.id_img_foto_profilo_auto_propria);
        // The photo size is given as 100 dp and converted to pixels for the current screen
        // density.
        immagineAutomobile.setPhotoSize(DisplayUtils.getPxSizeByDp(getResources(), 100));
        immagineAutomobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

        TextView marcaModelloDettAutoTV = (TextView) v.findViewById(R.id.id_tv_marca_modello_dettaglio_auto);
        marcaModelloDettAutoTV.setText(oggettoAutoDettaglio.getMarca() + " " + oggettoAutoDettaglio.getModello());

        TextView targaDettAutoTV = (TextView) v.findViewById(R.id.id_tv_targa_dettaglio_auto);
        targaDettAutoTV.setText(oggettoAutoDettaglio.getTarga());

        recyclerView = (RecyclerView) v.findViewById(R.id.id_recycler_view_condivisioni);

        // Rows appear only when the refresh callback runs prepareDataAndRefresh. Until then the
        // recycler view has no adapter, and if the refresh fails it stays empty.
        refreshList();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mDataset directly, which is valid only while this list
                // backs the adapter currently shown.
                final CardServiceModel reciclerViewItemClick = mDataset.get(position);

                // Branches on the row kind. Accepted followers get an editable sheet with save and
                // remove; pending codes get a read-only sheet where only remove does anything.
                if (reciclerViewItemClick.getCondiviso()) {
                    logger.debug("Click su " + reciclerViewItemClick.getNome() + " " + reciclerViewItemClick.getCognome() + " " + reciclerViewItemClick.getData());

                    ArrayList<BottomSheetItemWithIconResource> items = getItemsServiziCondivisi(reciclerViewItemClick.getFollower());
                    // When neither the follower nor the car has any service enabled, the item list
                    // is empty and a simple alert is shown instead of the sheet.
                    if (items.size() == 0) {
                        ErrorAlertDialog.createSimpleAlert(getContext(), "Non ci sono servizi condivisi con questo utente").show();
                    } else {

                        // Remove withdraws every service shared with this follower by user id.
                        // Save sends only the services left switched on, through
                        // callUpdateServicesRequest.
                        BottomSheetDialogFragmentSharedServices.OnSharedServicesServiziCondivisiListener listener = new BottomSheetDialogFragmentSharedServices.OnSharedServicesServiziCondivisiListener<BottomSheetItem>() {
                            @Override
                            public void onSharedServicesRimuovi() {
                                callRemoveServicesRequest(reciclerViewItemClick.getFollower().getUserid());
                            }

                            @Override
                            public void onSharedServicesSalvaPressed(List<BottomSheetItem> listaServiziSelezionati) {
                                callUpdateServicesRequest(listaServiziSelezionati, reciclerViewItemClick);
                            }
                        };

                        // The sheet title uses the follower's surname and name, with a generic
                        // profile icon converted from a vector drawable to a bitmap.
                        BottomSheetDialogFragmentSharedServices bsdf = BottomSheetDialogFragmentSharedServices.instance(
                                reciclerViewItemClick.getCognome(),
                                reciclerViewItemClick.getNome(),
                                ImagesUtils.getBitmapDrawableFromVectorDrawable(getActivity(), R.drawable.ic_tabbar_profilo_icon_active).getBitmap(),
                                items);
                        // The dismiss listener is built from root, the same view used by every
                        // sheet this screen opens.
                        bsdf.setOnDismissListener(BottomSheetDialogFragmentSharedServices.listenerBlur(root, getContext()));
                        bsdf.setSharedServicesServiziCondivisiListener(listener);
                        bsdf.show(getFragmentManager(), bsdf.getTag());
                    }
                } else {
                    logger.debug("Click su " + reciclerViewItemClick.getCodiceCondivisione() + " " + reciclerViewItemClick.getData());

                    // Items come only from the services stored in the pending code, and all are
                    // switched on.
                    ArrayList<BottomSheetItemWithIconResource> items = getItemsServiziCondivisiOnPendingCode(reciclerViewItemClick.getCodiceCondivisione());

                    // The save callback is empty, so for a pending code only removal reaches the
                    // server.
                    BottomSheetDialogFragmentSharedServices.OnSharedServicesServiziCondivisiListener listener = new BottomSheetDialogFragmentSharedServices.OnSharedServicesServiziCondivisiListener<BottomSheetItem>() {
                        @Override
                        public void onSharedServicesRimuovi() {
                            callRemoveShareCodeExecutor(reciclerViewItemClick.getCodiceCondivisione());
                        }

                        @Override
                        public void onSharedServicesSalvaPressed(List<BottomSheetItem> listaServiziSelezionati) {
                        }
                    };

                    // For a pending code the sheet shows the code as its title and its creation
                    // date as the subtitle, instead of a person's name.
                    BottomSheetDialogFragmentSharedServices bsdf = BottomSheetDialogFragmentSharedServices.instance(
                            reciclerViewItemClick.getCodiceCondivisione().getCodice(),
                            "Condiviso il " + reciclerViewItemClick.getCodiceCondivisione().getDataCreazione(),
                            items);
                    bsdf.setOnDismissListener(BottomSheetDialogFragmentSharedServices.listenerBlur(root, getContext()));
                    bsdf.setSharedServicesServiziCondivisiListener(listener);
                    bsdf.show(getFragmentManager(), bsdf.getTag());
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        // Opens the integrated share sheet through PlateViewService for this car. When that flow
        // reports it has finished, the list is refreshed so any new pending code appears.
        ImageView shareServicesBS = (ImageView) v.findViewById(R.id.id_iv_add_auto_lista_auto_profilo);
        shareServicesBS.setOnClickListener(new View.OnClickListener() {
            BottomSheetDialogFragmentSharedServicesIntegrata bottomSheetDialogFragmentSharedServicesIntegrata;

            @Override
            public void onClick(View v) {
                logEventTagManager(getContext(), pageOrigin, TagFactory.DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI);
                bottomSheetDialogFragmentSharedServicesIntegrata = PlateViewService.showBottomSheetService(getActivity(), root, oggettoAutoDettaglio, new BottomSheetDialogFragmentSharedServicesIntegrata.OnActionStateListener() {
                    @Override
                    public void onActionFinish(SocialResponse socialResponse) {
                        refreshList();
                    }

                    @Override
                    public void onInterruptFlow(SocialResponse socialResponse) {

                    }
                }, null, pageOrigin);
            }
        });

        // A tap on the car image logs the photo event and starts the capture flow; the flow's
        // results then come back through the listener set in onCreate.
        immagineAutomobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEventTagManager(getContext(), pageOrigin, TagFactory.DettaglioAutoProprioEvent.FOTO_AUTO);
                capturePhotosFlow.start();
            }
        });

        return v;
    }

    /**
     * Turns the sheet's items into the service models to send. Items switched off are skipped, and
     * items are matched by title, ignoring case, to the two services on the car. The titles must
     * therefore stay the same as those used in getItemsServiziCondivisi, and any other title is
     * dropped. For example, [Find MyCar on, Esperto sul posto off] yields a single find_my_car
     * entry.
     */
    private ArrayList<TypeServiceModel> readListaServiziSelected(List<BottomSheetItem> listaServiziSelezionati) {
        ArrayList<TypeServiceModel> listaServizi = new ArrayList<>();
        for (BottomSheetItem item : listaServiziSelezionati) {
            if (!item.getFlagOnOff())
                continue;
            if (item.getTitle().equalsIgnoreCase("Find MyCar")) {
                // The service object comes from the car's own enabled services, not from the
                // follower's, so the car must have that service configured.
                FindMyCar servizioProdottoAuto = oggettoAutoDettaglio.getServiceEnabled().getFindMyCar();
                listaServizi.add(servizioProdottoAuto.getTypeService("MyAngelAuto", "find_my_car", servizioProdottoAuto));
            } else if (item.getTitle().equalsIgnoreCase("Esperto sul posto")) {
                EspertoSulPosto servizioProdottoAuto = oggettoAutoDettaglio.getServiceEnabled().getEspertoSulPosto();
                listaServizi.add(servizioProdottoAuto.getTypeService("MyAngelAuto", "esperto_sul_posto", servizioProdottoAuto));
            }
        }
        return listaServizi;
    }

    /**
     * Builds a share request for the selected services with RequestUtils. On success it opens the
     * system share chooser with the server's message text and refreshes the list. If no handshake
     * is available, it shows an alert.
     */
    private void callShareServicesRequest(List<BottomSheetItem> listaServiziSelezionati) {
        ArrayList<TypeServiceModel> listaServizi = readListaServiziSelected(listaServiziSelezionati);

        ShareServicesExecutor shareServicesExecutor = new ShareServicesExecutor(this.getContext());
        shareServicesExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<ShareServicesResponse>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor<ShareServicesResponse> executor, MyAngelResponse httpResponse, ShareServicesResponse socialResponse, int httpStatusCode) {
                logger.debug("Response on success {}", httpResponse);
                CodiceCondivisione codiceCondivisione = socialResponse.getCodiceCondivisione();
                logger.debug("codiceCondivisione:", codiceCondivisione.getCodice());
                logger.debug("dataCondivisione:", codiceCondivisione.getDataCreazione());

                // ACTION_SEND with type text/html puts the server's share message in EXTRA_TEXT,
                // and the chooser lets the user pick the receiving app.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_TEXT, socialResponse.getMessaggioCondivisione());
                startActivity(Intent.createChooser(intent, "Condividi usando"));
                refreshList();
            }
        });

        // The success listener and body are set before executeRequest, which runs the call with
        // this configuration.
        shareServicesExecutor.serviceBody(RequestUtils.getShareServicesRequest(utente, oggettoAutoDettaglio, listaServizi, "MyAngelAuto"));
        try {
            shareServicesExecutor.executeRequest();
        } catch (NoHandShakeException e) {
            e.printStackTrace();
            ErrorAlertDialog.createSimpleAlert(getContext(), "Servizio non disponibile").show();
        }
    }


    /**
     * Replaces the set of services shared with one follower. The request carries the plate, the
     * owner's user id from the field, the follower's user id and only the services left switched
     * on. Switching every service off therefore sends an empty list.
     */
    private void callUpdateServicesRequest(List<BottomSheetItem> listaServiziSelezionati, final CardServiceModel cardServiceModel) {
        ArrayList<TypeServiceModel> listaServizi = readListaServiziSelected(listaServiziSelezionati);

        UpdateServiceExecutor updateServiceExecutor = new UpdateServiceExecutor(this.getContext());
        updateServiceExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<UpdateServicesResponse>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor<UpdateServicesResponse> executor, MyAngelResponse httpResponse, UpdateServicesResponse socialResponse, int httpStatusCode) {
                logger.debug("Response on success {}", httpResponse);
                refreshList();
            }
        });
        updateServiceExecutor.serviceBody(new UpdateServicesRequest(oggettoAutoDettaglio.getTarga(), "MyAngelAuto", listaServizi, utente.getUserId(), cardServiceModel.getFollower().getUserid()));
        try {
            updateServiceExecutor.executeRequest();
        } catch (NoHandShakeException e) {
            e.printStackTrace();
            ErrorAlertDialog.createSimpleAlert(getContext(), "Servizio non disponibile").show();
        }
    }

    /**
     * Withdraws the services shared with one follower. The user is read again and the follower id
     * checked; if either is null, an alert is shown and no request is sent.
     */
    private void callRemoveServicesRequest(String userIdUtenteCondivisione) {
        Utente utente = MyAngelApiService.getUser(getContext());
        if (userIdUtenteCondivisione == null || utente == null) {
            ErrorAlertDialog.createSimpleAlert(getContext(), "Il follower è vuoto, impossibile inviare la richiesta di rimozione condivisione.").show();
            return;
        }

        String targa = oggettoAutoDettaglio.getTarga();
        String userName = utente.getUserId();
        // The request carries the app name, the car's plate, the owner's user id and the
        // follower's user id, plus a boolean flag.
        RemoveServiceRequest rvs = new RemoveServiceRequest("MyAngelAuto", targa, userName, userIdUtenteCondivisione, true);

        RemoveServiceExecutor removeShareServiceExecutor = new RemoveServiceExecutor(getContext());
        // The executor is given the message to show if the removal fails. The server messages
        // returned on success are only logged before the list is refreshed.
        removeShareServiceExecutor.errorMessageDialog("Errore durante la rimozione della condivisione.");
        removeShareServiceExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<SocialResponse>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor<SocialResponse> executor, MyAngelResponse httpResponse,
                                  SocialResponse socialResponse, int httpStatusCode) {
                if (socialResponse.getListaMessaggi() != null && socialResponse.getListaMessaggi().size() > 0) {
                    for (SocialMessage s : socialResponse.getListaMessaggi()) {
                        logger.debug("Messaggio onSuccess:" + s.getMessaggio());
                    }
                }
                refreshList();
            }
        });
        removeShareServiceExecutor.serviceBody(rvs);
        try {
            removeShareServiceExecutor.executeRequest();
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a pending share code by its code string for the current user, following the same
     * pattern as callRemoveServicesRequest. It checks the inputs, sets the error message and
     * success listener, sets the body and then executes.
     */
    private void callRemoveShareCodeExecutor(CodiceCondivisione codiceCondivisioneToRemove) {
        Utente utente = MyAngelApiService.getUser(getContext());
        if (codiceCondivisioneToRemove == null || utente == null) {
            ErrorAlertDialog.createSimpleAlert(getContext(), "L'oggetto codice condivisione è vuoto, impossibile inviare la richiesta di rimozione.").show();
            return;
        }

        String userName = utente.getUserId();
        RemoveShareCodeRequest rvsc = new RemoveShareCodeRequest(userName, codiceCondivisioneToRemove.getCodice(), "MyAngelAuto");

        RemoveShareCodeExecutor removeShareCodeExecutor = new RemoveShareCodeExecutor(getContext());
        removeShareCodeExecutor.errorMessageDialog("Errore durante la rimozione della condivisione.");
        removeShareCodeExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<SocialResponse>() {
            @Override
            public void onSuccess(MyAngelOkHttpExecutor<SocialResponse> executor, MyAngelResponse httpResponse,
                                  SocialResponse socialResponse, int httpStatusCode) {
                if (socialResponse.getListaMessaggi() != null && socialResponse.getListaMessaggi().size() > 0) {
                    for (SocialMessage s : socialResponse.getListaMessaggi()) {
                        logger.debug("Messaggio onSuccess:" + s.getMessaggio());
                    }
                }
                refreshList();
            }
        });
        removeShareCodeExecutor.serviceBody(rvsc);
        try {
            removeShareCodeExecutor.executeRequest();
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }
    }

    /**
     * The single entry point for reloading the list. Social data for the app are fetched again,
     * and the rows are rebuilt in the success callback. The error callback is empty, so on failure
     * the list keeps whatever it showed before.
     */
    private void refreshList() {
        MyAngelApiService.refreshSocialData(getContext(), "MyAngelAuto", new MyAngelApiService.OnGetSocialDataServiceExecutor() {
            @Override
            public void onSuccess(GetDatiBeneServicesResponse response) {
                prepareDataAndRefresh();
            }

            @Override
            public void onError(MyAngelResponse response) {

            }
        });
    }


    /**
     * Builds the sheet items for an accepted follower in two steps. First it adds, switched on,
     * the services the follower already has. Then it adds, switched off, the car's services the
     * follower lacks. The flags stop a service from being listed twice. For example, if the
     * follower has only Find MyCar and the car has both, the result is [Find MyCar on, Esperto sul
     * posto off].
     */
    private ArrayList<BottomSheetItemWithIconResource> getItemsServiziCondivisi(Follower es) {
        boolean isFindMyCarAdded = false;
        boolean isEspertoSulPostoAdded = false;

        ArrayList<BottomSheetItemWithIconResource> l = new ArrayList<>();

        ServiceProdottoAuto serviceProdottoAuto = es.getServiceEnabled();
        if (serviceProdottoAuto != null && serviceProdottoAuto.getFindMyCar() != null) {
            l.add(new SimpleBottomSheetItem(R.drawable.ic_find_my_car, "Find MyCar", true));
            isFindMyCarAdded = true;
        }
        if (serviceProdottoAuto != null && serviceProdottoAuto.getEspertoSulPosto() != null) {
            l.add(new SimpleBottomSheetItem(R.drawable.ic_esperto_sul_posto, "Esperto sul posto", true));
            isEspertoSulPostoAdded = true;
        }

        // The services enabled on the car itself decide which extra services can be offered to the
        // follower.
        ServiceProdottoAuto serviceProdottoAutoAdded = oggettoAutoDettaglio.getServiceEnabled();

        if (!isFindMyCarAdded && serviceProdottoAutoAdded != null && serviceProdottoAutoAdded.getFindMyCar() != null) {
            l.add(new SimpleBottomSheetItem(R.drawable.ic_find_my_car, "Find MyCar", false));
        }

        if (!isEspertoSulPostoAdded && serviceProdottoAutoAdded != null && serviceProdottoAutoAdded.getEspertoSulPosto() != null) {
            l.add(new SimpleBottomSheetItem(R.drawable.ic_esperto_sul_posto, "Esperto sul posto", false));
        }

        return l;
    }

    /**
     * Lists only the services stored in the pending code, always switched on. The result is empty
     * when the code has no services.
     */
    private ArrayList<BottomSheetItemWithIconResource> getItemsServiziCondivisiOnPendingCode(CodiceCondivisione cc) {
        ArrayList<BottomSheetItemWithIconResource> l = new ArrayList<>();
        ServiceProdottoAuto serviceProdottoAuto = cc.getListaServizi();
        if (serviceProdottoAuto != null && serviceProdottoAuto.getFindMyCar() != null) {
            l.add(new SimpleBottomSheetItem(R.drawable.ic_find_my_car, "Find MyCar", true));
        }
        if (serviceProdottoAuto != null && serviceProdottoAuto.getEspertoSulPosto() != null) {
            l.add(new SimpleBottomSheetItem(R.drawable.ic_esperto_sul_posto, "Esperto sul posto", true));
        }
        return l;
    }

    /**
     * The image is reloaded on every resume, so a photo saved by the capture flow shows once the
     * screen is back in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadImmagineProfilo();
    }

    /**
     * Permission results are forwarded to the capture flow, which needs them to continue after
     * asking for camera or storage access.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (capturePhotosFlow != null)
            capturePhotosFlow.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Camera, gallery or crop results are forwarded to the capture flow after the superclass has
     * handled them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (capturePhotosFlow != null)
            capturePhotosFlow.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the bitmap to a file named from the plate, then opens the crop activity on that same
     * file. The save must come first because the crop activity is given the file's URI.
     */
    private void executeCrop(final Bitmap croppedImage) {
        ImagesUtils.saveImageOnFileSystem(croppedImage, VehicleUtils.getNomeImmagine(oggettoAutoDettaglio.getTarga(), getActivity()));
        ImageUtils.startCropActivityByFile(getActivity(), ImagesUtils.getUriImageFromStorageDirectory(VehicleUtils.getNomeImmagine(oggettoAutoDettaglio.getTarga(), getActivity())));
    }

    private void loadImmagineProfilo() {
        immagineAutomobile.init(oggettoAutoDettaglio);
    }

    /**
     * Sets up a plain toolbar with no logo, title or right text, a back button and a light gray
     * background.
     */
    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setLogo(null);
        toolbar.setTitle(null);
        toolbar.setTestoDestra(null, null);
        toolbar.showBackButton();
        toolbar.setBackgroundColor(getContext().getResources().getColor(R.color.MYA_lightGrayBackground));

        // The elevation is cleared only on Lollipop and later, behind this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.setElevation(0);

        // The remove button is added only for cars the user added themselves.
        if (oggettoAutoDettaglio.isAddByUser())
            toolbar.setImmagineDestra(R.drawable.ic_remove, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logger.warn("RIMUOVI!!!");

                    ArrayList<BottomSheetItem> items = new ArrayList<>();
                    // A confirmation sheet with two choices. Only a tap on Conferma sends a
                    // request; any other item sends nothing.
                    items.add(new SimpleBottomSheetItem(null, "Conferma", ""));
                    items.add(new SimpleBottomSheetItem(null, "Annulla", ""));

                    BottomSheetDialogFragmentListButton.OnButtonItemClickListener listenerProfilo = new BottomSheetDialogFragmentListButton.OnButtonItemClickListener() {
                        @Override
                        public void onItemClick(BottomSheetItem bottomSheetItem) {
                            if (bottomSheetItem.getTitle().equalsIgnoreCase("Conferma")) {
                                try {
                                    // Deletes the car from the user's personal plates on the
                                    // server. On success the car is removed from the in-memory
                                    // user and the activity is finished. A missing handshake is
                                    // only printed and the screen stays open.
                                    new CrudPersonalPlateExecutor(getContext()).remove(utente.getUserId(),
                                            oggettoAutoDettaglio.getTarga())
                                            .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<PersonalPlateRespponse>() {
                                                @Override
                                                public void onSuccess(MyAngelOkHttpExecutor<PersonalPlateRespponse> executor, MyAngelResponse httpResponse, PersonalPlateRespponse socialResponse, int httpStatusCode) {
                                                    utente.remoteAutoModel(oggettoAutoDettaglio);
                                                    getActivity().finish();

                                                }
                                            }).executeRequest();
                                } catch (NoHandShakeException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    };

                    BottomSheetDialogFragmentListButton bottomSheetDialogFragmentListButton = BottomSheetDialogFragmentListButton.instance(
                            null, 0, false, 2, items);
                    bottomSheetDialogFragmentListButton.setOnButtonItemClickListener(listenerProfilo);
                    bottomSheetDialogFragmentListButton.setOnDismissListener(BottomSheetDialogFragmentListButton.listenerBlur(root, getActivity()));
                    bottomSheetDialogFragmentListButton.show(getFragmentManager(), bottomSheetDialogFragmentListButton.getTag());
                }
            });
    }

    /**
     * Static, so other classes can log events for this screen too. TagFactory picks the tag from
     * the origin and the event, and when it returns null nothing is logged.
     */
    public static void logEventTagManager(Context context, PageOrigin pageOrigin, TagFactory.DettaglioAutoProprioEvent
            dettaglioAutoProprioTag) {
        Tag tag = TagFactory.getDettaglioAutoProprioTag(pageOrigin, dettaglioAutoProprioTag);
        if (tag != null)
            TagManager.log(context, tag);
    }
}
