package it.pellatec.myangel.api.model;

/**
 * The services a product can offer.
 */
public class Service {

    public enum ServiceType {
        ESPERTO_SUL_POSTO,
        FIND_MY_CAR,
        SEGNALA_SINISTRO,
        SOCIAL,
        STATISTICHE,
        STILE_DI_GUIDA
    }

    private Service() {
    }
}
