/*
 * Screen step for entering the number plates of the vehicles in an accident. onCreate takes the
 * shared DatiSegnalaSinistro and the vehicle count from the intent. The view then builds one
 * RecyclerView row per vehicle, each with a plate field, under the skip header. Row edit texts and
 * the text they hold on losing focus are collected in the adapter. Pressing "avanti" validates
 * every field, stores the plates in DatiSegnalaSinistro, and opens either the CAI-form photo
 * screen or the summary, depending on whether CAI photos already exist.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.model.DatiSegnalaSinistro;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.profilo.fragment.SegnalaSinistroAbstractFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import it.pellatec.myangel.graphics.recyclerview.RecyclerViewUtils;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.java.AbstractCustomArrayList;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class SegnalaSinistroInserisciDatiTarga extends SegnalaSinistroAbstractFragment {

    private DatiSegnalaSinistro datiSegnalaSinistro;
    private RecyclerView mRecyclerView = null;
    private DataAdapter mDataAdapter = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private Button avanti;

    private int veicoliCoinvolti;
    /**
     * The same list instance the adapter fills in onBindViewHolder, so it grows as rows are bound
     * rather than being fixed when it is assigned.
     */
    private ArraySetList<CustomizableMaterialEditText> listaTargheEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the intent holds no parcelable under the class name, a fresh empty object is used
        // instead, so later code never sees null here.
        datiSegnalaSinistro=getActivity().getIntent().getExtras().getParcelable(DatiSegnalaSinistro.class.getName());
        if(datiSegnalaSinistro==null){
            datiSegnalaSinistro= new DatiSegnalaSinistro();
        }
        // Bundle.getInt returns 0 when the key is absent, in which case the list below gets no
        // plate rows.
        veicoliCoinvolti = getActivity().getIntent().getExtras().getInt(DatiSegnalaSinistro.VEICOLO_COINVOLTI);
    }

    @Nullable
    @Override
    public View onCreateViewSegnaleSinistro(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.segnala_sinistro_inserisci_dati, container, false);

        // The window is not resized or panned when the keyboard opens, so the list and the button
        // keep their place.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_segnala_sinitro_inserisci_dati);
        avanti = (Button)  view.findViewById(R.id.id_segnala_sinistro_ins_targhe_avanti);
        setBoldButtonAvanti();


        List<ItemSegnalaSinistroInserisciDati> mList = new ArrayList<>();

        // The items carry no data; their count only sets how many plate rows the adapter reports.
        // For example, 2 vehicles give rows labelled "Targa veicolo 1" and "Targa veicolo 2".
        for(int i=0;i<veicoliCoinvolti; i++){
            ItemSegnalaSinistroInserisciDati item = new ItemSegnalaSinistroInserisciDati();
            mList.add(item);
        }

        mDataAdapter = new DataAdapter(getContext());
        mDataAdapter.setData(mList);

        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // Only a reference is taken here; the edit texts are added later as RecyclerView binds
        // each row.
        listaTargheEditText = mDataAdapter.getTargheInseriteEditText();


        // The header gets the same DatiSegnalaSinistro instance, so its skip action changes the
        // object this fragment also passes on.
        SegnalaSinistroInserisciDatiHeader header = new SegnalaSinistroInserisciDatiHeader(getContext());
        header.setDatiSegnalaSinistro(datiSegnalaSinistro);
        RecyclerViewUtils.setHeaderView(mRecyclerView, header);


        avanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus fires the focused field's focus-loss listener, which records the
                // last typed plate into targheInserite before it is read below.
                mRecyclerView.clearFocus();

                ArraySetList<String> targheInserite = mDataAdapter.targheInserite;
                logger.debug("targheInserite {}", targheInserite);
                //rimuovo i valori vuoti dalla lista targheInserite
                targheInserite.removeItems(new AbstractCustomArrayList.ComparatorRemove<String>() {
                    @Override
                    public boolean remove(String item) {
                        return TextUtils.isEmptyNull(item);
                    }
                });

                //vedo se i campi targa sono validi
                if(validateAll(listaTargheEditText)){
                    // Reached only when validateAll accepted every bound field. The plate list is
                    // rebuilt from each edit text's current string, in binding order.
                    List<String> listaTarghe = new ArrayList<>();
                    for(CustomizableMaterialEditText targa : mDataAdapter.getTargheInseriteEditText()){
                        listaTarghe.add(targa.getString());
                    }
                    datiSegnalaSinistro.setTargheAutoConinvolte(listaTarghe);
                    // If no CAI-form photo has been attached yet, the user goes to the photo
                    // screen in CAI mode; otherwise they go straight to the summary. Both paths
                    // carry the updated DatiSegnalaSinistro.
                    if(datiSegnalaSinistro.getFotoModuloCai().size()==0){
                        Intent intent = ContentActivity.getIntent(getContext(), SegnalaSinistroAllegaFoto.class);
                        intent.putExtra(DatiSegnalaSinistro.FOTO_MODULO_CAI,true);
                        intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
                        startActivity(intent);
                        logger.debug("targheInserite {}", targheInserite);
                    }else{
                        Intent intent = ContentActivity.getIntent(getContext(), SegnalaSinistroRiepilogoDatiInseriti.class
                                );
                        intent.putExtra(DatiSegnalaSinistro.FOTO_MODULO_CAI, true);
                        intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
                        startActivity(intent);

                    }
                }
            }
        });
        return view;
    }

    /**
     * Calls validate() on each field in list order and stops at the first ValidationException,
     * returning false. An empty list returns true. Error display is left to the field's own
     * validate().
     */
    private boolean validateAll(ArraySetList<CustomizableMaterialEditText> listaTargheEditText) {
        for (CustomizableMaterialEditText targaEditText : listaTargheEditText) {
            try {
                targaEditText.validate();
            } catch (ValidationException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the reverse slide animations, undoing the right-to-left transition used on entry.
        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    private void setBoldButtonAvanti() {
        SpannableStringBuilder messaggio= new SpannableStringBuilder(getResources().getString(R.string.avanti));

        // Bold is applied to characters 0 to 6 of the "avanti" string resource, so that string
        // must be at least six characters long for setSpan to accept the range.
        messaggio.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        avanti.setText(messaggio);
    }

    private void setTargaValidator(CustomizableMaterialEditText targa){
        targa.getEditText().setSingleLine(true);
        targa.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

    }

    @Override
    public void initToolbar(@NonNull MyAngelToolbar myAngelToolbar) {
        super.initToolbar(myAngelToolbar);
        myAngelToolbar.showBackButton();
        myAngelToolbar.setLogo(null);
        myAngelToolbar.setTitle(null);

    }

    @Override
    protected int getProgress() {
        return 40;
    }

    /**
     * Adapter for the plate rows. Alongside binding, it collects each row's edit text and, on
     * focus loss, that field's text, both placed at the row's position in two ArraySetLists that
     * the fragment reads when "avanti" is pressed.
     */
    private class DataAdapter extends RecyclerView.Adapter{

        private ArraySetList<String> targheInserite = new ArraySetList<>();
        private ArraySetList<CustomizableMaterialEditText> targheInseriteEditText = new ArraySetList<>();

        private List<ItemSegnalaSinistroInserisciDati> mDataList = new ArrayList<>();
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context){
            mLayoutInflater = LayoutInflater.from(context);

        }

        public void setData(List<ItemSegnalaSinistroInserisciDati> data){
            mDataList = data;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.item_segnala_sinistro_inserisci_dati, parent, false);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Labels are one-based: position 0 shows "Targa veicolo 1".
            viewHolder.label.setText("Targa veicolo " + String.valueOf(position + 1));

            // The listener captures this bind's position and holder. Whenever the field loses
            // focus, its current text is added to targheInserite at that row index.
            viewHolder.targa.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                        if(!hasFocus){
                            targheInserite.add(position, viewHolder.targa.getString());
                        }
                }
            });

            // Each bind adds the row's edit text at its position. This list is what validateAll
            // checks and what the plates are read from.
            targheInseriteEditText.add(position, viewHolder.targa);

        }



        /**
         * Returns the live list, not a copy, so callers see rows bound after the call.
         */
        public ArraySetList<CustomizableMaterialEditText> getTargheInseriteEditText(){
            return targheInseriteEditText;
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Sets up each row once at creation: a bold label and a plate field whose hint is gray,
         * set to "inserisci targa", with the floating hint turned off.
         */
        private class ViewHolder extends  RecyclerView.ViewHolder{
            private TextView label;
            private CustomizableMaterialEditText targa;

            public ViewHolder(View itemView) {
                super(itemView);

                label = (TextView) itemView.findViewById(R.id.id_label_item_segnala_sinistro);
                label.setTypeface(null, Typeface.BOLD);
                targa = (CustomizableMaterialEditText) itemView.findViewById(R.id.id_targa_item_segnala_sinistro);
                targa.getEditText().setHintTextColor(ContextCompat.getColor(getContext(), R.color.grigio_chiaro));
                targa.setHint("inserisci targa");
                targa.setHintEnabled(false);

            }

        }

    }
}
