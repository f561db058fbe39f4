/*
 * Detail screen for one agency picked on the map. onCreate reads the item passed under the map
 * fragment's key. onCreateView then shows that item's title, subtitle and contact list, or leaves
 * the content unfilled when no item arrived. The toolbar is switched to standard mode with a back
 * button and no logo.
 */
package it.pellatec.myangel.auto.components.carrage.agenzie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.adapter.ContactsRecyclerViewAdapter;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.exchange.DetailItem;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

public class AgenziaDetailFragment extends ContentFragment {

    private DetailItem detailItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here. A missing entry only leaves detailItem null, and
        // onCreateView then skips filling the content.
        detailItem = getArguments().getParcelable("CarrAgeMapFragmentDetailFragmentData");
        logger.debug(detailItem);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout root must be a ScrollView, since it is cast to one further down. That cast
        // makes it focusable in touch mode and lets it take focus before its descendants do.
        View view = inflater.inflate(R.layout.agenzia_detail_layout, container, false);

        TagManager.log(getContext(), TagConstants.HOMEPAGE_SERVIZI);

        TextView title = view.findViewById(R.id.agenzia_detail_header_title_textView);
        TextView descr = view.findViewById(R.id.agenzia_detail_header_descr_textView);
        if (detailItem != null) {
            title.setText(detailItem.getTitle());
            descr.setText(detailItem.getSubTitle());

            RecyclerView recyclerView = view.findViewById(R.id.agenzia_detail_recycleView);
            // Vertical scrolling is turned off for the list, so the surrounding ScrollView does
            // all the scrolling and the list is laid out at full height inside it.
            LinearLayoutManager recyclerManager = new LinearLayoutManager(getContext()){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(recyclerManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), recyclerManager.getOrientation()));
            // The adapter receives the item's contacts as they are; the third argument is passed
            // through to ContactsRecyclerViewAdapter unchanged.
            recyclerView.setAdapter(new ContactsRecyclerViewAdapter(getContext(), detailItem.getContacts(), true));
        }

        ((ScrollView) view).setFocusableInTouchMode(true);

        ((ScrollView) view).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);


        return view;
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.standardMode();
        toolbar.showBackButton();
        toolbar.setLogo(null);
    }

}
