/*
 * Plain data holder pairing a label string with a targa string; the no-argument constructor leaves
 * both fields null until the setters are called.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro;

public class ItemSegnalaSinistroInserisciDati {

    private String label;

    private String targa;

    public ItemSegnalaSinistroInserisciDati() {
    }

    public ItemSegnalaSinistroInserisciDati(String label, String targa) {
        this.label = label;
        this.targa = targa;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTarga() {
        return targa;
    }

    public void setTarga(String targa) {
        this.targa = targa;
    }
}
