/*
 * Parcelable record exposing a title, a subtitle and its contact items.
 */
package it.pellatec.myangel.utilities.exchange;

import android.os.Parcelable;

import java.util.List;

public interface DetailItem extends Parcelable {
    String getTitle();

    String getSubTitle();

    List<ContactItem> getContacts();
}
