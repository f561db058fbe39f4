package it.pellatec.myangel.api.model;

/**
 * In-memory state of the running app: the logged user, the login flag (null until loaded) and the
 * registration data being filled in.
 */
public class GlobalSingleton {

    private static final GlobalSingleton INSTANCE = new GlobalSingleton();

    private volatile Utente utente;
    private volatile Boolean userLogged;
    private volatile DatiRegistrazione datiRegistrazione;

    private GlobalSingleton() {
    }

    public static GlobalSingleton getInstance() {
        return INSTANCE;
    }

    public Utente getUtente() {
        return utente;
    }

    public void setUtente(Utente utente) {
        this.utente = utente;
    }

    public Boolean isUserLogged() {
        return userLogged;
    }

    public void setUserLogged(Boolean userLogged) {
        this.userLogged = userLogged;
    }

    public void setDatiRegistrazione(DatiRegistrazione datiRegistrazione) {
        this.datiRegistrazione = datiRegistrazione;
    }
}
