package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

public class ListaAutoFragment extends ContentFragment {
    /**
     * Page positions used by onPageSelected and getPageTitle; they must match the order in which
     * getItem returns pages (0 is own vehicles, 1 is shared), or the logged tag will not match the
     * visible tab.
     */
    private static final int INDEX_LE_MIE_AUTO = 0;
    private static final int INDEX_AUTO_CONDIVISE = 1;
    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);

        toolbar.setTitle("Lista auto");
        toolbar.showBackButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated layout must contain both the viewpager and sliding_tabs ids, or the casts
        // below get null views.
        View view = (View)inflater.inflate(R.layout.profilo_lista_auto_v2, container, false);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);

        // The adapter's pages are created by getItem and are hosted by this fragment's child
        // fragment manager.
        viewPager.setAdapter(new ListaAutoPageAdapter(getContext(), getChildFragmentManager()));
        // setupWithViewPager creates one tab per adapter page and takes each tab's label from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than the two indices fall through without logging anything.
                switch (position) {
                    case INDEX_LE_MIE_AUTO: {
                        TagManager.log(getContext(), TagConstants.PROFILO_LISTAAUTO_LEMIEAUTO);
                        break;
                    }
                    case INDEX_AUTO_CONDIVISE: {
                        TagManager.log(getContext(), TagConstants.PROFILO_LISTAAUTO_CONDIVISE);
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }
        });

        // Page 0 is already showing when the listener is added, so its visit is recorded here;
        // after that only later selections are reported.
        TagManager.log(getContext(), TagConstants.PROFILO_LISTAAUTO_LEMIEAUTO);

        return view;
    }

    /**
     * Fixed two-page adapter; FragmentPagerAdapter calls getItem only when it needs to create the
     * fragment for a position.
     */
    private static class ListaAutoPageAdapter extends FragmentPagerAdapter {
        private static final int TAB_COUNT = 2;
        private Context mContext;

        public ListaAutoPageAdapter(Context mContext, FragmentManager fm) {
            super(fm);

            this.mContext = mContext;
        }

        @Override
        public Fragment getItem(int position) {
            // Uses literal positions while getPageTitle uses the index constants, so both switches
            // must be kept in step; with getCount at 2, the default branch is reached only for
            // positions outside 0 and 1.
            switch (position){
                case 0: {
                    return TabListaAutoFragment.newInstance("I miei veicoli");
                }
                case 1: {
                    return TabListaAutoFragment.newInstance("Condivise con me");
                }
                default: {
                    return TabListaAutoFragment.newInstance("Condivise con me");
                }
            }
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null for any position other than the two indices, which leaves that tab
            // without a label.
            switch (position) {
                case INDEX_LE_MIE_AUTO: {
                    return "I miei veicoli";
                }
                case INDEX_AUTO_CONDIVISE: {
                    return "Condivise con me";
                }
            }

            return null;
        }
    }
}
