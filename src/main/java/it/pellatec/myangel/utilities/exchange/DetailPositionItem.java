/*
 * Detail item that also carries a latitude and longitude pair.
 */
package it.pellatec.myangel.utilities.exchange;

public interface DetailPositionItem extends DetailItem {
    double getLat();

    double getLng();
}
