package it.pellatec.myangel.utilities.action;

/**
 * Checked exception used for control flow.
 */
public class ErrorDataAction extends Exception {

    public ErrorDataAction() {
        super();
    }

    public ErrorDataAction(String message) {
        super(message);
    }
}
