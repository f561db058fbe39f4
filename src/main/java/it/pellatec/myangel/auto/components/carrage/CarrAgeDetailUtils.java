/*
 * Turns a map marker response into the rows of an address detail list, with one labelled row for
 * each contact field that has a value.
 */
package it.pellatec.myangel.auto.components.carrage;

import it.pellatec.myangel.api.response.TrovaACMapMarkerItemResponse;
import it.pellatec.myangel.graphics.component.AddressItemView;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.java.TextUtils;

import java.util.List;

public class CarrAgeDetailUtils {

    /**
     * Fields are checked in a fixed order: address, phone, fax, then email. Any field that
     * TextUtils.isEmptyNull reports as null or empty is skipped. A response with only phone and
     * email gives two rows, Telefono then Email; one with none of the four gives an empty list.
     */
    public static List<AddressItemView.AddressItem> initList(TrovaACMapMarkerItemResponse trovaACMapMarkerItemResponse){
        List<AddressItemView.AddressItem> addressItems = new ArraySetList<>();
        if(!TextUtils.isEmptyNull(trovaACMapMarkerItemResponse.getIndirizzo()))
            addressItems.add(new DetailAddressItem("Indirizzo",trovaACMapMarkerItemResponse.getIndirizzo()));
        if(!TextUtils.isEmptyNull(trovaACMapMarkerItemResponse.getPhone()))
            addressItems.add(new DetailAddressItem("Telefono",trovaACMapMarkerItemResponse.getPhone()));
        if(!TextUtils.isEmptyNull(trovaACMapMarkerItemResponse.getFax()))
            addressItems.add(new DetailAddressItem("Fax",trovaACMapMarkerItemResponse.getFax()));
        if(!TextUtils.isEmptyNull(trovaACMapMarkerItemResponse.getEmail()))
            addressItems.add(new DetailAddressItem("Email",trovaACMapMarkerItemResponse.getEmail()));
        return addressItems;
    }

}
