/*
 * A header view for the plate-entry list. It inflates its own layout, makes the subtitle's
 * "[facoltativo]" part extra-bold, sets top and bottom margins as fractions of the screen width,
 * and underlines a "salta" (skip) link. Tapping skip clears the involved plates in the shared
 * DatiSegnalaSinistro and opens the photo-attachment screen for the CAI form, passing that object
 * as a parcelable extra.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.pellatec.myangel.api.model.DatiSegnalaSinistro;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.util.DisplayUtils;

public class SegnalaSinistroInserisciDatiHeader extends ConstraintLayout{
    private TextView titolo;
    private TextView sottotitolo;
    private TextView salta;
    private DatiSegnalaSinistro datiSegnalaSinistro;

    public SegnalaSinistroInserisciDatiHeader(Context context) {
        super(context);
        init(context);

    }

    public SegnalaSinistroInserisciDatiHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SegnalaSinistroInserisciDatiHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * Must be called before the skip link can be tapped, because its click handler dereferences
     * this object without a null check.
     */
    public void setDatiSegnalaSinistro(DatiSegnalaSinistro datiSegnalaSinistro){
        this.datiSegnalaSinistro = datiSegnalaSinistro;
    }

    public void init(Context context){
        View view = inflate(context , R.layout.segnala_sinistro_inserisci_dati_header, this);

        titolo = (TextView)  view.findViewById(R.id.id_titolo_segnala_sinistro);
        titolo.setTypeface(null, Typeface.BOLD);
        sottotitolo = (TextView)  view.findViewById(R.id.id_segnala_sinitro_sottotitolo);
        salta = (TextView)  view.findViewById(R.id.id_salta_segnala_sinistro);
        salta.setTypeface(null, Typeface.BOLD);


        salta.setPaintFlags(salta.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        String testo= "Inserisci i dati [facoltativo]";
        SpannableStringBuilder messaggio= new SpannableStringBuilder(testo);
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-ExtraBold.ttf");
        String facoltativo = "[facoltativo]";
        // The span runs from the index of "[facoltativo]" to the end of the text. In "Inserisci i
        // dati [facoltativo]" that index is 17 and the length is 30, so only the 13 bracketed
        // characters use the Raleway ExtraBold font loaded from assets.
        messaggio.setSpan(new CustomTypefaceSpan("", bold), testo.indexOf(facoltativo), testo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sottotitolo.setText(messaggio);
        view.setLayoutParams(viewMargins());

        salta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping means no plates are sent: the list is set to null before the object is
                // attached to the intent, and the next screen opens in CAI-form photo mode.
                datiSegnalaSinistro.setTargheAutoConinvolte(null);
                Intent intent = ContentActivity.getIntent(getContext(), SegnalaSinistroAllegaFoto.class);
                intent.putExtra(DatiSegnalaSinistro.FOTO_MODULO_CAI, true);
                intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
                getContext().startActivity(intent);
            }
        });

    }

    /**
     * Margins are a percentage of the screen width measured in dp. For example, 1080 px at density
     * 3 gives 360 dp; 7% is 25.2, rounded to 25 for the top, and 8% is 28.8, rounded to 29 for the
     * bottom. Each value then goes through DisplayUtils.getPxSizeByDp before it is set as a
     * margin.
     */
    private ConstraintLayout.LayoutParams viewMargins(){
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float dpWidth = metrics.widthPixels / metrics.density;

        float sopraPercent = 7;
        int sopraPixel = Math.round(dpWidth * sopraPercent / 100f);
        sopraPixel = DisplayUtils.getPxSizeByDp(getResources(), sopraPixel);

        float sottoPercent = 8;
        int sottoPixel = Math.round(dpWidth * sottoPercent / 100f);
        sottoPixel = DisplayUtils.getPxSizeByDp(getResources(), sottoPixel);

        params.setMargins(0, sopraPixel, 0, sottoPixel );

        return params;
    }

}
