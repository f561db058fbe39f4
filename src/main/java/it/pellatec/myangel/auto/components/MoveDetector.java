/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package it.pellatec.myangel.auto.components;

public class MoveDetector {
}
