/*
 * A static helper opens a bottom sheet that lists every VehicleType as a row with a circular icon
 * and the enum name. The caller's listener receives the VehicleType that was clicked. When annulla
 * is true, cancelling the sheet finishes the whole host activity rather than only closing the
 * sheet.
 */
package it.pellatec.myangel.auto.core.component.bottomsheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.model.auto.VehicleType;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.CircularTextViewVeicolo;
import it.pellatec.myangel.graphics.adapter.BottomSheetAdapter;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentAdapterRecyclerView;
import it.pellatec.myangel.graphics.bottomsheet.model.BottomSheetOption;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChooseVehicleTypeBottomSheet {

    /**
     * Icon colours for each type. Only Autovettura and Motociclo have entries, so the lookup in
     * onBindViewHolder returns null for any other type.
     */
    private static final Map<VehicleType, Integer> iconsColor = new LinkedHashMap<VehicleType, Integer>() {{
        put(VehicleType.Autovettura, R.color.colorPrimary);
        put(VehicleType.Motociclo, R.color.colorPrimary);
    }};

    /**
     * The title is fixed and the icon id is 0. The sheet is shown on the activity's support
     * fragment manager, using the fragment's own tag.
     */
    public static void show(FragmentActivity activity, boolean annulla, BottomSheetDialogFragmentAdapterRecyclerView.OnRecyclerViewItemClickListener<VehicleType> vehicleTypeClickListener) {
        BottomSheetDialogFragmentAdapterRecyclerView dialogFragment =
                BottomSheetDialogFragmentAdapterRecyclerView.instance("Seleziona tipo veicolo", 0, new BottomSheetOption(new BottomSheetOption.Margin(0), true, true));
        // The adapter is not passed in up front. A new one is created and attached each time the
        // fragment reports that its setup has finished.
        dialogFragment.setOnEndSetupListener(new BottomSheetDialogFragmentAdapterRecyclerView.OnEndSetupListener() {
            @Override
            public void onEndSetup(BottomSheetDialogFragmentAdapterRecyclerView fragment) {
                VehicleTypeAdapter adapter = new VehicleTypeAdapter();
                fragment.setAdapter(adapter);
            }
        });
        dialogFragment.setOnItemClickListener(vehicleTypeClickListener);
        // Without annulla, no cancel listener is set, and the activity stays open when the sheet
        // is cancelled.
        if (annulla) {
            dialogFragment.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }

        dialogFragment.show(activity.getSupportFragmentManager(), dialogFragment.getTag());
    }

    private static class VehicleTypeAdapter extends BottomSheetAdapter<VehicleType, VehicleTypeVH> {
        private VehicleTypeAdapter() {
            // Rows follow the declaration order of the VehicleType enum, and there is one row for
            // each constant.
            super(VehicleType.values());
        }

        @NonNull
        @Override
        public VehicleTypeVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vehicle_erogazione_row_layout, viewGroup, false);
            // Replaces the params produced by the inflater, so every row spans the full width and
            // wraps its content in height.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            return new VehicleTypeVH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VehicleTypeVH vehicleTypeVH, int i) {
            VehicleType vehicleType = getItem(i);
            vehicleTypeVH.imageViewIcon.setColor(iconsColor.get(vehicleType));
            vehicleTypeVH.imageViewIcon.setTextCircle(vehicleType);
            // The label is the enum constant's name exactly as written in code, with no
            // translation into display text.
            vehicleTypeVH.textViewName.setText(vehicleType.name());
        }
    }

    private static class VehicleTypeVH extends RecyclerView.ViewHolder {

        private final CircularTextViewVeicolo imageViewIcon;
        private final TextView textViewName;

        private VehicleTypeVH(@NonNull View itemView) {
            super(itemView);
            imageViewIcon = itemView.findViewById(R.id.fuel_erog_row_icon_imageview);
            textViewName = itemView.findViewById(R.id.fuel_erog_row_name_textview);
            // Every row uses the bold typeface for its name.
            textViewName.setTypeface(TextViewMaterialUtil.getBold(itemView.getContext()));
        }
    }
}
