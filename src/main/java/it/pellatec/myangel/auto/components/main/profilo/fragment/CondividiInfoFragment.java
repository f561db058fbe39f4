/*
 * Shows a static screen with an image, a title and a description with one bold stretch, plus a
 * button that leads to InserisciCodiceCondivisione. onCreateView inflates the layout, looks up its
 * views and fills the texts. The button replaces this activity with the next one. The toolbar has
 * no logo or title, only a close button.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.condivisione.InserisciCodiceCondivisione;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

public class CondividiInfoFragment extends ContentFragment {

    private ImageView imageView;
    private TextView tvTitolo;
    private TextView tvDescrizione;
    private Button btnInserisci;

    public CondividiInfoFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.condividi_info, container, false);
        imageView = (ImageView) myView.findViewById(R.id.id_condividi_info_image);
        tvTitolo = (TextView) myView.findViewById(R.id.id_condividi_info_titolo);
        tvDescrizione = (TextView) myView.findViewById(R.id.id_condividi_info_descrizione);
        btnInserisci = (Button) myView.findViewById(R.id.id_condividi_info_btn);

        // The typeface is set on the whole TextView before the spanned text is assigned; the bold
        // span below then applies only to its own range.
        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(), tvDescrizione);

        SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.MYA_CondividiInfo_descrizione));
        Typeface tf = TextViewMaterialUtil.getBold(getContext());
        // Bolds characters 50 to 68 of the description string, since end index 69 is exclusive.
        // These fixed offsets must stay within the resource text, or setSpan throws.
        ssb.setSpan (new CustomTypefaceSpan("", tf), 50, 69, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDescrizione.setText(ssb);

        tvTitolo.setText(R.string.MYA_CondividiInfo_titoto);
        btnInserisci.setText("Inserisci");
        btnInserisci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing this activity right after starting the next one removes it from the
                // back stack, so pressing back from InserisciCodiceCondivisione does not return
                // here.
                Intent intent = ContentActivity.getIntent(getContext(), InserisciCodiceCondivisione.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return myView;
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.setLogo(null);
        toolbar.setTitle(null);
        // With logo and title cleared, the close button is the toolbar's only control, giving a
        // way out besides the Inserisci button.
        toolbar.showCloseButton();
    }
}
