/*
 * Shows the useful-numbers list. Each NumeriUtiliComponent in the given list supplies the
 * description and number text that onBindViewHolder copies into a row inflated from
 * assistenza_numeri_utili_component. Pressing a row dims it, and on release ViewHolder.onClick
 * logs the analytics tag stored in the static numeriUtiliTAG map under the number shown, then asks
 * SystemUtils to start a call to that number with its description. numeriUtiliTAG is filled once,
 * when the class loads, from the values NumeriUtiliFragment.numeriUtiliMap holds at that moment.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.CardNumeriUtili;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.NumeriUtiliFragment;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.tagmanager.Tag;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterNumeriUtili extends RecyclerView.Adapter<AdapterNumeriUtili.ViewHolder> {

    /**
     * Kept by reference, not copied, so row count and contents follow the caller's list; changes
     * to it need the usual adapter notify call before the RecyclerView sees them.
     */
    private List<NumeriUtiliComponent> numeriUtiliDataSet;
    /**
     * Keys are the values NumeriUtiliFragment.numeriUtiliMap holds for each service name, alone or
     * with the suffix Chiama or Annulla. A value V gives the keys V, VChiama and VAnnulla. Being
     * public and static, one map is shared by every adapter instance.
     */
    public static Map<String, Tag> numeriUtiliTAG = new HashMap<>();

    static {
        NumeriUtiliFragment.numeriUtiliMap.get("Ambulanza");
        // Runs once, at class load, so a service missing from numeriUtiliMap at that moment never
        // gets tags, and later changes to that map are not seen here. Each present service adds
        // three entries. If two services share a value, the later puts replace the earlier tags.
        if (NumeriUtiliFragment.numeriUtiliMap.get("Ambulanza") != null) {
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Ambulanza"), TagConstants.ASSISTENZA_NUMERIUTILI_AMBULANZA);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Ambulanza").concat("Chiama"), TagConstants.ASSISTENZA_NUMERIUTILI_AMBULANZA_CHIAMA);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Ambulanza").concat("Annulla"), TagConstants.ASSISTENZA_NUMERIUTILI_AMBULANZA_ANNULLA);
        }
        // Each block checks for null first so that concat is never called on a missing entry,
        // which would throw NullPointerException.
        if (NumeriUtiliFragment.numeriUtiliMap.get("Polizia") != null) {
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Polizia"), TagConstants.ASSISTENZA_NUMERIUTILI_POLIZIA);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Polizia").concat("Chiama"), TagConstants.ASSISTENZA_NUMERIUTILI_POLIZIA_CHIAMA);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Polizia").concat("Annulla"), TagConstants.ASSISTENZA_NUMERIUTILI_POLIZIA_ANNULLA);
        }
        if (NumeriUtiliFragment.numeriUtiliMap.get("Vigili del Fuoco") != null) {
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Vigili del Fuoco"), TagConstants.ASSISTENZA_NUMERIUTILI_VIGILIDELFUOCO);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Vigili del Fuoco").concat("Chiama"), TagConstants.ASSISTENZA_NUMERIUTILI_VIGILIDELFUOCO_CHIAMA);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Vigili del Fuoco").concat("Annulla"), TagConstants.ASSISTENZA_NUMERIUTILI_VIGILIDELFUOCO_ANNULLA);
        }
        if (NumeriUtiliFragment.numeriUtiliMap.get("Carabinieri") != null) {
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Carabinieri"), TagConstants.ASSISTENZA_NUMERIUTILI_CARABINIERI);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Carabinieri").concat("Chiama"), TagConstants.ASSISTENZA_NUMERIUTILI_CARABINIERI_CHIAMA);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Carabinieri").concat("Annulla"), TagConstants.ASSISTENZA_NUMERIUTILI_CARABINIERI_ANNULLA);
        }
        if (NumeriUtiliFragment.numeriUtiliMap.get("Autostrade") != null) {
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Autostrade"), TagConstants.ASSISTENZA_NUMERIUTILI_AUTOSTRADE);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Autostrade").concat("Chiama"), TagConstants.ASSISTENZA_NUMERIUTILI_AUTOSTRADE_CHIAMA);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Autostrade").concat("Annulla"), TagConstants.ASSISTENZA_NUMERIUTILI_AUTOSTRADE_ANNULLA);
        }
        if (NumeriUtiliFragment.numeriUtiliMap.get("CCISS") != null) {
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("CCISS"), TagConstants.ASSISTENZA_NUMERIUTILI_CCISS);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("CCISS").concat("Chiama"), TagConstants.ASSISTENZA_NUMERIUTILI_CCISS_CHIAMA);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("CCISS").concat("Annulla"), TagConstants.ASSISTENZA_NUMERIUTILI_CCISS_ANNULLA);
        }
        if (NumeriUtiliFragment.numeriUtiliMap.get("Info traffico") != null) {
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Info traffico"), TagConstants.ASSISTENZA_NUMERIUTILI_INFOTRAFFICO);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Info traffico").concat("Chiama"), TagConstants.ASSISTENZA_NUMERIUTILI_INFOTRAFFICO_CHIAMA);
            numeriUtiliTAG.put(NumeriUtiliFragment.numeriUtiliMap.get("Info traffico").concat("Annulla"), TagConstants.ASSISTENZA_NUMERIUTILI_INFOTRAFFICO_ANNULLA);
        }
    }

    public AdapterNumeriUtili(List<NumeriUtiliComponent> myDataSet) {
        numeriUtiliDataSet = myDataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.assistenza_numeri_utili_component,
                parent, false);
        // The parent's context is handed to the holder, which later uses it for tag logging and
        // for starting the call.
        ViewHolder vh = new ViewHolder(v, parent.getContext());
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The component is a whole view used here only as a data holder. The current text of its
        // TextViews is copied into the recycled row on every bind.
        NumeriUtiliComponent component = numeriUtiliDataSet.get(position);
        holder.textViewDesc.setText(component.getDescrizione().getText());
        holder.textViewNum.setText(component.getNumero().getText());
    }


    @Override
    public int getItemCount() {
        return numeriUtiliDataSet.size();
    }


    /**
     * Holds one row's views and its call action. Being static, it reaches the tag map through the
     * class rather than through an adapter instance.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        private ImageView imageView;
        private TextView textViewDesc;
        private TextView textViewNum;

        public ViewHolder(View itemView, Context ctx) {
            super(itemView);
            context=ctx;
            imageView = (ImageView) itemView.findViewById(R.id.id_numeri_utili_img);
            textViewDesc = (TextView) itemView.findViewById(R.id.id_numeri_utili_txt_descrizione);
            textViewNum = (TextView) itemView.findViewById(R.id.id_numeri_utili_txt_numero);
            // Press feedback and click both come from this listener. Down dims the row to 0.85
            // alpha, up restores full alpha and calls onClick, and cancel only restores alpha. Any
            // gesture that ends in ACTION_UP rather than ACTION_CANCEL places the call.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v == itemView) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.setAlpha((float) 0.85);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.setAlpha((float) 1);
                            onClick(v);
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            v.setAlpha((float) 1);
                        }
                    }
                    // Returning true consumes every event, moves included, so the view's own click
                    // handling never runs and onClick is reached only through ACTION_UP above.
                    return true;
                }
            });
        }

        @Override
        public void onClick(View v) {

            // The lookup key is the number text currently shown in the row. A number that was not
            // in numeriUtiliMap when the class loaded finds no tag, so the lookup yields null.
            TagManager.log(context, AdapterNumeriUtili.numeriUtiliTAG.get(textViewNum.getText()));
            Tag groupNumeroChiamaTag = AdapterNumeriUtili.numeriUtiliTAG.get(textViewNum.getText().toString().concat("Chiama"));
            Tag groupNumeroAnnullaTag = AdapterNumeriUtili.numeriUtiliTAG.get(textViewNum.getText().toString().concat("Annulla"));

            try {
                // Number and description are read from the row's TextViews, so they are whatever
                // onBindViewHolder last set on this recycled holder.
                SystemUtils.startCallNumeroUnicoEmergenza(context,textViewNum.getText().toString(),textViewDesc.getText().toString(),true,null,null);
            } catch (PermissionsDeniedException e) {
                e.printStackTrace();
            }

        }
    }
}
