package it.pellatec.myangel.utilities.exchange;

import android.os.Parcelable;

/**
 * A contact of a detail item: its kind and its value.
 */
public interface ContactItem extends Parcelable {

    Type getType();

    String getValue();

    enum Type {
        INDIRIZZO("Indirizzo"), TELEFONO("Telefono"), FAX("Fax"), EMAIL("Email");

        private final String label;

        Type(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
