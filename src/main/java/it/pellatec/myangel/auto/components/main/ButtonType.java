/*
 * Lists the labels of the home screen buttons, each with its display text. Three static methods
 * split the constants into groups by position in declaration order, so reordering or inserting a
 * constant changes which group it falls into.
 */
package it.pellatec.myangel.auto.components.main;

import java.util.Arrays;

public enum ButtonType {
        FIND_MY_CAR("Trova Veicolo"),
        STATISTICS("Statistiche"),
        ESPERTO_SUL_POSTO("Esperto sul posto"),
        VERIFICA_RCA("Verifica RCA"),
        CARBURANTI("Carburanti"),
        CARROATTREZZI("Carroattrezzi"),
        NUMERI_UTILI("Numeri di emergenza"),
        AUTO("Auto"), MOTO("Moto"), MOTOCICLO("Motociclo");

        private final String description;

        ButtonType(String description){
            this.description = description;
        }

        public String getDescription(){
            return this.description;
        }

        /**
         * Indices 0 to 1: FIND_MY_CAR and STATISTICS.
         */
        public static ButtonType[] valuesMyCar() {
            return Arrays.copyOfRange(ButtonType.values(), 0, 2);
        }

        /**
         * Indices 2 to 6: ESPERTO_SUL_POSTO, VERIFICA_RCA, CARBURANTI, CARROATTREZZI and
         * NUMERI_UTILI.
         */
        public static ButtonType[] valuesAssistance() {
            return Arrays.copyOfRange(ButtonType.values(), 2, 7);
        }

        /**
         * Index 7 to the end: AUTO, MOTO and MOTOCICLO, and any constant appended later.
         */
        public static ButtonType[] valuesVerificaRca() {
            return Arrays.copyOfRange(ButtonType.values(), 7, ButtonType.values().length);
        }

}
