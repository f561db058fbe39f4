/*
 * A package-private enum with two button states, GONE and RIGHT_VISIBLE.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze;

enum ButtonsState {
    GONE,
    RIGHT_VISIBLE
}
