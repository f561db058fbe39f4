/*
 * Shows a two-page tabbed screen where each page is an InfoSinistroComponentFragment created for
 * its index. onCreateView connects the ViewPager to a TabsAdapter and links the TabLayout to it,
 * so the tab labels come from getPageTitle. A page-change listener logs a separate tag for page 0
 * and page 1. start() launches the host activity for this fragment class.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.InfoSinistro.InfoSinistroComponentFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

public class InfoSinistroFragment extends ContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // ViewPager does not call onPageSelected for the page shown on creation. The first page's
        // tag is therefore logged here, or simply opening the screen would go unlogged.
        TagManager.log(getContext(), TagConstants.ASSISTENZA_SINISTRO_RISARCIMENTO_DIRETTO);

        View view = inflater.inflate(R.layout.info_sinistro_main, container, false);

        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.info_sinistro_tabs);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.info_sinistro_viewpager);
        final AppBarLayout appBar = (AppBarLayout) view.findViewById(R.id.info_sinistro_appbar);

        mMaxScrollSize = appBar.getTotalScrollRange();

        // The child fragment manager ties the page fragments to this fragment, so they are kept
        // and destroyed together with it.
        viewPager.setAdapter(new TabsAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are logged, the full range allowed by TAB_COUNT. Swiping
                // back to page 0 logs its tag again.
                if (position == 0) {
                    TagManager.log(getContext(), TagConstants.ASSISTENZA_SINISTRO_RISARCIMENTO_DIRETTO);
                }
                if (position == 1) {
                    TagManager.log(getContext(), TagConstants.ASSISTENZA_SINISTRO_PROCEDURAORDINARIA);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        return view;
    }

    private int mMaxScrollSize;


    /**
     * Builds the intent through ContentActivity.getIntent with this class and starts it from the
     * given context.
     */
    public static void start(Context context) {
        Intent starter = ContentActivity.getIntent(context, InfoSinistroFragment.class);
        context.startActivity(starter);
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setTitle("Cosa fare in caso di sinistro");
        toolbar.showBackButton();
    }

    /**
     * Being a static nested class, it holds no implicit reference to the outer fragment.
     * FragmentPagerAdapter asks getItem only when the fragment manager has no fragment stored for
     * that page yet.
     */
    private static class TabsAdapter extends FragmentPagerAdapter {

        private static final int TAB_COUNT = 2;

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return InfoSinistroComponentFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Risarcimento diretto";
                case 1:
                    return "Procedura ordinaria";
                case 2:
                    return "Auto garanzie acces";
                default:
                    return "Tab " + String.valueOf(position);
            }
        }

        @Override
        public int getCount() {
            // A fixed count of 2 limits page positions to 0 and 1.
            return TAB_COUNT;
        }
    }
}
