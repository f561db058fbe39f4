/*
 * Adds pending share codes to the common product data. In both Parcel paths the parent handles its
 * own fields first and the list follows, so parent and subclass must keep that order; a list read
 * back as null becomes an empty one on first access.
 */
package it.pellatec.myangel.api.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * A product the user can share, with the share codes not yet accepted.
 */
public abstract class SharableProduct extends CommonProdotto {

    private List<CodiceCondivisione> listaPendingCode;

    protected SharableProduct() {
        super();
    }

    protected SharableProduct(Parcel in) {
        super(in);
        listaPendingCode = in.createTypedArrayList(CodiceCondivisione.CREATOR);
    }

    /**
     * Never null.
     */
    public List<CodiceCondivisione> getListaPendingCode() {
        if (listaPendingCode == null) {
            listaPendingCode = new ArrayList<>();
        }
        return listaPendingCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(listaPendingCode);
    }
}
