/*
 * Shows the user's deadlines in a ViewPager with tabs. Each map entry of the server's list is one
 * page; the key is the tab title and the list is given to a ScadenzeComponentFragment. The groups
 * are fetched in onResume, and each answer replaces the pager adapter. The inflated root is kept
 * in a static field so DeadlineRecyclerView can blur it behind its delete sheet. After a deletion,
 * onDelete starts a new ScadenzeFragment screen with "EnterNoAnim" and finishes the current
 * activity. The new screen skips the transition in onCreate and loads the list again.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.pellatec.myangel.api.executor.GetListScadenzeExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Scadenza;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.response.ListScadenzeResponse;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All the user's deadlines, one page per group of the server's list ("Tutte" and one per plate).
 * A deletion reopens this screen without animation ("EnterNoAnim"), so the groups are reloaded.
 */
public class ScadenzeFragment extends ContentFragment {

    /**
     * The root of the most recently created view; read through getRoot by DeadlineRecyclerView.
     */
    private static ViewGroup root;

    public static ViewGroup getRoot() {
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When started by a deletion, the transition is skipped, so the reload looks like an
        // in-place refresh.
        if (getActivity().getIntent().getBooleanExtra("EnterNoAnim", false)) {
            getActivity().overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.scadenze_fragment, container, false);
        final ViewPager viewPager = root.findViewById(R.id.id_scadenze_viewpager);
        TabLayout tabLayout = root.findViewById(R.id.id_scadenze_tablayout);
        tabLayout.setupWithViewPager(viewPager);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cleared only if it is still this fragment's view, so a newer screen's root, set first
        // during a restart, is kept.
        if (root == getView()) {
            root = null;
        }
        super.onDestroyView();
    }

    /** The groups are read again each time the screen shows, so an edit made meanwhile is seen. */
    @Override
    public void onResume() {
        super.onResume();
        final ViewPager viewPager = getView().findViewById(R.id.id_scadenze_viewpager);
        Utente utente = MyAngelApiService.getUser(getContext());
        // With no logged-in user, nothing is requested and the pager keeps its previous adapter,
        // if any.
        if (utente == null) {
            return;
        }
        try {
            new GetListScadenzeExecutor(getContext())
                    .setUserId(utente.getAnagrafica().getUserid())
                    .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<ListScadenzeResponse>() {
                        @Override
                        public void onSuccess(MyAngelOkHttpExecutor<ListScadenzeResponse> executor, MyAngelResponse response, ListScadenzeResponse result, int code) {
                            // A new adapter on each answer rebuilds all pages from the fresh
                            // groups.
                            viewPager.setAdapter(new ScadenzePagerAdapter(result.getScadenze()));
                        }
                    }).showSpinner(true).executeRequest();
        } catch (NoHandShakeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.showBackButton();
        toolbar.setTitleText("Scadenze");
    }

    private class ScadenzePagerAdapter extends FragmentStatePagerAdapter {

        private final List<String> titles;
        private final List<List<Scadenza>> groups;

        ScadenzePagerAdapter(Map<String, List<Scadenza>> scadenze) {
            super(getChildFragmentManager());
            // keySet and values of the same map iterate in the same order, so index i pairs each
            // title with its group.
            titles = new ArrayList<>(scadenze.keySet());
            groups = new ArrayList<>(scadenze.values());
        }

        @Override
        public Fragment getItem(int position) {
            // The page gets its index and its group's deadlines.
            ScadenzeComponentFragment page = ScadenzeComponentFragment.newInstance(position, groups.get(position));
            page.setOnDeleteButtonClickListener(new OnDeleteDeadlineListener() {
                @Override
                public void onDelete(int position, long id) {
                    // Reopens this screen and finishes the current one, so every group is fetched
                    // again after a deletion.
                    Intent intent = ContentActivity.getIntent(getContext(), ScadenzeFragment.class);
                    intent.putExtra("EnterNoAnim", true);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            return page;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return groups.size();
        }
    }
}
