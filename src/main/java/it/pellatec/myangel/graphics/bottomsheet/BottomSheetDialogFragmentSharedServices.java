/*
 * Shows a bottom-sheet dialog in one of three modes, chosen by which static instance factory built
 * it; each factory stores its mode, texts, optional photo and item list in the fragment arguments.
 * setupDialog reads those arguments back, shows the card and buttons for that mode, and lists the
 * items in a RecyclerView whose clicks toggle each item's flag and enable the action button. The
 * items list is shared between the adapter and the button handlers, so listeners receive the
 * toggled state. Every close path runs dismissDialog, which calls the optional OnDismissListener
 * before dismissing.
 */
package it.pellatec.myangel.graphics.bottomsheet;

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
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.adapter.ItemServicesAdapter;
import it.pellatec.myangel.graphics.imageview.CircularImageView;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithIconResource;
import it.pellatec.myangel.utilities.java.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class BottomSheetDialogFragmentSharedServices extends BottomSheetDialogFragment {


    /**
     * Bundle keys shared by the factories and setupDialog; ARG_FOTO holds the photo in both the
     * cognome/nome mode and the targa/marca/modello mode.
     */
    private static final String ARG_MOD = "modalitaSchermata";
    private static final String ARG_COGNOME = "personaCognome";
    private static final String ARG_NOME = "personaNome";
    private static final String ARG_MARCA = "vetturaMarca";
    private static final String ARG_MODELLO = "vetturaModello";
    private static final String ARG_TARGA = "vetturaTarga";
    private static final String ARG_ITEMS = "items";
    private static final String ARG_FOTO = "itemPhoto";
    private static final String ARG_CODIDE_CONDIVISIONE = "codiceCondivisione";
    private static final String ARG_CONDIVISO_LABEL_DATA = "condivisoLabelData";
    /**
     * Mode values stored under ARG_MOD; setupDialog's switch and the item-click switch branch on
     * them.
     */
    private static final int MOD_SERVIZI_CONDIVISI = 1;
    private static final int MOD_SERVIZI_DA_CONDIVIDERE = 2;
    private static final int MOD_CODICE_CONDIVISIONE = 3;


    /**
     * Stays 0 when there are no arguments, so neither switch matches and no card text or button
     * handlers are set up.
     */
    private int modalitaSchermata = 0;
    /**
     * Created in setupDialog and referenced from its own click callback to refresh the list after
     * an item is toggled.
     */
    ItemServicesAdapter reciclerViewAdapater;

    /**
     * Filled from the arguments (or an empty list), toggled in place by item clicks and passed
     * as-is to the save and share listeners.
     */
    private List<BottomSheetItemWithIconResource> items;
    private OnSharedServicesServiziCondivisiListener sharedServicesServiziCondivisiListener;
    private OnSharedServiceServiziDaCondividereListener sharedServiceServiziDaCondividereListener;


    /**
     * Registered on the sheet's BottomSheetBehavior; when the sheet is dragged to STATE_HIDDEN it
     * goes through dismissDialog so the dismiss listener runs as well.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissDialog();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {


        }


    };
    /**
     * Optional; notified by dismissDialog before the fragment is dismissed.
     */
    OnDismissListener dismissListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Builds the MOD_SERVIZI_CONDIVISI sheet: cognome and nome go in the profile card, and the
     * photo shows in profiloPhoto.
     */
    public static BottomSheetDialogFragmentSharedServices instance(String cognome, String nome, Bitmap personaPhoto, ArrayList<BottomSheetItemWithIconResource> items) {
        Bundle args = new Bundle();
        args.putInt(ARG_MOD, MOD_SERVIZI_CONDIVISI);

        args.putString(ARG_COGNOME, cognome);
        args.putString(ARG_NOME, nome);

        args.putParcelable(ARG_FOTO, personaPhoto);

        args.putParcelableArrayList(ARG_ITEMS, items);
        return get(args);

    }

    /**
     * Builds the MOD_SERVIZI_DA_CONDIVIDERE sheet: targa goes in the upper text and marca plus
     * modello in the lower one, and the photo shows in autoPhoto.
     */
    public static BottomSheetDialogFragmentSharedServices instance(String targa, String marca, String modello, Bitmap vetturaPhoto, ArrayList<BottomSheetItemWithIconResource> items) {
        Bundle args = new Bundle();
        args.putInt(ARG_MOD, MOD_SERVIZI_DA_CONDIVIDERE);

        args.putString(ARG_TARGA, targa);
        args.putString(ARG_MARCA, marca);
        args.putString(ARG_MODELLO, modello);

        args.putParcelable(ARG_FOTO, vetturaPhoto);

        args.putParcelableArrayList(ARG_ITEMS, items);

        return get(args);

    }

    /**
     * Builds the MOD_CODICE_CONDIVISIONE sheet, which shows only the share code and its date label
     * and has no photo.
     */
    public static BottomSheetDialogFragmentSharedServices instance(String codiceCondivisione, String condivisoLabelData, ArrayList<BottomSheetItemWithIconResource> items) {

        Bundle args = new Bundle();
        args.putInt(ARG_MOD, MOD_CODICE_CONDIVISIONE);

        args.putString(ARG_CODIDE_CONDIVISIONE, codiceCondivisione);
        args.putString(ARG_CONDIVISO_LABEL_DATA, condivisoLabelData);

        args.putParcelableArrayList(ARG_ITEMS, items);

        return get(args);

    }

    /**
     * Marks the fragment not cancelable, so back presses and outside touches do not close it and
     * the close arrows, action buttons or a drag to hidden must be used.
     */
    private static BottomSheetDialogFragmentSharedServices get(Bundle args) {
        BottomSheetDialogFragmentSharedServices f = new BottomSheetDialogFragmentSharedServices();
        f.setArguments(args);
        f.setCancelable(false);
        return f;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        dialog.setCancelable(false);
        View contentView = View.inflate(getContext(), R.layout.activity_bottom_sheet_shared_services_view, null);
        dialog.setContentView(contentView);

        // Each mode fills only its own subset of these, so the others stay null.
        String codiceCondivisione = null, condivisoLabelData = null, modello = null, marca = null, targa = null, cognome = null, nome = null;
        Bitmap personaPhoto = null;

        Bundle mArgs = getArguments();

        if (mArgs != null) {

            modalitaSchermata = mArgs.getInt(ARG_MOD);
            personaPhoto = mArgs.getParcelable(ARG_FOTO);
            targa = mArgs.getString(ARG_TARGA, null);
            marca = mArgs.getString(ARG_MARCA, null);
            modello = mArgs.getString(ARG_MODELLO, null);
            cognome = mArgs.getString(ARG_COGNOME, null);
            nome = mArgs.getString(ARG_NOME, null);

            codiceCondivisione = mArgs.getString(ARG_CODIDE_CONDIVISIONE, null);
            condivisoLabelData = mArgs.getString(ARG_CONDIVISO_LABEL_DATA, null);

            items = mArgs.getParcelableArrayList(ARG_ITEMS);

        }


        // The content view's parent is the sheet container set by setContentView, and its
        // CoordinatorLayout params carry the BottomSheetBehavior used for the hide callback and
        // peek height.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }


        final TextView testoAlto = contentView.findViewById(R.id.testoAlto);
        final TextView testoBasso = contentView.findViewById(R.id.testoBasso);
        ImageView arrowDownClose = contentView.findViewById(R.id.id_arrow_down_close);
        ImageView arrowDownCloseProfilo = contentView.findViewById(R.id.id_arrow_down_close_profilo);
        ImageView arrowDownCloseCodiceCondivisione = contentView.findViewById(R.id.id_arrow_down_close_codeCondivisione);


        CircularImageView autoPhoto = contentView.findViewById(R.id.auto_photo);
        CircularImageView profiloPhoto = contentView.findViewById(R.id.profilo_photo);
        ImageView imCardIsCondiviso = contentView.findViewById(R.id.id_im_card_is_condiviso);

        TextView txtTitle = contentView.findViewById(R.id.txtTitle);
        txtTitle.setTextSize(14);
        txtTitle.setTypeface(null, Typeface.BOLD);


        final LinearLayout linearBottom = contentView.findViewById(R.id.linearBottom);
        final Button condividiButton = contentView.findViewById(R.id.btnCondividi);
        final Button btnAnnulla = contentView.findViewById(R.id.btnAnnulla);

        final FrameLayout linearBottomMoreButton = contentView.findViewById(R.id.linearBottomMoreButton);
        final Button salvaButton = contentView.findViewById(R.id.btnSalva);
        final Button btnRemove = contentView.findViewById(R.id.btnRemove);


        CardView cvProfile = contentView.findViewById(R.id.cv_profile);
        CardView cv = contentView.findViewById(R.id.cv);
        CardView cvCodiceCondivisione = contentView.findViewById(R.id.cv_codice_condivisione);

        TextView txtNomeCognome = contentView.findViewById(R.id.txtNomeCognome);
        TextView tvCodiceCondivisione = contentView.findViewById(R.id.tvCodiceCondivisione);
        TextView tvDataCondivisione = contentView.findViewById(R.id.tvDataCondivisione);


        // && binds tighter than ||, so the alternate size is applied when either a non-empty
        // cognome or a non-empty nome has 8 or more characters; for example, a nome of 10
        // characters triggers it, while 4 and 5 characters do not.
        if (!TextUtils.isEmptyNull(cognome) && cognome.length() >= 8 || !TextUtils.isEmptyNull(nome) && nome.length() >= 8) {

            // The dimension resource is in pixels, so COMPLEX_UNIT_PX applies it without scaling
            // it again.
            txtNomeCognome.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.BottomSheetDialogFragmentSharedServices_nome_cognome_size));
        }
        // The cancel button is hidden in every mode.
        btnAnnulla.setVisibility(View.GONE);


        switch (modalitaSchermata) {

            // Profile mode: shows the profile card and the save/remove button bar, and hides the
            // vehicle and code cards.
            case MOD_SERVIZI_CONDIVISI:
                txtTitle.setText("   Servizi condivisi");

                clearCardView(cvProfile);
                linearBottomMoreButton.setVisibility(View.VISIBLE);
                clearCardView(cvProfile);
                cv.setVisibility(View.GONE);
                cvCodiceCondivisione.setVisibility(View.GONE);

                txtNomeCognome.setText(new StringBuilder(nome).append(" ").append(cognome));
                if (personaPhoto != null && profiloPhoto != null) {
                    profiloPhoto.setImageBitmap(personaPhoto);
                }
                setButtonClose(arrowDownCloseProfilo);

                // Save and remove act only when a listener has been set; with no listener the
                // click does nothing and the sheet stays open.
                salvaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sharedServicesServiziCondivisiListener != null) {
                            sharedServicesServiziCondivisiListener.onSharedServicesSalvaPressed(items);
                            dismissDialog();
                        }
                    }
                });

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

            // Share-selection mode: shows the vehicle card and the share button bar; the photo
            // argument is shown in autoPhoto.
            case MOD_SERVIZI_DA_CONDIVIDERE:
                txtTitle.setText("   Seleziona i servizi da condividere");
                clearCardView(cv);
                cvProfile.setVisibility(View.GONE);
                cvCodiceCondivisione.setVisibility(View.GONE);
                if (personaPhoto != null && autoPhoto != null) {
                    autoPhoto.setImageBitmap(personaPhoto);
                }
                linearBottom.setVisibility(View.VISIBLE);

                setButtonClose(arrowDownClose);
                condividiButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sharedServiceServiziDaCondividereListener != null) {
                            sharedServiceServiziDaCondividereListener.OnSharedServicesCondividiPressed(items);
                            dismissDialog();
                        }
                    }
                });


                testoAlto.setText(targa);
                testoBasso.setText(new StringBuilder(marca).append(" ").append(modello));
                arrowDownClose.setVisibility(View.VISIBLE);

                break;

            // Share-code mode reuses the save/remove bar but hides and disables save, leaving only
            // remove; toggling items does not re-enable save here because the item-click switch
            // handles only the other two modes.
            case MOD_CODICE_CONDIVISIONE:
                txtTitle.setText("   Servizi condivisi");
                linearBottomMoreButton.setVisibility(View.VISIBLE);

                cv.setVisibility(View.GONE);
                cvProfile.setVisibility(View.GONE);
                cvCodiceCondivisione.setVisibility(View.VISIBLE);

                clearCardView(cvCodiceCondivisione);

                tvCodiceCondivisione.setText(codiceCondivisione);
                tvDataCondivisione.setText(condivisoLabelData);

                salvaButton.setAlpha(0); //nasconde
                salvaButton.setEnabled(false);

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

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // Makes sure the adapter and the click callback always have a list, even when the
        // arguments had no items.
        if (items == null) {
            items = new ArrayList<>();
        }
        // Each click flips the item's flag, writes it back at its index and redraws the list. In
        // profile mode it then shows and enables save, and in share-selection mode it does the
        // same for share, so any change, even one that is undone, makes the action available.
        reciclerViewAdapater = new ItemServicesAdapter(items, new ItemServicesAdapter.ItemListener() {
            @Override
            public void onItemClick(BottomSheetItemWithIconResource item) {

                item.setFlagOnOff(!item.getFlagOnOff());
                items.set(items.indexOf(item), item);
                reciclerViewAdapater.notifyDataSetChanged();

                switch (modalitaSchermata) {
                    case MOD_SERVIZI_CONDIVISI:

                        salvaButton.setEnabled(true);
                        salvaButton.setAlpha(1f);

                        break;
                    case MOD_SERVIZI_DA_CONDIVIDERE:
                        condividiButton.setEnabled(true);
                        condividiButton.setAlpha(1f);
                        break;
                }

            }
        });
        recyclerView.setAdapter(reciclerViewAdapater);

        View parent = ((View) contentView.getParent());
        // Clears the sheet container's own background, so only the inflated layout's background
        // shows.
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));


        // Sets the hide callback again and a peek height of 3000 px, so the sheet first appears at
        // that height, limited by its content.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {

            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);

            bottomSheetBehavior.setPeekHeight(3000);
        }

    }

    /**
     * Shows the given close arrow and makes it dismiss through dismissDialog; a null view, such as
     * an arrow missing from the layout, is skipped.
     */
    private void setButtonClose(ImageView arrowDownClose) {
        if (arrowDownClose != null) {

            arrowDownClose.setVisibility(View.VISIBLE);

            arrowDownClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Gives the card MATCH_PARENT width and WRAP_CONTENT height, 20 px right and bottom content
     * padding, and an elevation of 10.
     */
    private void clearCardView(CardView cvProfile) {
        if (cvProfile != null) {
            cvProfile.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cvProfile.setContentPadding(0, 0, 20, 20);
            cvProfile.setMaxCardElevation(10);
            cvProfile.setCardElevation(10);

        }
    }


    /**
     * Posts the blur onto root so it runs after root's pending layout pass, then animates it over
     * 400 ms with radius 4 and sampling 2. The returned listener removes the blur from root; with
     * a null root nothing is blurred and null is returned.
     */
    public static OnDismissListener listenerBlur(final ViewGroup root, final Context context) {

        if (root != null) {

            root.post(new Runnable() {
                @Override
                public void run() {
                    Blurry.with(context)
                            .animate(400)
                            .radius(4)
                            .sampling(2)
                            .onto(root);
                }
            });

            return new OnDismissListener() {
                @Override
                public void onDismiss() {
                    Blurry.delete(root);
                }
            };

        } else {
            return null;

        }

    }


    /**
     * Shared exit path for the hide callback, the close arrows and the action buttons, so the
     * dismiss listener is notified before the fragment goes away.
     */
    private void dismissDialog() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        dismiss();
    }

    public void setSharedServicesServiziCondivisiListener(OnSharedServicesServiziCondivisiListener sharedServicesServiziCondivisiListener) {
        this.sharedServicesServiziCondivisiListener = sharedServicesServiziCondivisiListener;
    }

    public void setSharedServiceServiziDaCondividereListener(OnSharedServiceServiziDaCondividereListener sharedServiceServiziDaCondividereListener) {
        this.sharedServiceServiziDaCondividereListener = sharedServiceServiziDaCondividereListener;
    }

    /**
     * Replacing the callback affects only a later setupDialog, which is where the field is
     * registered on the behavior.
     */
    public void setmBottomSheetBehaviorCallback(BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback) {
        this.mBottomSheetBehaviorCallback = mBottomSheetBehaviorCallback;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * No method of this class calls this interface.
     */
    public interface OnSharedServicesPosizioneListener<T extends BottomSheetItem> {
        void OnSharedServicesImpostaNuovaPosizione();
    }

    /**
     * Used by profile mode (save and remove) and share-code mode (remove only).
     */
    public interface OnSharedServicesServiziCondivisiListener<T extends BottomSheetItem> {
        void onSharedServicesSalvaPressed(List<BottomSheetItem> a);

        void onSharedServicesRimuovi();
    }

    public interface OnSharedServiceServiziDaCondividereListener<T extends BottomSheetItem> {
        void OnSharedServicesCondividiPressed(List<BottomSheetItem> items);
    }


    public interface OnDismissListener {
        void onDismiss();

    }

}
