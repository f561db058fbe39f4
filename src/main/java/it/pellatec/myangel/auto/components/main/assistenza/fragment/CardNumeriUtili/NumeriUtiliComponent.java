/*
 * A useful-numbers row view. It inflates assistenza_numeri_utili_component, the same layout the
 * adapter uses for its rows, into itself and keeps the icon, description and number views. Setters
 * write straight into those views, and AdapterNumeriUtili reads the description and number back as
 * the getters' current text.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.CardNumeriUtili;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.pellatec.myangel.auto.R;

public class NumeriUtiliComponent extends RelativeLayout {
    private ImageView backgroundIcon;
    private TextView descrizione;
    private TextView numero;

    public NumeriUtiliComponent(Context context) {
        super(context);

        // Inflating with this as the root attaches the layout's content as children of this
        // RelativeLayout, so the findViewById calls below search that tree.
        inflate(getContext(), R.layout.assistenza_numeri_utili_component, this);

        this.backgroundIcon = ((ImageView) findViewById(R.id.id_numeri_utili_img));
        this.descrizione = ((TextView) findViewById(R.id.id_numeri_utili_txt_descrizione));
        this.numero = ((TextView) findViewById(R.id.id_numeri_utili_txt_numero));
    }

    public ImageView getBackgroundIcon() {
        return backgroundIcon;
    }

    /**
     * icon is a drawable resource id passed to setImageResource.
     */
    public void setBackgroundIcon(int icon) {
        this.backgroundIcon.setImageResource(icon);
    }


    public TextView getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione.setText(descrizione);
    }

    public TextView getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero.setText(numero);
    }
}
