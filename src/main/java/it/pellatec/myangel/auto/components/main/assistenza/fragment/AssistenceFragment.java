/*
 * Builds the assistance screen: a grid of five tappable tiles plus a separate banner view, each of
 * which opens a different screen through ContentActivity intents. onCreateView creates the tiles
 * and all click listeners and stores them in fields. Custom touch listeners on the tiles and the
 * banner draw the pressed state and run the matching listener only when the finger lifts inside
 * the view. Tiles are dispatched through setButtonOnClickEffect using the ButtonType in each
 * tile's tag. onViewCreated can also fire the expert-on-site flow once from a "widgetAction"
 * argument, which depends on onCreateView having filled the listener fields first.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.snackbar.Snackbar;

import it.pellatec.myangel.api.model.Service;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.fuel.FuelDistributorsSearchFragment;
import it.pellatec.myangel.auto.components.fuel.FuelStationService;
import it.pellatec.myangel.auto.components.fuel.component.ChooseFuelTypeBottomSheet;
import it.pellatec.myangel.auto.components.fuel.model.FuelSettings;
import it.pellatec.myangel.auto.components.fuel.model.FuelTypeDTO;
import it.pellatec.myangel.auto.components.main.ButtonType;
import it.pellatec.myangel.auto.components.main.GridLayoutHomeUtility;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.VerificaRCA.VerificaRCA;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.espertoSulPosto.EspertoSulPostoRichiediPeritoFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.auto.core.service.PlateViewService;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentAdapterRecyclerView;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentRecyclerView;
import it.pellatec.myangel.graphics.component.HomeTableComponent;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.fragments.main.annotation.ContentItem;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithSubtitleAndIconName;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

@ContentItem(title = R.string.title_assistance)
public class AssistenceFragment extends ContentFragment {

    private ConstraintLayout root;
    private GridLayout gridLayoutAssistenza;
    /**
     * Bounds of the view that last got ACTION_DOWN, in its parent's coordinates. All tile
     * listeners and the banner listener share this one field, and the later UP and MOVE events of
     * a gesture read it.
     */
    private Rect rect;
    private ImageView imgAltaAssistenza;
    private View assistenza;
    private TextView tvCosaFareInCasoSinistro;
    /**
     * Kept as a field, so it outlives a view; onCreateView empties it before adding the five new
     * tiles.
     */
    List<HomeTableComponent> HomeTableComponentList = new ArrayList<>();

    private HomeTableComponent buttonEspertoSulPostoAssitenza;
    private HomeTableComponent buttonVerificaRCAAssitenza;
    private HomeTableComponent buttonChiamaCarroattrezziAssitenza;
    private HomeTableComponent buttonCarburanti;
    private HomeTableComponent buttonNumeriUtiliAssitenza;
    private View.OnClickListener onClickListenerAssistenza;
    private View.OnClickListener onClickListenerVerificaRCA;
    private View.OnClickListener onClickListenerChiamaCarroattrezzi;
    private View.OnClickListener onClickListenerCarburanti;
    private View.OnClickListener onClickListenerNumeriUtili;
    private View.OnClickListener onClickListenerCosaFareInCasoDiSinistro;


    /**
     * Five drawables, one per tile, passed with the tile list to GridLayoutHomeUtility.initItem.
     */
    private Integer[] icone = new Integer[]{
            R.drawable.ic_espetro_sul_posto_assistenza_media_q,
            R.drawable.ic_verifica_rca_tab_assistenza,
            R.drawable.benzinai_icon,
            R.drawable.ico_carrattrezzi,
            R.drawable.ic_assistenza_numeri_utili
    };

    /**
     * Button types for the tiles, as given by ButtonType.valuesAssistance(), also passed to
     * initItem.
     */
    private ButtonType[] descrizione = ButtonType.valuesAssistance();

    /**
     * Per-tile colour resources for initItem: the first tile uses the accent colour and the other
     * four use white.
     */
    private int[] colorItem = new int[]{
            R.color.colorAccent,
            R.color.white,
            R.color.white,
            R.color.white,
            R.color.white,
    };

    /**
     * The host activity is cast to MainActivity, so this fragment must be shown inside a
     * MainActivity or onResume throws ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = (MainActivity) getActivity();
        activity.toolbar.standardMode();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // attachToRoot is false because the fragment returns the view and the framework attaches
       // it.
       final View view = inflater.inflate(R.layout.assistenza_layout, container, false);
        TagManager.log(getContext(), TagConstants.ASSISTENZA);

        root = view.findViewById(R.id.root);

        gridLayoutAssistenza = view.findViewById(R.id.idGridLayoutAssistenza);
        imgAltaAssistenza = view.findViewById(R.id.img_alta_tab_assistenza);
        assistenza = view.findViewById(R.id.viewAssistenza);
        tvCosaFareInCasoSinistro = view.findViewById(R.id.id_assistenza_tv_info_sinistro);
        // Must run after tvCosaFareInCasoSinistro is looked up, since the method writes into that
        // view.
        setTestoTvCosaFareInCasoSinistro();
        // clear the buttons before building them again
        while (HomeTableComponentList.size() > 0) {
            // Without this, tiles from an earlier view would stay in the list and be laid out
            // again with the new ones.
            HomeTableComponentList.remove(0);
        }

        // Layout: the expert tile sits at row 0, column 0 and spans two columns. Verifica RCA
        // takes row 0, column 2. Row 1 holds tow truck, fuel and useful numbers in columns 0, 1
        // and 2. The five tiles fill all six cells of the two-row, three-column grid.
        buttonEspertoSulPostoAssitenza = new HomeTableComponent(getContext(), null);
        buttonEspertoSulPostoAssitenza.setColonna(0);
        buttonEspertoSulPostoAssitenza.setRiga(0);
        buttonEspertoSulPostoAssitenza.setLarghezzaColonna(2);
        // Each tile's card gets a string-resource content description so accessibility services
        // can announce it.
        buttonEspertoSulPostoAssitenza.getHomeTableCard().setContentDescription(getResources().getString(R.string.EspertoSulPosto));

        buttonVerificaRCAAssitenza = new HomeTableComponent(getContext(), null);
        buttonVerificaRCAAssitenza.setColonna(2);
        buttonVerificaRCAAssitenza.setRiga(0);
        buttonVerificaRCAAssitenza.setLarghezzaColonna(1);
        buttonVerificaRCAAssitenza.getHomeTableCard().setContentDescription(getResources().getString(R.string.VerificaRca));

        buttonChiamaCarroattrezziAssitenza = new HomeTableComponent(getContext(), null);
        buttonChiamaCarroattrezziAssitenza.setColonna(0);
        buttonChiamaCarroattrezziAssitenza.setRiga(1);
        buttonChiamaCarroattrezziAssitenza.setLarghezzaColonna(1);
        buttonChiamaCarroattrezziAssitenza.getHomeTableCard().setContentDescription(getResources().getString(R.string.CarroAttrezzi));

        buttonCarburanti = new HomeTableComponent(getContext(), null);
        buttonCarburanti.setColonna(1);
        buttonCarburanti.setRiga(1);
        buttonCarburanti .setLarghezzaColonna(1);
        buttonCarburanti.getHomeTableCard().setContentDescription(getResources().getString(R.string.Carburanti));

        buttonNumeriUtiliAssitenza = new HomeTableComponent(getContext(), null);
        buttonNumeriUtiliAssitenza.setColonna(2);
        buttonNumeriUtiliAssitenza.setRiga(1);
        buttonNumeriUtiliAssitenza.setLarghezzaColonna(1);
        buttonNumeriUtiliAssitenza.getHomeTableCard().setContentDescription(getResources().getString(R.string.NumeriUtili));

        // Opens the plate bottom sheet for the ESPERTO_SUL_POSTO service. A picked item that is an
        // AutoModel opens the expert request screen with that plate. Any other item type fails the
        // cast and only shows its title in a Snackbar anchored to the fragment's root view, not to
        // the clicked view.
        onClickListenerAssistenza = new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                    //COMANDATA DAI BUTTON
                    PlateViewService.showBottomSheetPlate(getActivity(), Service.ServiceType.ESPERTO_SUL_POSTO, R.drawable.ic_esperto_sul_posto, root,new BottomSheetDialogFragmentRecyclerView.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(BottomSheetItemWithSubtitleAndIconName item) {
                            try {
                                AutoModel plate = (AutoModel) item;
                                Intent intent = ContentActivity.getIntent(getContext(), EspertoSulPostoRichiediPeritoFragment.class, plate);
                                startActivity(intent);
                            } catch (ClassCastException s) {
                                Snackbar.make(view, item.getTitle(), Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
            }
        };

        onClickListenerVerificaRCA = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = ContentActivity.getIntent(getContext(), VerificaRCA.class);
                startActivity(intent);
            }
        };

        onClickListenerChiamaCarroattrezzi = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent = ContentActivity.getIntent(getContext(), ChiamaCarroattrezziFragment.class);
                    startActivity(intent);
            }
        };

        // getFuelSettings is called only to test whether settings exist; its return value is
        // dropped. When it throws EmptyDataAction, the user first picks a fuel type in a bottom
        // sheet. That choice is saved and the search opens, so later taps go straight to the
        // search.
        onClickListenerCarburanti = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fuel event is logged here rather than in setButtonOnClickEffect, so the
                // widget path and the tile path both log it once.
                TagManager.log(getContext(),TagConstants.ASSISTENZA_CARBURANTI);
                try {
                    FuelStationService.getFuelSettings(getContext());
                    startFuelStatinsFragment();

                } catch (EmptyDataAction e) {
                    ChooseFuelTypeBottomSheet.show(getActivity(), new BottomSheetDialogFragmentAdapterRecyclerView.OnRecyclerViewItemClickListener<FuelTypeDTO>() {
                        @Override
                        public void onItemClick(FuelTypeDTO item) {
                            FuelSettings settings = new FuelSettings();
                            settings.setFuelType(item);
                            FuelStationService.saveFuelSettings(getContext(), settings);
                            startFuelStatinsFragment();
                        }
                    });
                }
            }
        };

        onClickListenerNumeriUtili = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = ContentActivity.getIntent(getContext(), NumeriUtiliFragment.class);
                startActivity(intent);
            }
        };

        onClickListenerCosaFareInCasoDiSinistro = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(),TagConstants.ASSISTENZA_SINISTRO);
                Intent intent = ContentActivity.getIntent(getContext(), InfoSinistroFragment.class);
                startActivity(intent);
            }
        };

        // The tiles are added in this order, which is the list order handed to initGrid and
        // initItem.
        HomeTableComponentList.add(buttonEspertoSulPostoAssitenza);
        HomeTableComponentList.add(buttonVerificaRCAAssitenza);
        HomeTableComponentList.add(buttonChiamaCarroattrezziAssitenza);
        HomeTableComponentList.add(buttonCarburanti);
        HomeTableComponentList.add(buttonNumeriUtiliAssitenza);


        // The arguments 2 and 3 match the row (0–1) and column (0–2) indexes set on the tiles
        // above.
        GridLayoutHomeUtility.initGrid(getContext(), gridLayoutAssistenza, 2, 3, HomeTableComponentList, null);
        GridLayoutHomeUtility.initItem(getContext(), HomeTableComponentList, icone, descrizione, colorItem);

        // Each tile handles its own press feedback. ACTION_DOWN stores the bounds and shows the
        // pressed colour. MOVE outside the bounds restores the released colour. UP restores it
        // too, and fires the action only if the finger is still inside. Returning true consumes
        // every event, so the view's own click handling never runs.
        for (final HomeTableComponent item : HomeTableComponentList) {
            item.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // The bounds use parent coordinates, while event x and y are relative to
                        // the view, so the checks below add left and top. Example: bounds
                        // (100,50)-(300,250) and an UP at x=20, y=30 give point (120,80), which is
                        // inside, so the action fires. An UP at x=250 gives 350, which is outside,
                        // so it does not.
                        rect = new Rect(touchedView.getLeft(), touchedView.getTop(), touchedView.getRight(), touchedView.getBottom());
                        item.getHomeTableCard().setBackgroundColor(getContext().getResources().getColor(R.color.MYA_Assistenza_HomeButtonPressed));
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (!rect.contains(touchedView.getLeft() + (int) motionEvent.getX(), touchedView.getTop() + (int) motionEvent.getY())) {
                            item.getHomeTableCard().setBackgroundColor(getContext().getResources().getColor(R.color.MYA_Assistenza_HomeButtonReleased));
                        } else {
                            item.getHomeTableCard().setBackgroundColor(getContext().getResources().getColor(R.color.MYA_Assistenza_HomeButtonReleased));
                            // Expects the tile's tag to be a ButtonType; any other tag type makes
                            // this cast throw.
                            setButtonOnClickEffect(view, (ButtonType) item.getTag());
                        }
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        if (!rect.contains(touchedView.getLeft() + (int) motionEvent.getX(), touchedView.getTop() + (int) motionEvent.getY())) {
                            item.getHomeTableCard().setBackgroundColor(getContext().getResources().getColor(R.color.MYA_Assistenza_HomeButtonReleased));
                        }
                    }
                    return true;
                }
            });
        }
        // Same press pattern for the claim-info banner, with its own pressed and normal colours,
        // running the claim-info listener on a release inside its bounds.
        assistenza.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    rect = new Rect(touchedView.getLeft(), touchedView.getTop(), touchedView.getRight(), touchedView.getBottom());
                    assistenza.setBackgroundColor(getContext().getResources().getColor(R.color.MYA_Assistenza_ColorPrimaryDark));
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (!rect.contains(touchedView.getLeft() + (int) motionEvent.getX(), touchedView.getTop() + (int) motionEvent.getY())) {
                        assistenza.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                    } else {
                        assistenza.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                        // Passes the fragment's root view, not the touched banner, although that
                        // listener ignores its argument.
                        onClickListenerCosaFareInCasoDiSinistro.onClick(view);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!rect.contains(touchedView.getLeft() + (int) motionEvent.getX(), touchedView.getTop() + (int) motionEvent.getY())) {
                        assistenza.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                    }
                }
                return true;
            }
        });

        return view;
    }

    /**
     * Opens the fuel search through the full-screen variant of the ContentActivity intent, unlike
     * the other destinations.
     */
    private void startFuelStatinsFragment() {
        startActivity( ContentActivity.getFullScreenIntent(getContext(), FuelDistributorsSearchFragment.class) );
    }

    private void setTestoTvCosaFareInCasoSinistro() {
        // Sets the base typeface first; the span below then overrides it with the bold face across
        // the whole text.
        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(), tvCosaFareInCasoSinistro);
        SpannableStringBuilder str = new SpannableStringBuilder(getResources().getString(R.string.MYA_Assistenza_CosaFareInCasoDiSinistro));
        // The span covers 0 to length, which is the full string. SPAN_EXCLUSIVE_INCLUSIVE also
        // extends it over any text appended at the end later.
        str.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, str.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE );
        tvCosaFareInCasoSinistro.setText(str);
    }

    /**
     * Dispatches on an Italian label string. A label that matches no case does nothing, and unlike
     * the ButtonType version this one logs no analytics tags.
     */
    private void setButtonOnClickEffect(View view, String s) {
        switch (s) {
            case "Esperto sul posto":
                onClickListenerAssistenza.onClick(view);
                break;
            case "Verifica RCA":
                onClickListenerVerificaRCA.onClick(view);
                break;
            case "Carroattrezzi":
                onClickListenerChiamaCarroattrezzi.onClick(view);
                break;
            case "Carburanti":
                onClickListenerCarburanti.onClick(view);
                break;
            case "Numero utile":
                onClickListenerNumeriUtili.onClick(view);
                break;
        }
    }

    /**
     * Logs the analytics tag for the chosen tile and then runs its listener. CARBURANTI logs
     * nothing here because its listener logs for itself. Any type not listed falls to default and
     * does nothing. The listener fields must already be set by onCreateView.
     */
    private void setButtonOnClickEffect(View view, ButtonType buttonType) {
        switch (buttonType){
            case ESPERTO_SUL_POSTO:
                TagManager.log(getContext(),TagConstants.ASSISTENZA_ESPERTOSULPOSTO);
                onClickListenerAssistenza.onClick(view);
                break;
            case VERIFICA_RCA:
                TagManager.log(getContext(),TagConstants.ASSISTENZA_VERIFICARCA);
                onClickListenerVerificaRCA.onClick(view);
                break;
            case CARROATTREZZI:
                TagManager.log(getContext(),TagConstants.ASSISTENZA_CARROATREZZI);
                onClickListenerChiamaCarroattrezzi.onClick(view);
                break;
            case CARBURANTI:
                onClickListenerCarburanti.onClick(view);
                break;
            case NUMERI_UTILI:
                TagManager.log(getContext(),TagConstants.ASSISTENZA_NUMERIUTILI);
                onClickListenerNumeriUtili.onClick(view);
                break;

            default:
                break;

        }
    }

    /**
     * Runs after onCreateView has returned, so the tiles and listener fields that
     * performWidgetAction uses already exist.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        performWidgetAction();
    }

    /**
     * Handles a one-shot action passed in the fragment arguments, such as from a home-screen
     * widget. Only "widgetActionEspertoSulPosto" does anything; it runs the expert flow as if its
     * tile were tapped. Any other non-empty value is dropped without effect. When isEmptyNull
     * reports no action, the arguments are left unchanged.
     */
    private void performWidgetAction(){
        if(getArguments()!=null) {
            String action = getArguments().getString("widgetAction");
            boolean exist = !TextUtils.isEmptyNull(action);
            if(exist){
                switch (action){
                    case "widgetActionEspertoSulPosto":
                        setButtonOnClickEffect(buttonEspertoSulPostoAssitenza, ButtonType.ESPERTO_SUL_POSTO);
                        break;
                    default:
                }
                // Removing the key matters because fragment arguments survive recreation; without
                // it, recreating the fragment would open the plate sheet again.
                getArguments().remove("widgetAction");
            }
        }
    }
}
