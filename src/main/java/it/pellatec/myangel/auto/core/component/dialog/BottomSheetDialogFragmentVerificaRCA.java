/*
 * A bottom sheet reports whether the vehicle with a given plate is insured. It shows an icon, a
 * styled description and the plate. In the insured case, a single Ok button logs an event and
 * closes the sheet. In the not-insured case, the button opens a plate picker for the on-site
 * expert service and then starts a ContentActivity for the chosen AutoModel, and a "not now" link
 * logs and closes. The values to display are mirrored into the arguments so onCreate can read them
 * back. Every path that closes the sheet, including swiping it away, goes through dismissDialog so
 * the listener is told first.
 */
package it.pellatec.myangel.auto.core.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import it.pellatec.myangel.api.model.Service;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.VerificaRCA.model.TypePlateModel;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.espertoSulPosto.EspertoSulPostoRichiediPeritoFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.service.PlateViewService;
import it.pellatec.myangel.auto.core.tagmanager.TagFactory;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentRecyclerView;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithSubtitleAndIconName;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

public class BottomSheetDialogFragmentVerificaRCA extends BottomSheetDialogFragment {

    private Activity activity;
    private String targa;
    private boolean assicurato;
    private int drawable;
    /**
     * A single set of constraints, reused to widen or narrow the button inside setupDialog.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    private View.OnClickListener onClickListenerNonOra;
    private OnDismissListener dismissListener;
    private TypePlateModel.Type type;
    private ViewGroup root;

    /**
     * Used by the framework when it recreates the sheet: what it shows is read back from the
     * arguments; the dismiss listener belonged to the screen that was destroyed.
     */
    public BottomSheetDialogFragmentVerificaRCA() {
    }

    /**
     * Stores the values in fields for immediate use and also copies them into the arguments. The
     * activity and the dismiss listener are not copied, so they exist only on this instance.
     */
    public BottomSheetDialogFragmentVerificaRCA(Activity activity, int drawable, boolean veicoloAssicurato, String targa, OnDismissListener dismissListener, TypePlateModel.Type type) {
        this.activity = activity;
        this.drawable = drawable;
        this.assicurato = veicoloAssicurato;
        this.targa = targa;
        this.dismissListener = dismissListener;
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("drawable", drawable);
        arguments.putBoolean("assicurato", veicoloAssicurato);
        arguments.putString("targa", targa);
        arguments.putSerializable("type", type);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments override the fields. When neither constructor set any, the fields keep
        // their defaults: drawable 0, assicurato false, targa and type null.
        if (getArguments() != null) {
            drawable = getArguments().getInt("drawable");
            assicurato = getArguments().getBoolean("assicurato");
            targa = getArguments().getString("targa");
            type = (TypePlateModel.Type) getArguments().getSerializable("type");
        }
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.buttom_sheet_verifica_rca, null);
        ConstraintLayout id_constraint_layout = contentView.findViewById(R.id.id_constraint_layout_verifica_rca_bottom_sheet);
        dialog.setContentView(contentView);
        // The parent of the content view only exists after setContentView. Its CoordinatorLayout
        // params carry the sheet's BottomSheetBehavior, and the callback is hooked onto that
        // behavior so hiding the sheet is detected.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        ImageView icon = contentView.findViewById(R.id.id_image_verifica_rca_dialog);
        icon.setImageResource(drawable);

        TextView descrizione = contentView.findViewById(R.id.id_tv_verifica_rca_descrizione_dialog);
        descrizione.setContentDescription("AllertDescription");
        // This local TextView hides the targa field, which is why the plate string is read through
        // this.targa further down.
        TextView targa = contentView.findViewById(R.id.id_tv_verifica_rca_targa_dialog);

        TextView non_ora = contentView.findViewById(R.id.id_tv_verifica_rca_non_ora_dialog);

        Button button = contentView.findViewById(R.id.id_button_verifica_rca_dialog);

