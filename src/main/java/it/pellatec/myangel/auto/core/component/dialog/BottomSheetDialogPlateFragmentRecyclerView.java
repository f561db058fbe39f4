/*
 * A factory method builds the plate-picker bottom sheet. It puts the title, the icon, a
 * cancel-button flag set to true and the list of items into an arguments bundle. It also stores
 * TargaAdapter's class name under "adapterClass", so the inherited fragment logic lists the items
 * with that adapter.
 */
package it.pellatec.myangel.auto.core.component.dialog;

import android.os.Bundle;

import it.pellatec.myangel.auto.core.component.adapter.TargaAdapter;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentRecyclerView;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithSubtitleAndIconName;

import java.util.ArrayList;

public class BottomSheetDialogPlateFragmentRecyclerView extends BottomSheetDialogFragmentRecyclerView {
    public static BottomSheetDialogPlateFragmentRecyclerView instance(final String title,
                                                                      final int icon,
                                                                      final ArrayList<BottomSheetItemWithSubtitleAndIconName> items) {
        Bundle args = new Bundle();

        args.putString("title", title);
        args.putInt("icon", icon);
        args.putBoolean("cancelButton", true);

        args.putParcelableArrayList("items", items);
        args.putString("adapterClass", TargaAdapter.class.getName());

        BottomSheetDialogPlateFragmentRecyclerView fragment = new BottomSheetDialogPlateFragmentRecyclerView();
        fragment.setArguments(args);
        // Back presses and touches outside the sheet do not close it.
        fragment.setCancelable(false);

        return fragment;
    }
}
