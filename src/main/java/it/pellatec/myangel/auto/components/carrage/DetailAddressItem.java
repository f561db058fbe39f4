package it.pellatec.myangel.auto.components.carrage;

import it.pellatec.myangel.graphics.component.AddressItemView;

/**
 * One detail row (a label and its value) for an AddressItemView.
 */
class DetailAddressItem implements AddressItemView.AddressItem {

    private final String title;
    private final String value;

    DetailAddressItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getValue() {
        return value;
    }
}
