/*
 * Holds claim data fixed at construction: plate, make, model, date, declared liability and the
 * other plates involved. It has no getters, so its content is read only by serializing it, and the
 * list is kept as passed in, not copied.
 */
package it.pellatec.myangel.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * The claim form sent (as JSON) when a claim is committed. The date is epoch seconds.
 */
public class FormSinistro implements Serializable {

    public enum Responsabilita {
        /**
         * DatiSegnalaSinistro parcels these by constant name, so the names must stay stable; the
         * description is the text meant for display.
         */
        RESPONSABILITA_MIA("Mia"),
        RESPONSABILITA_ALTRUI("Altrui"),
        RESPONSABILITA_CONDIVISA("Condivisa");

        private final String description;

        Responsabilita(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    private String targa;
    private String marca;
    private String modello;
    private long dataSinistro;
    private Responsabilita responsabilita;
    private List<String> targheCoinvolte;

    public FormSinistro(String targa, String marca, String modello, long dataSinistro, Responsabilita responsabilita, List<String> targheCoinvolte) {
        this.targa = targa;
        this.marca = marca;
        this.modello = modello;
        this.dataSinistro = dataSinistro;
        this.responsabilita = responsabilita;
        this.targheCoinvolte = targheCoinvolte;
    }
}
