/*
 * Shows one tutorial page and bolds the opening run of three of its description texts. The
 * header's right text becomes an underlined "Salta" link that closes the host activity. The views
 * are looked up once in onCreateView and then styled through setBold, which builds a spanned copy
 * of each string resource.
 */
package it.pellatec.myangel.auto.components.tutorial;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.component.LogoTextButtonHeaderComponent;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

/**
 * The Class TutorialSempreConnesoFragment.
 */
public class TutorialSempreConnesoFragment extends Fragment {
    /**
     * Header whose right-hand text view is repurposed as the skip link; set once the layout is
     * inflated.
     */
    private LogoTextButtonHeaderComponent headerComponent;

    private TextView title;
    private TextView tvDesc1;
    private TextView tvDesc2;
    private TextView tvDesc3;
    private TextView tvDesc4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.tutorial_sempre_connesso, container, false);

        headerComponent = (LogoTextButtonHeaderComponent) view.findViewById(R.id.id_header_tutorial);
        title = (TextView) view.findViewById(R.id.id_tv_title_01);
        tvDesc1 = (TextView) view.findViewById(R.id.id_tv_desc_01);
        tvDesc2 = (TextView) view.findViewById(R.id.id_tv_desc_02);
        tvDesc3 = (TextView) view.findViewById(R.id.id_tv_desc_03);
        tvDesc4 = (TextView) view.findViewById(R.id.id_tv_desc_04);


        headerComponent.getRightText().setText("Salta");
        // Padding is cleared and selection disabled so the label reads as a plain tappable link.
        headerComponent.getRightText().setPadding(0,0,0,0);
        headerComponent.getRightText().setTextIsSelectable(false);
        headerComponent.getRightText().setVisibility(View.VISIBLE);
        // OR-ing in the underline flag keeps whatever paint flags the header already set, such as
        // anti-aliasing.
        headerComponent.getRightText().setPaintFlags(headerComponent.getRightText().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        headerComponent.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity ends the whole tutorial rather than moving to another
                // page; getActivity() is only non-null while the fragment is attached.
                getActivity().finish();
            }
        });

        // The end indexes 30, 29 and 37 are character counts of each string's bold prefix; each
        // must not exceed its string's length, so changing these texts means recounting them.
        setBold(tvDesc2,getResources().getString(R.string.MYA_Tutorial_SempreConnesso_Desc02),0,30);
        setBold(tvDesc3,getResources().getString(R.string.MYA_Tutorial_SempreConnesso_Desc03),0,29);
        setBold(tvDesc4,getResources().getString(R.string.MYA_Tutorial_SempreConnesso_Desc04),0,37);



        return view;
    }




    /**
     * New instance.
     *
     * @return the tutorial sempre connesso fragment
     */
    public static TutorialSempreConnesoFragment newInstance() {
        // Takes no arguments; everything the page shows comes from resources in onCreateView.
        TutorialSempreConnesoFragment fragment = new TutorialSempreConnesoFragment();

        return fragment;
    }
    /**
     * Bolds the characters from index m up to but not including n, then sets the whole text; for
     * example m=0, n=30 bolds characters 0 to 29. SPAN_EXCLUSIVE_INCLUSIVE lets text typed at the
     * span's end inherit the bold style, but not text typed at its start.
     */
    public void  setBold(TextView t, String s, int m, int n){
        SpannableStringBuilder spanStr = new SpannableStringBuilder(s);
        Typeface bold = TextViewMaterialUtil.getBold(getContext());
        CustomTypefaceSpan boldSpann = new CustomTypefaceSpan("",bold);
        spanStr.setSpan(boldSpann,m,n, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        t.setText(spanStr);
    }

}
