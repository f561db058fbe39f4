/*
 * Builds the "my car" home screen: a grid of two tiles (find my car, statistics), two styled text
 * buttons, and a deadlines header and list inside a card used as a bottom sheet. onCreate loads
 * the user, onCreateView finds the views and wires all listeners, onViewCreated runs any pending
 * widget action, and onResume refetches the deadlines from the server. Tile presses go through
 * custom touch listeners that color the card and, on a release inside its bounds, dispatch by
 * ButtonType to the find-my-car or statistics listener. Those listeners open a plate bottom sheet
 * and then start a content activity for the chosen vehicle. The rect field is shared by every
 * touch listener and holds the bounds recorded at the latest ACTION_DOWN.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import it.pellatec.myangel.api.executor.GetListScadenzeExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Agenzia;
import it.pellatec.myangel.api.model.Scadenza;
import it.pellatec.myangel.api.model.Service;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.ListScadenzeResponse;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.carrage.agenzie.AgenziaDetailFragment;
import it.pellatec.myangel.auto.components.carrage.agenzie.TrovaAgenzieContentFragment;
import it.pellatec.myangel.auto.components.carrage.carrozzerie.TrovaCarrozerieServiziAggiuntiviFragment;
import it.pellatec.myangel.auto.components.findmycar.bottomsheet.LocalSelectionPositionAutoDialog;
import it.pellatec.myangel.auto.components.findmycar.fragment.FindMyCarFragment;
import it.pellatec.myangel.auto.components.main.ButtonType;
import it.pellatec.myangel.auto.components.main.GridLayoutHomeUtility;
import it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze.AggiungiScadenzeFragment;
import it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze.DeadlineRecyclerView;
import it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze.EmptyListItem;
import it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze.ScadenzeFragment;
import it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze.ScadenzeHeader;
import it.pellatec.myangel.auto.components.statistiche.StatisticheTableLayoutFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.auto.core.service.PlateViewService;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentRecyclerView;
import it.pellatec.myangel.graphics.component.HomeTableComponent;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithSubtitleAndIconName;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCarFragment extends ContentFragment {

    /**
     * Read once in onCreate. When null, the deadline card, header and list are hidden, no deadline
     * request is sent, and the contact-agent action opens the agency search instead of an agency
     * detail.
     */
    private Utente utente;

    //  KEY TABLE ELEMENT
    private Integer[] icone = {
            R.drawable.ic_mycar_find_my_car,
            R.drawable.ic_statistiche_di_viaggio
    };

    /**
     * Passed with icone and colorItem to GridLayoutHomeUtility.initItem together with
     * homeTableComponentList, so entry i of each array goes with tile i of that list; the tile
     * touch listener later reads each tile's tag as a ButtonType.
     */
    private ButtonType[] descrizione = ButtonType.valuesMyCar();

    private int[] colorItem = {
            R.color.white,
            R.color.white
    };
    private View.OnClickListener onClickListenerFindMyCar;
    private View.OnClickListener onClickListenerStatistiche;
    /**
     * Bounds of the last touched view in its parent's coordinates, set on ACTION_DOWN and tested
     * on ACTION_MOVE and ACTION_UP to tell whether the finger is still over the view.
     */
    private Rect rect;
    private ImageView imageFindMycar;
    private TextView tvContattaAgente;
    private TextView tvTrovaCarrozzeriaConvezionata;
    private GridLayout gridViewMyCar;

    private HomeTableComponent findMyCar;
    private HomeTableComponent statistiche;

    private ConstraintLayout root;
    /**
     * Rebuilt on every onCreateView, so tiles from an earlier view are not reused.
     */
    List<HomeTableComponent> homeTableComponentList;
    private View.OnClickListener onClickListenerContattaAgente;
    private CardView cardView;
    private ScadenzeHeader scadenzeHeader;
    private DeadlineRecyclerView scadenzeComponentRecyclerView;

    /**
     * The deadlines are refetched on every resume, including when returning from the add-deadline
     * or deadlines screens. The cast means the host activity is expected to be a MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).toolbar.standardMode();
        executeRequestScadenze();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched only here, not on resume, so a user change takes effect only when the fragment
        // is created again.
        utente = MyAngelApiService.getUser(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mycar_home, container, false);

        //LOG: inserimento del riferimento della screen nella videata GtmLog.
        TagManager.log(getContext(), TagConstants.MYCAR);

        root = v.findViewById(R.id.root);

        imageFindMycar = v.findViewById(R.id.id_iv_find_my_car_tab);
        tvContattaAgente = v.findViewById(R.id.id_mycar_tv_contatta_agente);
        tvTrovaCarrozzeriaConvezionata = v.findViewById(R.id.id_mycar_tv_trova);
        gridViewMyCar = v.findViewById(R.id.id_home_mycar_gridLayout);
        cardView = v.findViewById(R.id.id_card_view);
        scadenzeHeader = v.findViewById(R.id.id_header_scadenze_mycar);
        scadenzeComponentRecyclerView = v.findViewById(R.id.id_scadenze_recycler_view);

        // Without a user the whole deadline area is hidden, and the recycler view gets no layout
        // manager because it is never filled.
        if (utente == null) {
            cardView.setVisibility(View.GONE);
            scadenzeHeader.setVisibility(View.GONE);
            scadenzeComponentRecyclerView.setVisibility(View.GONE);
        } else {
            scadenzeComponentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        setTestoTvTrovaCarrozzeria();
        setTestoTvContattaAgente();


        homeTableComponentList = new ArrayList<>();
        while (homeTableComponentList.size() > 0) {
            homeTableComponentList.remove(0);
        }

        // The tiles sit in row 0: find my car covers columns 0 and 1 (width 2) and statistics
        // covers column 2, three columns in all, the same 3 passed to initGrid below.
        findMyCar = new HomeTableComponent(getContext(), null);
        findMyCar.setColonna(0);
        findMyCar.setRiga(0);
        findMyCar.setLarghezzaColonna(2);
        findMyCar.getHomeTableCard().setContentDescription(getResources().getString(R.string.FindMyCar));

        statistiche = new HomeTableComponent(getContext(), null);
        statistiche.setColonna(2);
        statistiche.setRiga(0);
        statistiche.setLarghezzaColonna(1);
        statistiche.getHomeTableCard().setContentDescription(getResources().getString(R.string.Statistiche));

        // Kept in a field rather than set on the tile, because the tile touch listener and
        // performWidgetAction both call it directly.
        onClickListenerFindMyCar = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //LOG: inserimento del click.
                TagManager.log(getContext(), TagConstants.MYCAR_FINDMYCAR);

                PlateViewService.showBottomSheetPlate(getActivity(), Service.ServiceType.FIND_MY_CAR, R.drawable.ic_find_my_car, root, new BottomSheetDialogFragmentRecyclerView.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(BottomSheetItemWithSubtitleAndIconName bottomSheetItem) {
                        try {
                            // Items that are not an AutoModel throw here and fall to the catch,
                            // which only shows the item title.
                            AutoModel autoModel = (AutoModel) bottomSheetItem;
                            // A car without find-my-car data first opens the dialog for setting
                            // its position locally; otherwise the find-my-car screen opens for
                            // that car.
                            if (!autoModel.hasFindMyCar()) {
                                LocalSelectionPositionAutoDialog localSelectionPositionAutoDialog = new LocalSelectionPositionAutoDialog(autoModel);
                                localSelectionPositionAutoDialog.show(getChildFragmentManager(), localSelectionPositionAutoDialog.getTag());
                            } else {
                                Intent intent = ContentActivity.getIntent(MyCarFragment.this.getContext(), FindMyCarFragment.class, autoModel);
                                MyCarFragment.this.startActivity(intent);
                            }
                        } catch (ClassCastException e) {
                            // v is the inflated layout root from onCreateView, not the clicked
                            // view, so the snackbar is anchored to the whole screen.
                            Snackbar.make(v, bottomSheetItem.getTitle(), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        // Same flow as find my car, without a branch: any AutoModel picked from the sheet opens
        // the statistics table for that car.
        onClickListenerStatistiche = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //LOG: inserimento del click.
                TagManager.log(getContext(), TagConstants.MYCAR_STATISTICHE);

                PlateViewService.showBottomSheetPlate(getActivity(), Service.ServiceType.STATISTICHE, R.drawable.ico_statistiche_top, root, new BottomSheetDialogFragmentRecyclerView.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(BottomSheetItemWithSubtitleAndIconName bottomSheetItem) {
                        try {
                            AutoModel autoModel = (AutoModel) bottomSheetItem;

                            Intent intent = ContentActivity.getIntent(MyCarFragment.this.getContext(), StatisticheTableLayoutFragment.class, autoModel);

                            MyCarFragment.this.startActivity(intent);
                        } catch (ClassCastException e) {
                            Snackbar.make(v, bottomSheetItem.getTitle(), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        // Opens the body-shop search full screen; the action value tells
        // TrovaCarrozerieServiziAggiuntiviFragment to start on the body-shop search.
        tvTrovaCarrozzeriaConvezionata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //LOG: inserimento del click.
                TagManager.log(getContext(), TagConstants.MYCAR_TROVACARROZZERIA);

                Intent intent = ContentActivity.getFullScreenIntent(getContext(), TrovaCarrozerieServiziAggiuntiviFragment.class, TrovaCarrozerieServiziAggiuntiviFragment.ActionOk.START_TROVA_CARROZZERIE);

                MyCarFragment.this.startActivity(intent);
            }
        });
        // Not attached as a click listener; it is called from the tvContattaAgente touch listener
        // and from the widget action.
        onClickListenerContattaAgente = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //LOG: inserimento del click.
                TagManager.log(getContext(), TagConstants.MYCAR_CONTATTAAGENTE);

                Intent intent = null;
                // A user with agencies gets the first one (index 0, even when there are several)
                // as a Parcelable under the key AgenziaDetailFragment reads; otherwise the agency
                // search opens.
                if (utente != null && CollectionUtils.isNotEmpty(utente.getAgenzie())) {

                    Agenzia agenzia = utente.getAgenzie().get(0);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CarrAgeMapFragmentDetailFragmentData", agenzia);

                    intent = ContentActivity.getFullScreenIntent(getContext(), AgenziaDetailFragment.class, bundle);
                } else {
                    intent = ContentActivity.getFullScreenIntent(getContext(), TrovaAgenzieContentFragment.class);
                }

                MyCarFragment.this.startActivity(intent);

            }
        };
        homeTableComponentList.add(findMyCar);
        homeTableComponentList.add(statistiche);

        // One LayoutParams object is handed to initGrid for all tiles; GridLayout margins are in
        // pixels, not dp.
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();

        lp.leftMargin = 1;
        lp.rightMargin = 1;
        lp.topMargin = 19;
        lp.bottomMargin = 1;

        /**INITIALIZE GRIDLAYOUT*/
        GridLayoutHomeUtility.initGrid(getContext(), gridViewMyCar, 1, 3, homeTableComponentList, lp);

        /**INITIALIZE ITEMS*/
        GridLayoutHomeUtility.initItem(getContext(), homeTableComponentList, icone, descrizione, colorItem);

        /**ONCLICK ON GRIDLAYOUT ITEM*/
        for (HomeTableComponent homeTableComponent : homeTableComponentList) {


            // Touch is handled by hand instead of with a click listener. DOWN stores the bounds
            // and sets the pressed color, UP restores the released color and dispatches only when
            // inside the bounds, and MOVE outside restores the color early. Returning true
            // consumes every event, so no default click or long-click reaches the tile.
            homeTableComponent.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // getLeft/getTop/getRight/getBottom are in parent coordinates while event
                        // x and y are relative to the view, so the checks below add getLeft and
                        // getTop. Example: a view at left 100, top 50, size 200x80 gives rect
                        // (100,50,300,130); a touch at x 250, y 10 tests (350,60), which is
                        // outside because right is exclusive.
                        rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        homeTableComponent.getHomeTableCard().setBackgroundColor(getContext().getResources().getColor(R.color.MYA_Assistenza_HomeButtonPressed));

                    }
                    // condizione che verifica se il pollice è stato rimosso dallo schermo
                    else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // verifica se il pollice è stato rilevato all'interno dei margini dell'elemento. In tal caso attiva il click dell'elemento altrimenti riconduci il colore
                        if (!rect.contains((int) v.getLeft() + (int) event.getX(), (int) v.getTop() + (int) event.getY()))
                            homeTableComponent.getHomeTableCard().setBackgroundColor(getContext().getResources().getColor(R.color.MYA_Assistenza_HomeButtonReleased));
                        else {
                            homeTableComponent.getHomeTableCard().setBackgroundColor(getContext().getResources().getColor(R.color.MYA_Assistenza_HomeButtonReleased));
                            // Relies on each tile's tag being a ButtonType; the dispatch uses the
                            // enum overload of setButtonOnClickEffect.
                            setButtonOnClickEffect(homeTableComponent, (ButtonType) homeTableComponent.getTag());
                        }
                    }
                    // se l'utente si muove nel tempo da calcolare per rilevare l'evento up e sono comunque dentro i margini, allora la card resta colorata
                    else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Leaving the bounds only resets the color. UP checks the bounds again, so
                        // sliding back inside before lifting still fires the action, though the
                        // card then keeps the released color.
                        if (!rect.contains((int) v.getLeft() + (int) event.getX(), (int) v.getTop() + (int) event.getY()))
                            homeTableComponent.getHomeTableCard().setBackgroundColor(getContext().getResources().getColor(R.color.MYA_Assistenza_HomeButtonReleased));
                    }
                    return true;
                }
            });

        }
        // Same pressed, move and release logic as the tiles, with the green colors of the
        // contact-agent button.
        tvContattaAgente.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                // Condizione che verifica se un pollice è stato rilevato sullo schermo
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rect = new Rect(touchedView.getLeft(), touchedView.getTop(), touchedView.getRight(), touchedView.getBottom());
                    tvContattaAgente.setBackgroundColor(getContext().getResources().getColor(R.color.MYA_MyCar_DarkGreen));

                }
                // condizione che verifica se il pollice è stato rimosso dallo schermo
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // verifica se il pollice è stato rilevato all'interno dei margini dell'elemento. In tal caso attiva il click dell'elemento altrimenti riconduci il colore
                    if (!rect.contains((int) touchedView.getLeft() + (int) event.getX(), (int) touchedView.getTop() + (int) event.getY()))
                        tvContattaAgente.setBackgroundColor(getContext().getResources().getColor(R.color.colorButtonGreen));
                    else {
                        tvContattaAgente.setBackgroundColor(getContext().getResources().getColor(R.color.colorButtonGreen));
                        // v here is the layout root, not touchedView;
                        // onClickListenerContattaAgente does not read its argument.
                        onClickListenerContattaAgente.onClick(v);
                    }
                }
                // se l'utente si muove nel tempo da calcolare per rilevare l'evento up e sono comunque dentro i margini, allora la card resta colorata
                else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!rect.contains((int) touchedView.getLeft() + (int) event.getX(), (int) touchedView.getTop() + (int) event.getY()))
                        tvContattaAgente.setBackgroundColor(getContext().getResources().getColor(R.color.colorButtonGreen));
                }
                return true;
            }
        });
        // A plain click listener: the header opens the full deadlines list in a content activity.
        scadenzeHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //LOG: inserimento del click.
                TagManager.log(getContext(), TagConstants.MYCAR_SCADENZE);

                Intent intent = ContentActivity.getIntent(getContext(), ScadenzeFragment.class);
                startActivity(intent);
            }
        });


        // Peek height is 22% of the display height, multiplied before dividing to keep precision:
        // for 1920 px, 1920*22/100 = 422, while 1920/100*22 would give 418.
        // BottomSheetBehavior.from throws IllegalArgumentException unless cardView's layout params
        // carry a BottomSheetBehavior, and this line runs even when the card is hidden.
        BottomSheetBehavior.from(cardView).setPeekHeight(DisplayUtils.getDisplayHeight(getContext().getResources()) * 22 / 100);

        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, because the widget actions need the listeners and tiles created
        // there.
        performWidgetAction();
    }

    /**
     * Reads "widgetAction" from the arguments and triggers the matching action as if the user had
     * tapped it. An unknown non-empty value does nothing, but it is still removed, so any value
     * runs at most once and is not replayed when the view is created again.
     */
    private void performWidgetAction() {
        if (getArguments() != null) {
            String action = getArguments().getString("widgetAction");
            if (!TextUtils.isEmptyNull(action)) {
                switch (action) {
                    case "widgetActionFindMyCar":
                        // Goes straight to the enum dispatch, skipping the touch listener, so no
                        // press color is shown.
                        setButtonOnClickEffect(findMyCar, ButtonType.FIND_MY_CAR);
                        break;
                    case "widgetActionContattaAgente":
                        onClickListenerContattaAgente.onClick(tvContattaAgente);
                        break;
                    case "widgetActionStileDiGuida":
                        setButtonOnClickEffect(statistiche, ButtonType.STATISTICS);
                        break;

                }
                getArguments().remove("widgetAction");
            }
        }
    }

    /**
     * Sets the extra Raleway typeface, then makes characters 6 to 17 bold. The indices are fixed,
     * so the string resource must be at least 18 characters long or setSpan throws
     * IndexOutOfBoundsException; changing the wording can move the bold part.
     */
    private void setTestoTvTrovaCarrozzeria() {
        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(), tvTrovaCarrozzeriaConvezionata);

        String textString = getResources().getString(R.string.MYA_Mycar_TrovaCarrozzeriaConenzionata);

        SpannableStringBuilder builder = new SpannableStringBuilder(textString);
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at index 18 would also be bold, while text
        // inserted at index 6 would not.
        builder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 6, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvTrovaCarrozzeriaConvezionata.setText(builder);
    }

    /**
     * Same typeface setup as setTestoTvTrovaCarrozzeria, but the bold span covers the whole text,
     * from 0 to builder.length(), so it follows any length of the resource.
     */
    private void setTestoTvContattaAgente() {
        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(), tvContattaAgente);

        String textString = getResources().getString(R.string.MYA_Mycar_ContattaAgenteGroupamaa);

        SpannableStringBuilder builder = new SpannableStringBuilder(textString);
        builder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvContattaAgente.setText(builder);
    }

    /**
     * Dispatches by the literal tile labels "Trova Veicolo" and "Statistiche"; any other string
     * does nothing.
     */
    private void setButtonOnClickEffect(View v, String stringButton) {
        switch (stringButton) {
            case "Trova Veicolo":
                onClickListenerFindMyCar.onClick(v);
                break;
            case "Statistiche":
                onClickListenerStatistiche.onClick(v);
                break;
        }
    }

    /**
     * Only FIND_MY_CAR and STATISTICS do anything; other ButtonType values are ignored, and a null
     * value throws NullPointerException at the switch.
     */
    private void setButtonOnClickEffect(View v, ButtonType stringButton) {
        switch (stringButton) {
            case FIND_MY_CAR:
                onClickListenerFindMyCar.onClick(v);
                break;
            case STATISTICS:
                onClickListenerStatistiche.onClick(v);
                break;
        }
    }

    /**
     * For a logged-in user, builds a deadline request for their user id, shows the spinner and
     * sends it. On success the list is filled and the empty view is set. A NoHandShakeException
     * from building or sending the request is only printed, so the list keeps its previous
     * content.
     */
    private void executeRequestScadenze() {
        try {

            if (utente != null) {
                GetListScadenzeExecutor getListScadenzeExecutor = new GetListScadenzeExecutor(getContext());
                getListScadenzeExecutor
                        .setUserId(utente.getAnagrafica().getUserid())
                        .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<ListScadenzeResponse>() {
                            @Override
                            public void onSuccess(MyAngelOkHttpExecutor<ListScadenzeResponse> responseMyAngelOkHttpExecutor, MyAngelResponse responseBase, ListScadenzeResponse result, int successCode) {

                                Map<String, List<Scadenza>> scadenze = result.getScadenze();
                                logger.debug("scadenze {}", scadenze);
                                // Only the "Tutte" entry of the map is shown; the other keys are
                                // ignored.
                                scadenzeComponentRecyclerView.setDeadLineList(scadenze.get("Tutte"));
                                // The empty view and its click listener are set again after each
                                // successful response, with a new EmptyListItem each time.
                                scadenzeComponentRecyclerView.setEmptyView(new EmptyListItem(getContext()));
                                scadenzeComponentRecyclerView.setOnEmptyViewClickListener(new CustomRecyclerView.OnEmptyViewClickListener() {
                                    @Override
                                    public void onEmptyViewClick(CustomRecyclerView customRecyclerView, View view) {
                                        //LOG: inserimento del click.
                                        TagManager.log(getContext(), TagConstants.MYCAR_SCADENZE_AGGIUNGI_SCADENZA);

                                        Intent intent = ContentActivity.getIntent(getContext(), AggiungiScadenzeFragment.class);
                                        // Request code 0. The list is refetched by onResume when
                                        // this fragment resumes after the add-deadline screen
                                        // closes.
                                        startActivityForResult(intent, 0);
                                    }
                                });
                            }
                        }).showSpinner(true);

                getListScadenzeExecutor.executeRequest();
            }
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }
    }

}
