/*
 * Shows a car's services as a list of toggleable rows in a Material bottom sheet, in one of three
 * modes that the constructor fixes: choosing services to share, editing a share with a person, or
 * showing a share code. setupDialog inflates one layout that holds the views for every mode, blurs
 * a view of the host screen, shows the card and buttons for the mode, and wires a RecyclerView
 * whose taps flip each item's flag and update the buttons. Button presses go to listener objects
 * that the constructors build around the caller's OnActionStateListener, and the sheet then closes
 * through dismissDialog, which removes the blur first. In the sharing mode an optional
 * DecisionStateListener can take over the press by throwing DecisionFlowAction, and the state it
 * carries chooses between interrupting and continuing the flow.
 */
package it.pellatec.myangel.auto.core.component.dialog.services;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.SocialResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.profilo.fragment.DettaglioAutoPropriaFragment;
import it.pellatec.myangel.auto.core.service.MyAngelAutoService;
import it.pellatec.myangel.auto.core.tagmanager.TagFactory;
import it.pellatec.myangel.auto.core.utils.VehicleUtils;
import it.pellatec.myangel.graphics.adapter.ItemServicesAdapter;
import it.pellatec.myangel.graphics.imageview.CircularImageView;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithIconResource;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

/**
 * Servizi mostrati:
 * -Visualizza servizi condivisi di Profilo o Auto
 * -Seleziona servizi da condividere
 */

public class BottomSheetDialogFragmentSharedServicesIntegrata extends BottomSheetDialogFragment {

    /**
     * The screen mode is fixed by whichever constructor was used. The default 0 comes only from
     * the framework's constructor, and onCreate then closes the sheet.
     */
    private final int MOD_SERVIZI_CONDIVISI = 1;                //mostra card profilo + label Servizi condivisi
    private final int MOD_SERVIZI_DA_CONDIVIDERE = 2;           //mostra card auto + label Seleziona i servizi da condividere
    private final int MOD_CODICE_CONDIVISIONE = 3;              //mostra codice condivisione + label Servizi condivisi
    /**
     * Chooses the branch that setupDialog's switch runs and how a tap on a list row changes the
     * buttons.
     */
    private int modalitaSchermata = 0;

    private final Logger logger = Logger.getIntance(getClass());

    /**
     * Kept in a field so that the row-click listener, which is created before this field is
     * assigned, can reach the adapter when a tap arrives.
     */
    private ItemServicesAdapter reciclerViewAdapater;

    private AutoModel autoModel;
    /**
     * The same list object is given to the adapter and then to the listeners, so the flags toggled
     * in the list are the ones the listeners receive. setupDialog replaces it when it is null.
     */
    private List<BottomSheetItemWithIconResource> items;
    /**
     * Only the two constructors for the modes that show an existing share set this field; in the
     * sharing mode it stays null, and each use checks for null.
     */
    private OnSharedServicesServiziCondivisiListener sharedServicesServiziCondivisiListener;
    /**
     * Only the two MOD_SERVIZI_DA_CONDIVIDERE constructors set this field; executeDecisionState
     * returns early when it is null.
     */
    private OnSharedServiceServiziDaCondividereListener sharedServiceServiziDaCondividereListener;
    private DecisionStateListener decisionStateListener;

    /**
     * Bitmap drawn into whichever round photo the mode shows. When none is given, setupDialog
     * fills it from the plate.
     */
    private Bitmap photoProfile;
    private String persona_cognome;
    private String persona_nome;
    private String codiceCondivisione;
    private String condivisoLabelData;
    /**
     * Host view that is blurred while the sheet is open. dismissDialog removes the blur before
     * closing.
     */
    private ViewGroup viewForBlur;
    /**
     * Only the constructor that takes pageOrigin sets this, so in every other case tag events are
     * logged with a null origin.
     */
    private DettaglioAutoPropriaFragment.PageOrigin pageOrigin;


