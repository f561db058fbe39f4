/*
 * Shows the user's cars as plate images in a horizontal list inside a custom dialog and reports
 * the tapped AutoModel to a listener before closing. The list and the listener are set from
 * outside. onCreateView hands the same list to the adapter and uses it to resolve the tapped
 * position, so setAutoModels has to be called before the view is created.
 */
package it.pellatec.myangel.auto.core.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.adapter.PlateImageRecyclerViewAdapter;
import it.pellatec.myangel.graphics.dialog.AbstractCustomDialog;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog informativo per la selezione della targa in modalità immagine
 */
public class PlateCircleDialog extends AbstractCustomDialog {

    private OnPlateCircleSelectedListener onPlateCircleSelectedListener;
    /**
     * Starts empty so the dialog can build its view even if setAutoModels is never called.
     */
    private List<AutoModel> autoModels = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.plate_circle_dialog_layout, container, false);

        CustomRecyclerView recyclerView = (CustomRecyclerView) v.findViewById(R.id.plate_circle_dialog_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The adapter gets this list reference now; a list passed to setAutoModels later is not
        // seen by it.
        PlateImageRecyclerViewAdapter adapter = new PlateImageRecyclerViewAdapter(getContext(), autoModels);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(CustomRecyclerView parent, View v, int position) {
                // The listener is optional, but the dialog is dismissed after every tap either
                // way.
                if(onPlateCircleSelectedListener != null) {
                    onPlateCircleSelectedListener.onPlateCircleSelected(autoModels.get(position));
                }
                dismiss();
            }
        });

        return v;
    }

    public void setOnPlateCircleSelectedListener(OnPlateCircleSelectedListener onPlateCircleSelectedListener) {
        this.onPlateCircleSelectedListener = onPlateCircleSelectedListener;
    }


    /**
     * Stores the caller's list itself, not a copy, so later changes to it also change what a tap
     * returns.
     */
    public void setAutoModels(List<AutoModel> autoModels) {
        this.autoModels = autoModels ;
    }

    public interface OnPlateCircleSelectedListener{
        public void onPlateCircleSelected(AutoModel autoModel);
    }
}
