/*
 * Lists the reminder choices, each with a fixed readable label. The form shows the labels and the
 * Scadenza stores the constant names. The two lookups convert between them by scanning the values
 * in order.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum Alert {
    ALLA_SCADENZA("alla scadenza"),
    UN_ORA_PRIMA("1 ora prima"),
    UN_GIORNO_PRIMA("1 giorno prima"),
    UNA_SETTIMANA_PRIMA("1 settimana prima"),
    UN_MESE_PRIMA("1 mese prima");


    private final String label;

    Alert(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns a new list each call, so changing it does not affect the enum.
     */
    public static List<Alert> getAll(){
        return new ArrayList<>(Arrays.asList(Alert.values()));
    }

    /**
     * Returns null when no label matches, including for a null label.
     */
    public static String getNameByLabel(String label){


        for (Alert value : Alert.values()) {
            if(value.getLabel().equals(label)){
              return value.name();
            }
        }

        return null;
    }

    /**
     * Falls back to the given name when it is not a constant name. A null name therefore returns
     * null.
     */
    public static String getLabelByName(String name){


        for (Alert value : Alert.values()) {
            if(value.name().equals(name)){
                return value.getLabel();
            }
        }

        return name;
    }

}
