/*
 * Declares a ContentFragment subclass that adds no fields or methods, so it behaves exactly like
 * its base class.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import it.pellatec.myangel.graphics.fragments.main.ContentFragment;

public class ChoiceVehicleTypeFragment extends ContentFragment {
}
