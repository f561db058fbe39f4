/*
 * Minimal contract: an item exposing one CharSequence value.
 */
package it.pellatec.myangel.utilities.exchange;

public interface GenericLabelItem {

    CharSequence getValue();

}