    /**
     * MOD_SERVIZI_DA_CONDIVIDERE
     *
     * @param viewForBlur
     * @param autoModel
     * @param items
     * @param listener
     */
    public BottomSheetDialogFragmentSharedServicesIntegrata(ViewGroup viewForBlur, AutoModel autoModel,List<BottomSheetItemWithIconResource> items, OnActionStateListener listener, DecisionStateListener decisionStateListener) {
        super();
        modalitaSchermata = MOD_SERVIZI_DA_CONDIVIDERE;
        this.viewForBlur = viewForBlur;
        this.autoModel = autoModel;
        this.items = items;
        // No Context exists yet when the constructor runs, so setupDialog passes it to this object
        // later.
        this.sharedServiceServiziDaCondividereListener = new OnSharedServiceServiziDaCondividereListenerImpl(autoModel, logger, listener);
        this.decisionStateListener = decisionStateListener;
    }


    /**
     * MOD_SERVIZI_DA_CONDIVIDERE con pageOrigin
     *
     * @param viewForBlur
     * @param autoModel
     * @param items
     * @param listener
     * @param pageOrigin
     */
    public BottomSheetDialogFragmentSharedServicesIntegrata(ViewGroup viewForBlur, AutoModel autoModel, List<BottomSheetItemWithIconResource> items, OnActionStateListener listener, DecisionStateListener decisionStateListener, DettaglioAutoPropriaFragment.PageOrigin pageOrigin) {
        super();
        modalitaSchermata = MOD_SERVIZI_DA_CONDIVIDERE;
        this.viewForBlur = viewForBlur;
        this.autoModel = autoModel;
        this.items = items;
        // The origin is given to the listener and also kept in a field, because the row-click
        // handler reads it for tag events.
        this.sharedServiceServiziDaCondividereListener = new OnSharedServiceServiziDaCondividereListenerImpl(autoModel, logger, listener, pageOrigin);
        this.decisionStateListener = decisionStateListener;
        this.pageOrigin = pageOrigin;
    }

    /**
     * MOD_SERVIZI_CONDIVISI
     *
     * @param photoProfile
     * @param persona_cognome
     * @param persona_nome
     * @param items
     * @param headerLabel
     * @param autoModel
     * @param listener
     */
    public BottomSheetDialogFragmentSharedServicesIntegrata(ViewGroup viewForBlur, String persona_cognome, String persona_nome, Bitmap photoProfile, List<BottomSheetItemWithIconResource> items, String headerLabel, AutoModel autoModel, OnActionStateListener listener) {
        super();
        modalitaSchermata = MOD_SERVIZI_CONDIVISI;

        this.viewForBlur = viewForBlur;
        this.autoModel = autoModel;
        this.items = items;
        // headerLabel only reaches the listener object; the sheet itself never shows it.
        this.sharedServicesServiziCondivisiListener = new OnSharedServicesServiziCondivisiListenerImpl(headerLabel, autoModel, logger, listener);
        this.photoProfile = photoProfile;
        this.persona_cognome = persona_cognome;
        this.persona_nome = persona_nome;

    }

    /**
     * MOD_CODICE_CONDIVISIONE
     *
     * @param codiceCondivisione
     * @param condivisoLabelData
     * @param items
     * @param headerLabel
     * @param autoModel
     * @param listener
     */
    public BottomSheetDialogFragmentSharedServicesIntegrata(ViewGroup viewForBlur, String codiceCondivisione, String condivisoLabelData, List<BottomSheetItemWithIconResource> items, String headerLabel, AutoModel autoModel, OnActionStateListener listener) {
        super();
        modalitaSchermata = MOD_CODICE_CONDIVISIONE;

        this.viewForBlur = viewForBlur;
        this.autoModel = autoModel;
        this.items = items;
        // Uses the same listener type as MOD_SERVIZI_CONDIVISI, so the remove button works the
        // same way in both modes.
        this.sharedServicesServiziCondivisiListener = new OnSharedServicesServiziCondivisiListenerImpl(headerLabel, autoModel, logger, listener);
        this.codiceCondivisione = codiceCondivisione;
        this.condivisoLabelData = condivisoLabelData;

    }

