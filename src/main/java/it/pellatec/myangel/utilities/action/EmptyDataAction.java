package it.pellatec.myangel.utilities.action;

/**
 * Checked exception used for control flow.
 */
public class EmptyDataAction extends Exception {

    public EmptyDataAction() {
        super();
    }

    public EmptyDataAction(String message) {
        super(message);
    }
}
