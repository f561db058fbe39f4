package it.pellatec.myangel.graphics.model;

/**
 * A row of the profile menu: icon resource and caption.
 */
public class ProfiloItemModel {

    private final int icona;
    private final String descrizione;

    public ProfiloItemModel(int icona, String descrizione) {
        this.icona = icona;
        this.descrizione = descrizione;
    }

    public int getIcona() {
        return icona;
    }

    public String getDescrizione() {
        return descrizione;
    }
}
