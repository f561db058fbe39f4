/*
 * Holds a drawable resource id, a title and a subtitle for one list entry; only the subtitle can
 * change after construction.
 */
package it.pellatec.myangel.auto.core.component.model;

public class Item {

    private int mDrawableRes;
    private String mTitle;
    private String mSubTitle;

    public Item(int mDrawableRes, String mTitle, String mSubTitle) {
        this.mDrawableRes = mDrawableRes;
        this.mTitle = mTitle;
        this.mSubTitle = mSubTitle;
    }

    public int getDrawableResource() {
        return mDrawableRes;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getmSubTitle() {
        return mSubTitle;
    }

    public void setmSubTitle(String subTitle) {
        this.mSubTitle = subTitle;
    }
}
