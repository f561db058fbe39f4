/*
 * Card view that inflates a layout holding a text view, an icon image and an inner card, and
 * exposes them through getters and setters. The only constructor takes an AttributeSet, so the
 * card is built from XML or with explicit attributes. riga, colonna and larghezzaColonna are plain
 * stored ints that nothing in this class reads.
 */
package it.pellatec.myangel.graphics.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import it.pellatec.myangel.graphics.R;

public class HomeTableComponent extends androidx.cardview.widget.CardView {
    private TextView descrizione;
    private  ImageView icona;
    private CardView homeTableCard;
    private int riga, colonna, larghezzaColonna;
    public HomeTableComponent(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the inflated views inside this card, which is why findViewById
        // on this works right after.
        inflater.inflate(R.layout.mycar_home_table_component,this,true);
        descrizione=(TextView)this.findViewById(R.id.id_mycar_txt_descizione);
        icona=(ImageView)this.findViewById(R.id.id_mycar_img);
        // FIT_CENTER scales the icon to fit inside the view while keeping its aspect ratio.
        icona.setScaleType(ImageView.ScaleType.FIT_CENTER);
        homeTableCard=(CardView)this.findViewById(R.id.id_home_table_card);
    }

    /**
     * Writes the same text view as setDescrizione, so the two setters are interchangeable.
     */
    public void setTitle(String title){
        descrizione.setText(title);
    }

    public TextView getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione.setText(descrizione);
    }

    public ImageView getIcona() {
        return icona;
    }

    /**
     * The int is a drawable resource ID handed to setImageResource.
     */
    public void setIcona(int icona) {
        this.icona.setImageResource(icona);
    }

    public int getRiga() {
        return riga;
    }

    public void setRiga(int riga) {
        this.riga = riga;
    }

    public int getColonna() {
        return colonna;
    }

    public void setColonna(int colonna) {
        this.colonna = colonna;
    }

    public int getLarghezzaColonna() {
        return larghezzaColonna;
    }

    public void setLarghezzaColonna(int larghezzaColonna) {
        this.larghezzaColonna = larghezzaColonna;
    }

    public CardView getHomeTableCard() {
        return homeTableCard;
    }

    /**
     * Only swaps the stored reference; the inflated card already in the layout stays in place.
     */
    public void setHomeTableCard(CardView homeTableCard) {
        this.homeTableCard = homeTableCard;
    }
}
