/*
 * Shows one claim-information page as a single-item RecyclerView. newInstance stores the page
 * position in the arguments, and onActivityCreated calls initRecyclerView, which reads the
 * position back and installs an InfoSinistroPageAdapter with one item. The adapter builds all page
 * content in onCreateViewHolder, choosing by position. Page 0 gets a styled body and a button that
 * opens the user's first agency or the agency search. Page 1 gets a styled body with the button
 * hidden. onBindViewHolder is empty, so nothing is refreshed after a row is created.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.InfoSinistro;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.model.Agenzia;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.carrage.agenzie.AgenziaDetailFragment;
import it.pellatec.myangel.auto.components.carrage.agenzie.TrovaAgenzieContentFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

public class InfoSinistroComponentFragment extends Fragment {
    /**
     * The layout's root must be a RecyclerView, or the cast in onCreateView throws
     * ClassCastException.
     */
    private RecyclerView mRootView;
    private int position;

    public InfoSinistroComponentFragment() {
    }


    /**
     * newInstance also keeps the position in the arguments, so a fragment the system recreates
     * through the no-arg constructor reads it back from there.
     */
    public InfoSinistroComponentFragment(int position) {
        this.position = position;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (RecyclerView)inflater.inflate(R.layout.info_sinistro_component_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecyclerView();

    }

    private void initRecyclerView(){
        // Arguments take precedence over the constructor value. Without them the field keeps what
        // a constructor set, which is 0 for the no-arg one.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        // Passing one item means a single row carries the whole page content.
        mRootView.setAdapter(new InfoSinistroPageAdapter(1,position));
    }
    /**
     * Returns the base Fragment type. The key position used here must match the one read in
     * initRecyclerView.
     */
    public static Fragment newInstance(int position) {
        Fragment fragment = new InfoSinistroComponentFragment(position);
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        fragment.setArguments(arguments);
        return fragment;
    }


    /**
     * Holds no view references because all content is set when the row is created.
     */
    private static class InfoSinistroViewHolder extends RecyclerView.ViewHolder {
        InfoSinistroViewHolder(final View itemView) {
            super(itemView);
        }
    }


    /**
     * An inner, non-static class, so it can call the fragment's getContext, getResources and
     * startActivity. Those calls need the fragment to be attached when they run.
     */
    private class InfoSinistroPageAdapter extends RecyclerView.Adapter<InfoSinistroViewHolder> {
        private final int numItems;
        /**
         * The page index copied from the fragment; it selects the content branch in
         * onCreateViewHolder.
         */
        private int position;
        /**
         * Loaded in onCreateViewHolder and read later by the contact-agent click, so the click
         * sees the user as fetched when the row was created.
         */
        private Utente utente;

        /**
         * These view fields point at the most recently created row; with more than one item, each
         * creation would overwrite them.
         */
        private TextView textViewRisarcimentoDiretto,textViewProceduraOrdinaria,textViewAutoGaranzieAccess;
        private Button button;
        private Button buttonContattaAgente;
        private Button buttonSegnalaSinistro;

        private View.OnClickListener onClickListenerContattaAgente;
        private View.OnClickListener onClickListenerSegnalaSinistro;

        InfoSinistroPageAdapter(int numItems, int position) {
            this.numItems = numItems;
            this.position = position;
        }

        @Override
        public InfoSinistroViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.info_sinistro_component,viewGroup, false);

            utente = MyAngelApiService.getUser(getContext());

            onClickListenerContattaAgente = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagManager.log(getContext(), TagConstants.ASSISTENZA_SINISTRO_RISARCIMENTO_DIRETTO_CONTATTAAGENTE);
                    Intent intent;
                    // A null user and a user with no agencies both go to the agency search.
                    // Otherwise the first agency in the list is opened.
                    if (utente != null && CollectionUtils.isNotEmpty(utente.getAgenzie())) {
                        Agenzia agenzia = utente.getAgenzie().get(0);
                        Bundle bundle = new Bundle();
                        // The agency travels as a Parcelable under this key inside the bundle
                        // handed to ContentActivity.
                        bundle.putParcelable("CarrAgeMapFragmentDetailFragmentData", agenzia);
                        intent = ContentActivity.getFullScreenIntent(getContext(), AgenziaDetailFragment.class,bundle);
                    } else {
                        intent = ContentActivity.getFullScreenIntent(getContext(), TrovaAgenzieContentFragment.class);
                    }
                    startActivity(intent);
                }
            };

            onClickListenerSegnalaSinistro = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ErrorAlertDialog.createSimpleAlert(getContext(), getResources().getString(R.string.functionalityNotAvailable), getResources().getString(R.string.MYA_SegnalaSinistroDialog)).show();
                }
            };

            // Positions other than 0, 1 and 2 match no case and keep the inflated layout's default
            // text and button.
            switch (position){
                case 0:
                    textViewRisarcimentoDiretto = v.findViewById(R.id.id_info_sinistro_txt_descrizione);
                    setTextViewRisarcimentoDiretto();

                    buttonContattaAgente = v.findViewById(R.id.id_info_sinistro_button);
                    buttonContattaAgente.setText(R.string.MYA_InfoSinistro_RisarcimentoDiretto_Button);
                    buttonContattaAgente.setBackgroundResource(R.drawable.bordo_rotondo_green);

                    buttonContattaAgente.setOnClickListener(onClickListenerContattaAgente);
                    break;
                case 1:
                    textViewProceduraOrdinaria = v.findViewById(R.id.id_info_sinistro_txt_descrizione);
                    setTextViewProceduraOrdinaria();

                    buttonSegnalaSinistro = v.findViewById(R.id.id_info_sinistro_button);
                    // GONE rather than INVISIBLE, so the hidden button takes no space on this
                    // page.
                    buttonSegnalaSinistro.setVisibility(View.GONE);
                    break;
                case 2:
                    textViewAutoGaranzieAccess = v.findViewById(R.id.id_info_sinistro_txt_descrizione);
                    textViewAutoGaranzieAccess.setText("prova");
                    button = v.findViewById(R.id.id_info_sinistro_button);
                    button.setText("prova");
                    break;

            }
            return new InfoSinistroViewHolder(v);
        }

        /**
         * Builds the page 0 body from a string resource and styles fixed character ranges.
         * Characters 0 to 57 are bold, 220 to 287 are bold and colorPrimary, and 603 to 717 are
         * bold, since each end index is exclusive. The offsets are indices into that exact text,
         * so editing or translating the resource shifts what gets styled. A text shorter than 718
         * characters makes setSpan throw IndexOutOfBoundsException.
         */
        private void setTextViewRisarcimentoDiretto(){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.MYA_InfoSinistro_RisarcimentoDiretto_Body));

            ForegroundColorSpan purpleForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));

            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at a span's end joins that span, while
            // text inserted at its start does not.
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, 58, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 220, 288, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(purpleForegroundColorSpan, 220, 288, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 603, 718, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            textViewRisarcimentoDiretto.setText(spannableStringBuilder);
        }

        /**
         * The page 1 body has characters 0 to 108 set bold, so the resource must be at least 109
         * characters long or setSpan throws.
         */
        private void setTextViewProceduraOrdinaria(){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.MYA_InfoSinistro_ProceduraOrdinaria_Body));

            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, 109, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            textViewProceduraOrdinaria.setText(spannableStringBuilder);
        }

        @Override
        public void onBindViewHolder(InfoSinistroViewHolder viewHolder, int i) {

        }

        @Override
        public int getItemCount() {
            return numItems;
        }
    }
}
