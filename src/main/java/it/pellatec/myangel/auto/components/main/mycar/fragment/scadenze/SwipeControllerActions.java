package it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze;

/**
 * What a tap on the button revealed by SwipeController does, for the row at that position.
 */
public interface SwipeControllerActions {

    void onRightClicked(int position);
}
