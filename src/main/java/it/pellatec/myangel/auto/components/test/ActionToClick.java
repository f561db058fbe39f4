/*
 * Callback run when a test list item is clicked, given the hosting TestFragment.
 */
package it.pellatec.myangel.auto.components.test;

interface ActionToClick {
    void onClick(TestFragment fragment);
}