    /**
     * Used by the framework when it recreates the sheet. The views, listeners and car it was built
     * with belonged to the screen that was destroyed, so the recreated sheet closes.
     */
    public BottomSheetDialogFragmentSharedServicesIntegrata() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance that the framework recreates has mode 0 and none of its inputs. With
        // showsDialog set to false no dialog is built, so setupDialog does not run on the null
        // fields, and the fragment removes itself. The state-loss variant lets that removal go
        // through even after the host has saved its state.
        if (modalitaSchermata == 0) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Back presses and outside taps do not close the sheet. The close arrow and the action
        // buttons close it instead, through dismissDialog, which also removes the blur.
        dialog.setCancelable(false);
        ViewGroup contentView = (ViewGroup) View.inflate(getContext(), R.layout.activity_bottom_sheet_shared_services_view, null);
        dialog.setContentView(contentView);

        // getContext is available here, so each listener that exists receives the Context it needs
        // before any button can be pressed.
        if (sharedServiceServiziDaCondividereListener != null) {
            sharedServiceServiziDaCondividereListener.setContext(getContext());
        }
        if (sharedServicesServiziCondivisiListener != null) {
            sharedServicesServiziCondivisiListener.setContext(getContext());
        }

        if (viewForBlur != null) {
            // Posting delays the blur until after the current work on the view's thread. It then
            // fades in over 400 ms with radius 4 on an image downsampled by 2.
            viewForBlur.post(new Runnable() {
                @Override
                public void run() {
                    Blurry.with(getContext())
                            .animate(400)
                            .radius(4)
                            .sampling(2)
                            .onto(viewForBlur);
                }
            });
        }

        // When no photo was given, photoProfile is set here to the image for the plate, so a photo
        // given to the MOD_SERVIZI_CONDIVISI constructor is kept. autoModel must then be non-null,
        // because it is read without a check.
        if (photoProfile == null) {
            photoProfile = VehicleUtils.getImgAuto(autoModel.getTarga(),getContext());
        }

        // The inflated view's parent is the sheet container that the dialog places inside a
        // CoordinatorLayout. Its layout params carry the BottomSheetBehavior, and the cast fails
        // if the parent is laid out in any other way.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        // The callback closes the sheet through dismissDialog once the sheet reaches STATE_HIDDEN.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }


        // The layout holds the cards, arrows and buttons for all three modes. The switch below
        // shows the ones the mode needs and hides the others.
        TextView testoAlto = (TextView) contentView.findViewById(R.id.testoAlto);
        TextView testoBasso = (TextView) contentView.findViewById(R.id.testoBasso);
        ImageView arrowDownClose = (ImageView) contentView.findViewById(R.id.id_arrow_down_close);
        ImageView arrowDownCloseProfilo = (ImageView) contentView.findViewById(R.id.id_arrow_down_close_profilo);
        ImageView arrowDownCloseCodiceCondivisione = (ImageView) contentView.findViewById(R.id.id_arrow_down_close_codeCondivisione);
        CircularImageView autoPhoto = (CircularImageView) contentView.findViewById(R.id.auto_photo);
        CircularImageView profiloPhoto = (CircularImageView) contentView.findViewById(R.id.profilo_photo);
        TextView txtTitle = (TextView) contentView.findViewById(R.id.txtTitle);
        txtTitle.setTextSize(14f);
        txtTitle.setTypeface(null, Typeface.BOLD);
        LinearLayout linearBottom = (LinearLayout) contentView.findViewById(R.id.linearBottom);

        final Button btnCondividi = (Button) contentView.findViewById(R.id.btnCondividi);

        Button btnAnnulla = (Button) contentView.findViewById(R.id.btnAnnulla);

        FrameLayout linearBottomMoreButton = (FrameLayout) contentView.findViewById(R.id.linearBottomMoreButton);
        final Button btnSalva = (Button) contentView.findViewById(R.id.btnSalva);
        Button btnRemove = (Button) contentView.findViewById(R.id.btnRemove);

