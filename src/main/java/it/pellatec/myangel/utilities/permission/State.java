/*
 * Permission status values GRANTED, ON_HOLD and DENIED, with no data or behaviour attached.
 */
package it.pellatec.myangel.utilities.permission;

public enum State {

    GRANTED,
    ON_HOLD,
    DENIED

}
