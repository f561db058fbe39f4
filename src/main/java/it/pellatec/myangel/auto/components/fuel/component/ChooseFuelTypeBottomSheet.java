/*
 * Builds and shows a bottom sheet that lists every fuel type paired with each of its dispensing
 * modes, logs a tag event when a row is picked, and passes the picked pair to the caller's
 * listener. The row list is built once, when the class loads, and every adapter instance reads
 * that same list. show creates the sheet, sets the adapter only when the sheet reports that its
 * setup has ended, and wraps the caller's listener. It then shows the sheet through the activity's
 * fragment manager. Each row is bound from one FuelTypeDTO: a colored circle with the type's
 * abbreviation, and a bold name.
 */
package it.pellatec.myangel.auto.components.fuel.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.api.model.auto.fuel.Erogazione;
import it.pellatec.myangel.api.model.auto.fuel.FuelType;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.fuel.model.FuelTypeDTO;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.adapter.BottomSheetAdapter;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentAdapterRecyclerView;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChooseFuelTypeBottomSheet {

    /**
     * Filled once at class load in FuelType.values() order, with one entry for each Erogazione
     * that getErogaziones returns, so a type with two modes yields two consecutive rows.
     */
    private static final List<FuelTypeDTO> fueltList = new ArrayList<FuelTypeDTO>() {{
        for (FuelType fuelType : FuelType.values()) {
            for (Erogazione erogazione : fuelType.getErogaziones()) {
                add(new FuelTypeDTO(fuelType, erogazione));
            }
        }
    }};

    /**
     * All four listed types map to the same primary color; a FuelType not listed here gets null
     * from get.
     */
    private static final Map<FuelType, Integer> iconsColor = new LinkedHashMap<FuelType, Integer>() {{
        put(FuelType.METANO, R.color.colorPrimary);
        put(FuelType.GPL, R.color.colorPrimary);
        put(FuelType.BENZINA, R.color.colorPrimary);
        put(FuelType.DIESEL, R.color.colorPrimary);
    }};

    public static void show(final FragmentActivity context, final BottomSheetDialogFragmentAdapterRecyclerView.OnRecyclerViewItemClickListener<FuelTypeDTO> itemClickListener) {
        final BottomSheetDialogFragmentAdapterRecyclerView bottomSheetDialogFragmentAdapterRecyclerView = BottomSheetDialogFragmentAdapterRecyclerView.instance("Seleziona", 0, true, 0);
        // The adapter is attached to the instance passed back by the callback once setup ends, not
        // at construction.
        bottomSheetDialogFragmentAdapterRecyclerView.setOnEndSetupListener(new BottomSheetDialogFragmentAdapterRecyclerView.OnEndSetupListener() {
            @Override
            public void onEndSetup(final BottomSheetDialogFragmentAdapterRecyclerView instance) {
                instance.setAdapter(new FuelTypeAdapter());
            }
        });
        // Every selection is logged under the fuel-type selection tag before it is forwarded, so a
        // null caller listener still gets the log and nothing else happens.
        bottomSheetDialogFragmentAdapterRecyclerView.setOnItemClickListener(new BottomSheetDialogFragmentAdapterRecyclerView.OnRecyclerViewItemClickListener<FuelTypeDTO>() {
            @Override
            public void onItemClick(final FuelTypeDTO value) {
                TagManager.log(context, TagConstants.ASSISTENZA_CARBURANTI_SELEZIONA_TIPO);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(value);
                }
            }
        });


        // The sheet's own getTag() is used as the fragment transaction tag.
        bottomSheetDialogFragmentAdapterRecyclerView.show(context.getSupportFragmentManager(), bottomSheetDialogFragmentAdapterRecyclerView.getTag());
    }

    /**
     * Looks up the row's icon and name views once per inflated row, so binding does not search the
     * view tree again; the name is set bold here rather than on each bind.
     */
    private static class FuelTypeVH extends RecyclerView.ViewHolder {
        private final CircularTextViewCarburanti imageViewIcon;
        private final TextView textViewName;

        private FuelTypeVH(@NonNull final View itemView) {
            super(itemView);
            imageViewIcon = itemView.findViewById(R.id.fuel_erog_row_icon_imageview);
            textViewName = itemView.findViewById(R.id.fuel_erog_row_name_textview);
            textViewName.setTypeface(TextViewMaterialUtil.getBold(itemView.getContext()));
        }
    }

    /**
     * Backed by the shared static fueltList, so positions match the order in which that list was
     * filled.
     */
    private static class FuelTypeAdapter extends BottomSheetAdapter<FuelTypeDTO, FuelTypeVH> {
        private FuelTypeAdapter() {
            super(fueltList);
        }

        @NonNull
        @Override
        public FuelTypeVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View itemView = inflater.inflate(R.layout.fuel_erogazione_row_layout, parent, false);
            // Replaces the params that come from inflation with AbsListView params, full width and
            // wrapped height.
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            return new FuelTypeVH(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull FuelTypeVH holder, int position) {
            final FuelTypeDTO fuelTypeDTO = getItem(position);
            // For a pair such as BENZINA and SELF, the color comes from iconsColor, the circle
            // text is the BENZINA abbreviation, and the label is the type name, a space, then the
            // mode's display text.
            holder.imageViewIcon.setColor(iconsColor.get(fuelTypeDTO.getFuelType()));
            holder.imageViewIcon.setTextCircle(fuelTypeDTO.getFuelType());
            holder.textViewName.setText(fuelTypeDTO.getDisplayName());
        }
    }
}