        // Built in every case but attached only in the not-insured branch, where the "not now"
        // link is visible.
        onClickListenerNonOra = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagFactory.getVerificaRcaTag(type, TagFactory.VerificaRcaEvent.VEICOLO_NON_ASSICURATO_CHIAMA_NONORA));
                dismissDialog();
            }
        };

        if (assicurato) {
            CharSequence stringDescrizione = setTvDescrizione(getResources().getString(R.string.MYA_Assistenza_VerificaRCA_VeicoloAssicurato), R.color.colorPrimary);
            CharSequence stringTarga = setTvTarga(this.targa, R.color.colorPrimary);
            descrizione.setText(stringDescrizione);
            targa.setText(stringTarga);
            non_ora.setVisibility(View.GONE);

            // In the insured case, the only button is narrowed to the width of its content.
            constraintSet.clone(id_constraint_layout);
            constraintSet.constrainWidth(R.id.id_button_verifica_rca_dialog, ConstraintSet.WRAP_CONTENT);
            constraintSet.applyTo(id_constraint_layout);

            button.setText("Ok");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagManager.log(getContext(), TagFactory.getVerificaRcaTag(type, TagFactory.VerificaRcaEvent.VEICOLO_ASSICURATO_OK));
                    dismissDialog();
                }
            });
        } else {
            CharSequence stringDescrizione = setTvDescrizione(getResources().getString(R.string.MYA_Assistenza_VerificaRCA_VeicoloNonAssicurato), R.color.MYA_VerificaRCA_DescrizioneTarga);
            CharSequence stringTarga = setTvTarga(this.targa, R.color.MYA_VerificaRCA_DescrizioneTarga);
            ((Spannable) stringDescrizione).setSpan(new UnderlineSpan(), 11, 14, 0);
            descrizione.setText(stringDescrizione);
            targa.setText(stringTarga);
            non_ora.setVisibility(View.VISIBLE);

            button.setText("Chiama l'Esperto sul Posto");

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagManager.log(getContext(), TagFactory.getVerificaRcaTag(type, TagFactory.VerificaRcaEvent.VEICOLO_NON_ASSICURATO_CHIAMA));
                    // Opens the plate picker for the on-site expert service. If the chosen item is
                    // an AutoModel, the expert request screen is started for that vehicle. Any
                    // other item type causes the ClassCastException, and its title is shown in a
                    // Snackbar instead.
                    PlateViewService.showBottomSheetPlate(getActivity(), Service.ServiceType.ESPERTO_SUL_POSTO, R.drawable.ic_esperto_sul_posto, root, new BottomSheetDialogFragmentRecyclerView.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(BottomSheetItemWithSubtitleAndIconName item) {
                            try {
                                AutoModel auto = (AutoModel) item;
                                Intent intent = ContentActivity.getIntent(getContext(), EspertoSulPostoRichiediPeritoFragment.class, auto);
                                startActivity(intent);
                            } catch (ClassCastException e) {
                                Snackbar.make(contentView, item.getTitle(), Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            });

            non_ora.setOnClickListener(onClickListenerNonOra);


        }

    }

    /**
     * Applies the bold typeface and the given colour resource to the whole text. The spans are
     * EXCLUSIVE_INCLUSIVE, so text later appended at the end would pick up the same style.
     */
    private SpannableStringBuilder setTvDescrizione(String stringDescrizione, int color) {
        SpannableStringBuilder spannableStringBuilderDescrizione = new SpannableStringBuilder(stringDescrizione);
        ForegroundColorSpan spanColor = new ForegroundColorSpan(getResources().getColor(color));

        spannableStringBuilderDescrizione.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, spannableStringBuilderDescrizione.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilderDescrizione.setSpan(spanColor, 0, spannableStringBuilderDescrizione.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilderDescrizione;
    }

    /**
     * Same styling as setTvDescrizione, except the plate uses the bold Roboto typeface.
     */
    private SpannableStringBuilder setTvTarga(String stringTarga, int color) {
        SpannableStringBuilder spannableStringBuilderTarga = new SpannableStringBuilder(stringTarga);
        ForegroundColorSpan spanColor = new ForegroundColorSpan(getResources().getColor(color));

        spannableStringBuilderTarga.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBoldRoboto(getContext())), 0, spannableStringBuilderTarga.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilderTarga.setSpan(spanColor, 0, spannableStringBuilderTarga.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilderTarga;
    }

    /**
     * Tells the listener before dismissing. After the fragment is recreated there is no listener,
     * so only the dismiss happens.
     */
    private void dismissDialog() {
        if (dismissListener != null) {
            dismissListener.OnDismiss();
        }

        dismiss();
    }

    /**
     * Treats a swipe to the hidden state like pressing a button, so the listener still runs. Slide
     * offsets are ignored.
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
     * Called once for each dismissal that goes through dismissDialog.
     */
    public interface OnDismissListener {
        void OnDismiss();
    }
}
