/*
 * Bottom sheet for one car passed in its arguments. It looks up the stored copy of that car among
 * the user's local cars, and treats the position as set only when both coordinates pass the
 * MapUtils checks. With a position it shows the address and a navigate button; without one it
 * shows a not-set message and hides that button. Either way it offers to choose a new position on
 * another screen, closing itself after either action.
 */
package it.pellatec.myangel.auto.components.findmycar.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.findmycar.fragment.FindMyCarProspectSearchFragmentBis;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.auto.core.service.MyAngelAutoSharedPrefService;
import it.pellatec.myangel.utilities.location.MapUtils;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

/**
 * For a car without find my car: shows the position the user set by hand for it (kept in the
 * encrypted preferences), offers to set a new one and to navigate to it.
 */
public class LocalSelectionPositionAutoDialog extends BottomSheetDialogFragment {

    /**
     * Android needs a no-argument constructor to recreate the fragment; the car then comes from
     * the restored arguments.
     */
    public LocalSelectionPositionAutoDialog() {
    }

    public LocalSelectionPositionAutoDialog(AutoModel autoModel) {
        Bundle args = new Bundle();
        // Kept in the arguments rather than in a field so it survives recreation; the key is the
        // class's simple name, matching the read in onCreateView.
        args.putSerializable(AutoModel.class.getSimpleName(), autoModel);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_selection_position_auto_dialog, container, false);
        TagManager.log(getContext(), TagConstants.MYCAR_FIND_MY_CAR_SELEZIONAPOSIZIONE);
        // Requires arguments holding the car, as set by the one-argument constructor.
        final AutoModel autoModel = savedPosition((AutoModel) getArguments().getSerializable(AutoModel.class.getSimpleName()));
        final boolean saved = MapUtils.isLatitudeCorrect(autoModel.getLatitude()) && MapUtils.isLongitudeCorrect(autoModel.getLongitude());
        ((TextView) view.findViewById(R.id.lspa_targa_textView)).setText(autoModel.getTarga());
        ((TextView) view.findViewById(R.id.lspa_address_textView)).setText(saved ? autoModel.getAddress() : getString(R.string.mycar_position_not_set));
        View vai = view.findViewById(R.id.lspa_vai_button);
        // GONE, not INVISIBLE, so the hidden button takes no room in the layout.
        vai.setVisibility(saved ? View.VISIBLE : View.GONE);
        vai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.MYCAR_FIND_MY_CAR_VAI);
                MapUtils.startNavigator(getContext(), autoModel.getLatitude(), autoModel.getLongitude());
                dismiss();
            }
        });
        view.findViewById(R.id.lspa_imposta_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.MYCAR_FIND_MY_CAR_IMPOSTA_NUOVA_POSIZIONE);
                // Passes the car to the position search screen and closes the sheet right away.
                startActivity(ContentActivity.getIntent(getContext(), FindMyCarProspectSearchFragmentBis.class, autoModel));
                dismiss();
            }
        });
        return view;
    }

    /** The copy of the car saved with its position, or the car itself when none is saved. */
    private AutoModel savedPosition(AutoModel autoModel) {
        Utente utente = MyAngelApiService.getUser(getContext());
        if (utente != null) {
            // Matching uses AutoModel.equals, so the stored copy is found by whatever equals
            // compares, not by object identity.
            for (AutoModel saved : MyAngelAutoSharedPrefService.getLocalAutoList(getContext(), utente.getUserId())) {
                if (saved.equals(autoModel)) {
                    return saved;
                }
            }
        }
        // With no logged user or no match, this falls back to the passed car, whose own
        // coordinates then decide whether a position is shown.
        return autoModel;
    }
}
