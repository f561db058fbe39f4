package it.pellatec.myangel.utilities.action;

/**
 * Checked exception used for control flow: carries the data that was found to the catch.
 */
public class FoundDataAction extends Exception {

    private final Object data;

    public FoundDataAction() {
        this(null);
    }

    public FoundDataAction(Object data) {
        super();
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
