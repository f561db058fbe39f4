/*
 * A five-page pager for the first-launch tutorial. Pages 0 to 3 are text slides built from the
 * parallel TITLES and DESCRIPTIONS arrays, and page 4 is a separate fragment. Each page change
 * runs showButtons, which sets which buttons are visible and what they say. The button handlers
 * read the pager's current item and index the tag arrays with it, so those arrays must line up
 * with the page positions. Entering from the last page, or skipping from any of the first four,
 * finishes the activity.
 */
package it.pellatec.myangel.auto.components.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.tagmanager.Tag;
import it.pellatec.myangel.utilities.tagmanager.TagManager;

/**
 * The first-launch tutorial: five slides with "Avanti" (slides 1-4), "Indietro" (slides 2-4),
 * "Entra" on the last one and "Salta" on every one; entering or skipping closes the screen.
 */
public class TutorialMainFragment extends ContentFragment {

    /**
     * Four entries for the four text slides; any position at or beyond their length gets the final
     * fragment instead.
     */
    private static final int[] TITLES = {R.string.MYA_Tutorial_Slide1_Title, R.string.MYA_Tutorial_Slide2_Title,
            R.string.MYA_Tutorial_Slide3_Title, R.string.MYA_Tutorial_Slide4_Title};
    private static final int[] DESCRIPTIONS = {R.string.MYA_Tutorial_Slide1_Desc, R.string.MYA_Tutorial_Slide2_Desc,
            R.string.MYA_Tutorial_Slide3_Desc, R.string.MYA_Tutorial_Slide4_Desc};
    private static final Tag[] AVANTI = {TagConstants.TUTORIAL_SLIDE1_AVANTI, TagConstants.TUTORIAL_SLIDE2_AVANTI,
            TagConstants.TUTORIAL_SLIDE3_AVANTI, TagConstants.TUTORIAL_SLIDE4_AVANTI};
    /**
     * Index 0 is null; the back button is invisible on page 0, so this entry is never logged.
     */
    private static final Tag[] INDIETRO = {null, TagConstants.TUTORIAL_SLIDE2_INDIETRO,
            TagConstants.TUTORIAL_SLIDE3_INDIETRO, TagConstants.TUTORIAL_SLIDE4_INDIETRO};
    /**
     * One more than the text slides: 4 text pages plus the final page, so position 4 is the last
     * one.
     */
    private static final int SLIDES = 5;

    private ViewPager pager;
    private Button indietro;
    private Button avanti;
    private View salta;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_main, container, false);
        TagManager.log(getContext(), TagConstants.TUTORIAL_SLIDE1);
        pager = view.findViewById(R.id.tutorial_view_pager);
        indietro = view.findViewById(R.id.tutorial_btn_indietro);
        avanti = view.findViewById(R.id.tutorial_btn_avanti);
        // Only the page on screen is resumed; the others stay at most started.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // With TITLES.length being 4: positions 0 to 3 give a text slide, and position 4
                // gives TutorialSempreConnesoFragment.
                return position < TITLES.length ? TutorialPageFragment.newInstance(TITLES[position], DESCRIPTIONS[position])
                        : TutorialSempreConnesoFragment.newInstance();
            }

            @Override
            public int getCount() {
                return SLIDES;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change, whether swiped or set by a button, refreshes the buttons.
                showButtons(position);
            }
        });
        indietro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = pager.getCurrentItem();
                // Runs only on pages 1 to 3, where the button is visible, so the index always has
                // a non-null tag.
                TagManager.log(getContext(), INDIETRO[position]);
                pager.setCurrentItem(position - 1);
            }
        });
        avanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = pager.getCurrentItem();
                // On page 4 the button reads "Entra" and closes the screen; on pages 0 to 3 it
                // logs that page's tag and moves forward one page.
                if (position == SLIDES - 1) {
                    TagManager.log(getContext(), TagConstants.TUTORIAL_SLIDE5_ENTRA);
                    getActivity().finish();
                } else {
                    TagManager.log(getContext(), AVANTI[position]);
                    pager.setCurrentItem(position + 1);
                }
            }
        });
        salta = view.findViewById(R.id.tutorial_tv_salta);
        salta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.TUTORIAL_SALTA);
                getActivity().finish();
            }
        });
        // Sets the buttons for the starting page, since onPageSelected does not fire for the first
        // page.
        showButtons(pager.getCurrentItem());
        return view;
    }

    private void showButtons(int position) {
        // Back shows only on pages 1 to 3: on page 0 there is nothing before it, and on page 4 it
        // is hidden. INVISIBLE keeps each button's space, so the layout does not shift between
        // pages.
        indietro.setVisibility(position > 0 && position < SLIDES - 1 ? View.VISIBLE : View.INVISIBLE);
        avanti.setText(position == SLIDES - 1 ? R.string.MYA_Tutorial_Entra : R.string.MYA_Tutorial_Avanti);
        // The last slide carries its own "Salta" in its header.
        salta.setVisibility(position < SLIDES - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The slides carry their own header, so the activity's toolbar is hidden.
     */
    @Override
    public void initToolbar(MyAngelToolbar myAngelToolbar) {
        myAngelToolbar.hide();
    }

    /**
     * One text slide: a title and a description.
     */
    public static class TutorialPageFragment extends Fragment {

        /**
         * The resource ids are stored in the arguments, so the slide can be rebuilt with its text
         * when the pager recreates it.
         */
        static TutorialPageFragment newInstance(int title, int description) {
            TutorialPageFragment fragment = new TutorialPageFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            args.putInt("description", description);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.tutorial_page, container, false);
            ((TextView) view.findViewById(R.id.tutorial_page_title)).setText(getArguments().getInt("title"));
            ((TextView) view.findViewById(R.id.tutorial_page_description)).setText(getArguments().getInt("description"));
            // The ids were stored with putInt in newInstance and are read back here as string
            // resources.
            return view;
        }
    }
}
