/*
 * Full-screen page listing the extra services that come with a body shop, with bold parts in its
 * description and an OK button. The services come from one static list, filled once when the class
 * loads and shared by every instance. Pressing OK logs an event and finishes the host activity.
 * When the arguments carry START_TROVA_CARROZZERIE under the ActionOk key, it then also opens
 * TrovaCarrozzerieFragment full screen.
 */
package it.pellatec.myangel.auto.components.carrage.carrozzerie;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

import java.io.Serializable;
import java.util.List;

public class TrovaCarrozerieServiziAggiuntiviFragment extends ContentFragment {

    /**
     * The list is static and filled by the initializer below, so its entries exist before any
     * instance is created. getItemCount and onBindViewHolder both read from it.
     */
    private static final List<ServiziAggiuntiviItem> list = new ArraySetList<>();

    static {
        list.add(new ServiziAggiuntiviItem(R.drawable.ic_auto_di_cortesia_trova_carrozzeria, "Auto di cortesia", "in caso di disponibilità da concordare"));
        list.add(new ServiziAggiuntiviItem(R.drawable.ic_pick_bring_trova_carrozzeria, "Pick&Bring", "presa vettura e delivery auto di cortesia"));
        list.add(new ServiziAggiuntiviItem(R.drawable.dueannigaranzia, "2 anni garanzia sulle riparazioni", "con tutte le sostituzioni originali"));
        list.add(new ServiziAggiuntiviItem(R.drawable.ic_lavaggio_trova_carrozzeria, "Lavaggio autoveicolo", "sia interno che esterno"));
        list.add(new ServiziAggiuntiviItem(R.drawable.ic_check_veicolo_trova_carrozzeria, "Check veicolo", "controllo stato del veicolo"));
        list.add(new ServiziAggiuntiviItem(R.drawable.ic_nessun_pagamento_trova_cattozzeria, "Nessun pagamento", "in base alle condizioni di polizza"));
    }

    private Button buttonOk;

    /**
     * Passed in the fragment arguments under ActionOk's simple name, to choose what happens after
     * OK closes the screen.
     */
    public enum ActionOk {
        FINISH,
        START_TROVA_CARROZZERIE
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trova_carrozzeria_servizi_aggiuntivi_layout, container, false);

        TextView description = view.findViewById(R.id.tcsa_description_textView);
        buttonOk = view.findViewById(R.id.tcsa_ok_button);

        SpannableStringBuilder textDescr = new SpannableStringBuilder(getResources().getString(R.string.MYA_TrovaCarr_Description));
        // The bold spans cover the fixed character ranges 0 to 42 and 89 to 115 of the resource
        // string. The string must therefore be at least 115 characters long, or setSpan throws
        // IndexOutOfBoundsException, and these offsets must change whenever the text does.
        textDescr.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, 42, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted exactly at a span's end also becomes bold,
        // while text inserted at its start does not.
        textDescr.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 89, 115, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        description.setText(textDescr);

        // This call uses buttonOk, so it must run after the button is looked up above.
        setBoldButtonText();

        RecyclerView recyclerView = view.findViewById(R.id.tcsa_services_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
        recyclerView.setAdapter(new ServiziAggiuntiAdapter());

        view.findViewById(R.id.tcsa_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(), TagConstants.MYCAR_TROVACARROZZERIA_OK);
                // The activity is finished before the follow-up action is read. Any screen started
                // below therefore opens in place of this one rather than on top of it.
                getActivity().finish();

                // getArguments must not be null when OK is pressed. A missing entry yields null,
                // which skips the switch.
                ActionOk actionOk = (ActionOk) getArguments().getSerializable(ActionOk.class.getSimpleName());
                if (actionOk != null) {
                    // Only START_TROVA_CARROZZERIE has a case, so FINISH does nothing beyond the
                    // finish above.
                    switch (actionOk) {
                        case START_TROVA_CARROZZERIE:
                            TagManager.log(getContext(), TagConstants.MYCAR_CONTATTAAGENTE_CERCA);
                            Intent findMyCarFullScreenIntent = ContentActivity.getFullScreenIntent(getContext(), TrovaCarrozzerieFragment.class);
                            startActivity(findMyCarFullScreenIntent);
                            break;
                    }
                }

            }
        });

        return view;
    }

    private void setBoldButtonText() {
        SpannableStringBuilder spanSpb = new SpannableStringBuilder(getResources().getString(R.string.ok));
        // The span runs from 0 to the label's length, so the whole OK text is bold whatever the
        // string holds.
        spanSpb.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, spanSpb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        buttonOk.setText(spanSpb);
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.hide();
    }

    /**
     * Holds one service row's drawable id, title and subtitle. The adapter reads the fields
     * directly, since both are nested in the same class.
     */
    private static class ServiziAggiuntiviItem implements Serializable {

        private int icon;
        private String title;
        private String description;

        public ServiziAggiuntiviItem(int icon, String title, String description) {
            this.icon = icon;
            this.title = title;
            this.description = description;
        }

        @Override
        public String toString() {
            return "ServiziAggiuntiviItem{" +
                    "icon=" + icon +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }

    private class ServiziAggiuntiAdapter extends RecyclerView.Adapter<ServiziAggiuntiviViewHolder> {

        @Override
        public ServiziAggiuntiviViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with a null parent, so the inflater does not apply the row
            // layout's root layout parameters.
            return new ServiziAggiuntiviViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.trova_carrozzeria_ser_agg_item_layout, null));
        }

        @Override
        public void onBindViewHolder(ServiziAggiuntiviViewHolder holder, int position) {
            ServiziAggiuntiviItem servizioItem = list.get(position);
            logger.debug(servizioItem);
            // If a drawable id cannot be resolved, the error is logged and the image view keeps
            // whatever it showed before. The title and description are still filled.
            try {
                holder.imageViewIcon.setImageResource(servizioItem.icon);
            } catch (Resources.NotFoundException ex) {
                logger.error(ex.getMessage());
            }
            holder.textViewTitle.setText(servizioItem.title);
            holder.textViewDesc.setText(servizioItem.description);
        }

        @Override
        public int getItemCount() {
            // Equals the size of the static list, which only the initializer fills.
            return list.size();
        }
    }

    private class ServiziAggiuntiviViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageViewIcon;
        private final TextView textViewTitle;
        private final TextView textViewDesc;

        public ServiziAggiuntiviViewHolder(View itemView) {
            super(itemView);
            imageViewIcon = itemView.findViewById(R.id.tcsa_item_icon_imagView);
            textViewTitle = itemView.findViewById(R.id.tcsa_item_title_textView);
            textViewDesc = itemView.findViewById(R.id.tcsa_item_descr_textView);
        }
    }
}
