package it.pellatec.myangel.utilities.action;

/**
 * Checked exception used for control flow: the data is already present.
 */
public class DataPresentAction extends Exception {

    public DataPresentAction() {
        super();
    }
}
