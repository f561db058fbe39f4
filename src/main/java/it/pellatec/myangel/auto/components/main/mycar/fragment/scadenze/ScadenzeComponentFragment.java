/*
 * Hosts the deadline list by inflating a header, a DeadlineRecyclerView and an add button, then
 * handing the list and the caller's delete listener to the recycler. newInstance stores a copy of
 * the list in the fragment arguments. onCreateView prefers that copy over the constructor list, so
 * the list survives recreation by the framework. A successful add restarts ScadenzeFragment and
 * finishes the current activity so the list is rebuilt.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import it.pellatec.myangel.api.model.Scadenza;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

import java.util.ArrayList;
import java.util.List;

public class ScadenzeComponentFragment extends Fragment {
    private ScadenzeHeader                  scadenzeHeader;
    private DeadlineRecyclerView            scadenzeComponentRecyclerView;
    /**
     * This constant is passed to the header in onCreateView; because it is false, the header's
     * calendar stays hidden.
     */
    private static final boolean            SHOW_CALENDAR = false;
    private ImageView                       buttonAdd;
    private int                             position;
    private List<Scadenza>                listScadenze;
    /**
     * This must be set through setOnDeleteButtonClickListener before onCreateView runs, because
     * enableDeleting reads it only there.
     */
    private OnDeleteDeadlineListener        onDeleteButtonClickListener;

    /**
     * Used by the framework when it recreates the fragment; the list is read back from the
     * arguments that newInstance set.
     */
    public ScadenzeComponentFragment() {
        this.listScadenze = new ArrayList<>();
    }

    /**
     * Position and list are set only through this constructor or newInstance, which also keeps
     * the list in the arguments.
     */
    public ScadenzeComponentFragment(int position, List<Scadenza> list) {
        this.position = position;
        this.listScadenze = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.scadenze_component, container, false);
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        buttonAdd = view.findViewById(R.id.id_image_add_scadenza);
        scadenzeHeader = view.findViewById(R.id.id_scadenze_header_component);
        scadenzeComponentRecyclerView = view.findViewById(R.id.id_scadenze_component);

        // The header's start, top, right and bottom margins are copied to the list items so the
        // rows line up with the header. The cast requires the header to sit directly inside a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) scadenzeHeader.getLayoutParams());
        scadenzeComponentRecyclerView.setItemMargins(layoutParams.getMarginStart(), layoutParams.topMargin,
		   layoutParams.rightMargin, layoutParams.bottomMargin);

        // Arguments exist when the fragment came from newInstance or was recreated by the
        // framework. In either case they replace the list the constructor set.
        if (getArguments() != null) {
            listScadenze = getArguments().getParcelableArrayList(Scadenza.class.getName());
        }
        scadenzeComponentRecyclerView.setDeadLineList(listScadenze);
        scadenzeComponentRecyclerView.enableDeleting(onDeleteButtonClickListener);
        scadenzeHeader.setCalendarVisibility(SHOW_CALENDAR);

        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The tap is logged before the add screen opens. No Scadenza is attached, unlike
            	// the edit flow started from the summary screen.
            	TagManager.log(getContext(), TagConstants.MYCAR_SCADENZE_AGGIUNGI_SCADENZA);
                Intent intent = ContentActivity.getIntent(getContext(), AggiungiScadenzeFragment.class);
                startActivityForResult(intent, 0);
            }
        });

        return view;
    }
    
    public void setOnDeleteButtonClickListener( OnDeleteDeadlineListener onDeleteButtonClickListener) {
    	this.onDeleteButtonClickListener = onDeleteButtonClickListener;
    }

    public static ScadenzeComponentFragment newInstance (int position, List<Scadenza> list){
        ScadenzeComponentFragment fragment = new ScadenzeComponentFragment(position, list);
        Bundle arguments = new Bundle();
        // A new ArrayList is stored because the Bundle needs an ArrayList of Parcelables, while
        // the caller may pass any List type.
        arguments.putParcelableArrayList(Scadenza.class.getName(), new ArrayList<Scadenza>(list));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful add, ScadenzeFragment is started fresh and this activity is finished,
        // so the list is reloaded instead of patched in place.
        if (resultCode==Activity.RESULT_OK){
        	startActivity(ContentActivity.getIntent(getContext(),ScadenzeFragment.class));
        	getActivity().finish();
        }
    }
}