        CardView cvProfile = (CardView) contentView.findViewById(R.id.cv_profile);
        CardView cv = (CardView) contentView.findViewById(R.id.cv);
        CardView cvCodiceCondivisione = (CardView) contentView.findViewById(R.id.cv_codice_condivisione);
        TextView txtNomeCognome = (TextView) contentView.findViewById(R.id.txtNomeCognome);

        TextView tvCodiceCondivisione = (TextView) contentView.findViewById(R.id.tvCodiceCondivisione);
        TextView tvDataCondivisione = (TextView) contentView.findViewById(R.id.tvDataCondivisione);

        // && binds tighter than ||, so a single name of 8 or more characters is enough to switch
        // to the smaller size. For example, a surname of 5 characters and a first name of 10
        // characters gives the smaller text.
        if (!TextUtils.isEmptyNull(persona_cognome) && persona_cognome.length() >= 8 || !TextUtils.isEmptyNull(persona_nome) && persona_nome.length() >= 8) {
            txtNomeCognome.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.BottomSheetDialogFragmentSharedServices_nome_cognome_size));
        }

        // The cancel button is hidden in every mode.
        btnAnnulla.setVisibility(View.GONE);
        switch (modalitaSchermata) {
            case MOD_SERVIZI_DA_CONDIVIDERE:
                // The leading spaces are part of the title that is displayed.
                txtTitle.setText("   Seleziona i servizi da condividere");
                clearCardView(cv);
                cvProfile.setVisibility(View.GONE);
                cvCodiceCondivisione.setVisibility(View.GONE);
                // findViewById returns null when the id is not in the layout, so the bitmap is set
                // only when both the photo and the view exist.
                if (photoProfile != null && autoPhoto != null) {
                    autoPhoto.setImageBitmap(photoProfile);
                }
                linearBottom.setVisibility(View.VISIBLE);
                setButtonClose(arrowDownClose);

                // The enabled state of Condividi comes from the layout until the first row tap,
                // when setupBtnCondividi recomputes it from the flags.
                btnCondividi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When a decision listener is present it decides the outcome. If
                        // onDecisionCase returns normally nothing happens and the sheet stays
                        // open. If it throws, executeDecisionState acts on the state, and that
                        // path does not close the sheet either.
                        if (decisionStateListener != null) {
                            try {
                                decisionStateListener.onDecisionCase();
                            } catch (DecisionFlowAction decisionFlowAction) {
                                executeDecisionState(decisionFlowAction.state);
                            }
                        } else if (sharedServiceServiziDaCondividereListener != null) {
                            sharedServiceServiziDaCondividereListener.onSharedServicesCondividiPressed(items);
                            dismissDialog();
                        }
                    }
                });

                // autoModel is read without a check, so this mode needs a non-null car.
                testoAlto.setText(autoModel.getTarga());
                String descAuto = autoModel.getMarca() + " " + autoModel.getModello();
                testoBasso.setText(descAuto);

                arrowDownClose.setVisibility(View.VISIBLE);
                break;
            case MOD_SERVIZI_CONDIVISI:
                txtTitle.setText("   Servizi condivisi");
                clearCardView(cvProfile);
                linearBottomMoreButton.setVisibility(View.VISIBLE);
                clearCardView(cvProfile);
                cv.setVisibility(View.GONE);
                cvCodiceCondivisione.setVisibility(View.GONE);

                txtNomeCognome.setText(persona_nome + " " + persona_cognome);

                if (photoProfile != null && profiloPhoto != null) {
                    profiloPhoto.setImageBitmap(photoProfile);
                }
                setButtonClose(arrowDownCloseProfilo);


                // Salva is enabled by the first row tap in this mode; before that its state comes
                // from the layout.
                btnSalva.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sharedServicesServiziCondivisiListener != null) {
                            sharedServicesServiziCondivisiListener.onSharedServicesSalvaPressed(items);
                            dismissDialog();
                        }
                    }
                });

                // Removing passes no items; the listener only needs to know that the share is to
                // be removed.
                btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sharedServicesServiziCondivisiListener != null) {
                            sharedServicesServiziCondivisiListener.onSharedServicesRimuovi();
                            dismissDialog();
                        }
                    }
                });

                break;
            case MOD_CODICE_CONDIVISIONE:
                txtTitle.setText("   Servizi condivisi");
                linearBottomMoreButton.setVisibility(View.VISIBLE);
                cv.setVisibility(View.GONE);
                cvProfile.setVisibility(View.GONE);
                cvCodiceCondivisione.setVisibility(View.VISIBLE);
                clearCardView(cvCodiceCondivisione);

                tvCodiceCondivisione.setText(codiceCondivisione);
                tvDataCondivisione.setText(condivisoLabelData);

                // In this mode Salva is invisible and disabled, so only Remove acts. Row taps do
                // not bring Salva back, because the tap handler has no case for this mode.
                btnSalva.setAlpha(0f);
                btnSalva.setEnabled(false);
                setButtonClose(arrowDownCloseCodiceCondivisione);

                btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sharedServicesServiziCondivisiListener != null) {
                            sharedServicesServiziCondivisiListener.onSharedServicesRimuovi();
                            dismissDialog();
                        }
                    }
                });

                break;
        }

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // When no list was given, the rows are built from the car's enabled services. The
        // empty-list fallback below means the adapter and isChecked never receive null.
        if (items == null && autoModel != null) {
            items = MyAngelAutoService.getServicesBottomSheetItemWithIconResources(autoModel.getServiceEnabled());
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        reciclerViewAdapater = new ItemServicesAdapter(items, new ItemServicesAdapter.ItemListener() {
            @Override
            public void onItemClick(BottomSheetItemWithIconResource item) {
                // Known ids are mapped to a tag event. Any other id is logged with a null event,
                // and a row without an id sends nothing and logs an error instead.
                if (item.getItemId() != null) {
                    TagFactory.DettaglioAutoProprioEvent event;
                    switch (item.getItemId()) {
                        case "find_my_car":
                            event = TagFactory.DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI_FINDMYCAR;
                            break;

                        case "esperto_sul_posto":
                            event = TagFactory.DettaglioAutoProprioEvent.CONDIVIDI_SERVIZI_ESPERTO;
                            break;

                        default:
                            event = null;
                            break;
                    }

                    DettaglioAutoPropriaFragment.logEventTagManager(getContext(), pageOrigin, event);
                } else {
                    logger.error("No itemId. Tag Manager event not sent");
                }

                // The flag is flipped in place on the shared list, and the whole list is redrawn
                // so that the row shows its new state.
                item.setFlagOnOff(!item.getFlagOnOff());
                reciclerViewAdapater.notifyDataSetChanged();

                // The button update depends on the mode. In the sharing mode Condividi is
                // recomputed from every flag. In MOD_SERVIZI_CONDIVISI any tap enables Salva, even
                // one that puts the flags back as they were. MOD_CODICE_CONDIVISIONE has no case
                // here.
                switch (modalitaSchermata) {
                    case MOD_SERVIZI_DA_CONDIVIDERE:
                        setupBtnCondividi();
                        break;
                    case MOD_SERVIZI_CONDIVISI:
                        btnSalva.setEnabled(true);
                        btnSalva.setAlpha(1f);
                        break;
                }

            }

            // Example: with three rows where only one is on, turning that row off disables
            // Condividi and fades it to alpha 0.5, and turning any row on again restores it.
            private void setupBtnCondividi(){
                if (isChecked()) {
                    btnCondividi.setEnabled(true);
                    btnCondividi.setAlpha(1f);
                } else {
                    btnCondividi.setEnabled(false);
                    btnCondividi.setAlpha(0.5f);
                }
            }

            // Returns at the first row whose flag is on, and false when the list is empty.
            private boolean isChecked(){
                for (BottomSheetItemWithIconResource itemFlagged : items) {
                    if (itemFlagged.getFlagOnOff()) return true;
                }
                return false;
            }

        });

        recyclerView.setAdapter(reciclerViewAdapater);

        View parent = (View) contentView.getParent();

        // A transparent container means only the inflated layout's own background is visible.
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        if (behavior != null && behavior instanceof BottomSheetBehavior) {

            BottomSheetBehavior behaviour = ((BottomSheetBehavior) behavior);
            behaviour.setBottomSheetCallback(mBottomSheetBehaviorCallback);
            // A peek height taller than the sheet's content makes the collapsed state show all of
            // it.
            behaviour.setPeekHeight(3000);

        }

    }

    /**
     * Each mode has its own close arrow, so the mode passes its own. A null view is skipped;
     * otherwise the arrow is shown and its tap closes the sheet through dismissDialog.
     */
    private void setButtonClose(ImageView button) {
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        }
    }


    /**
     * Sets the card to full width and content height, with 20 px of content padding on the right
     * and bottom and an elevation of 10.
     */
    private void clearCardView(CardView card) {
        if (card != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            card.setLayoutParams(layoutParams);
            card.setContentPadding(0, 0, 20, 20);
            card.setMaxCardElevation(10f);
            card.setCardElevation(10f);
        }
    }

    /**
     * The blur is removed before the sheet closes. A failure in Blurry.delete is logged and not
     * rethrown, so dismiss still runs. This method is public, so a caller can close the sheet
     * after a decision flow that left it open.
     */
    public void dismissDialog() {
        if (viewForBlur != null) {
            try {
                Blurry.delete(viewForBlur);
            } catch (Exception e) {
                logger.error(e);
            }
        }
        dismiss();
    }


    /* ############ BACK ON DRAG ############ */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Other states, and sliding, are ignored; reaching the hidden state closes the sheet
            // and removes the blur.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissDialog();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * CALLBACK listener Servizi Da Condividere
     */
    interface OnSharedServiceServiziDaCondividereListener<T extends BottomSheetItem> {

        void onSharedServicesCondividiPressed(List<T> items);

        void onInterruptFlow(List<T> items);

        void setContext(Context context);

    }

    /**
     * CALLBACK listener Servizi Condivisi
     */
    interface OnSharedServicesServiziCondivisiListener<T extends BottomSheetItem> {

        void onSharedServicesSalvaPressed(List<T> items);

        void onSharedServicesRimuovi();

        void onInterruptFlow(List<T> items);

        void setContext(Context context);

    }

    /**
     * Result that a DecisionStateListener reports by throwing DecisionFlowAction, or that a caller
     * passes to throwState.
     */
    public enum DecisionState {
        CONTINUE,
        INTERRUPT
    }

    /**
     * An exception is used to carry the state out of onDecisionCase. Because the class is inner
     * and not static, creating one needs an instance of this sheet, as in sheet.new
     * DecisionFlowAction(state).
     */
    public class DecisionFlowAction extends Exception{
        final DecisionState state;

        public DecisionFlowAction(DecisionState state){
            this.state = state;
        }
    }

    /**
     * Called when Condividi is pressed, in place of the direct hand-off to the listener. Throwing
     * chooses the next step; returning normally does nothing.
     */
    public interface DecisionStateListener {
        void onDecisionCase() throws DecisionFlowAction;
    }

    /**
     * INTERRUPT hands the current flags to onInterruptFlow, and CONTINUE hands them to
     * onSharedServicesCondividiPressed. Neither case closes the sheet. In the two modes without a
     * share listener the method returns at once.
     */
    private void executeDecisionState(DecisionState state){
        if(null == sharedServiceServiziDaCondividereListener){
            return;
        }
        switch (state){
            case INTERRUPT:
                sharedServiceServiziDaCondividereListener.onInterruptFlow(items);
                break;
            case CONTINUE:
                sharedServiceServiziDaCondividereListener.onSharedServicesCondividiPressed(items);
                break;
        }
    }

    /**
     * Gives the same result as a DecisionFlowAction thrown from onDecisionCase, but lets the
     * caller supply the state at any time without an exception.
     */
    public void throwState(DecisionState state){
        executeDecisionState(state);
    }


    /**
     * Caller's callback, which the constructors pass to the listener objects they build. Its type
     * parameter is bound to SocialResponse.
     */
    public interface OnActionStateListener<T extends SocialResponse> {
        void onActionFinish(T response);
        void onInterruptFlow(T response);
    }

}
