/*
 * Mutable bottom-sheet item that implements both icon interfaces, so it carries a title, an
 * optional subtitle, an id, an on/off flag, and either an icon name or an int icon resource. Each
 * constructor fills only its own subset of fields, and the rest keep Java defaults (null, 0,
 * false). It travels between Android components as a Parcelable, so writeToParcel and the private
 * Parcel constructor must write and read fields in the same order.
 */
package it.pellatec.myangel.utilities.bottomsheet;

import android.os.Parcel;

public class SimpleBottomSheetItem  implements BottomSheetItemWithIconResource,BottomSheetItemWithSubtitleAndIconName {

    private String itemId;
    private String title;
    private String subTitle;
    private String iconName;
    private int    iconResource;

    private boolean flagOnOff;

    /**
     * Used only by CREATOR; it reads fields in exactly the order writeToParcel writes them, so
     * reordering one side without the other shifts every later value.
     */
    private SimpleBottomSheetItem(Parcel in) {
        itemId = in.readString();
        // Any nonzero byte reads back as true; writeToParcel only ever writes 1 or 0.
        flagOnOff = in.readByte() != 0;
        title = in.readString();
        subTitle = in.readString();
        iconName = in.readString();
        iconResource = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        // The flag is stored as one byte: true becomes 1 and false becomes 0.
        dest.writeByte((byte) (flagOnOff ? 1 : 0));
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(iconName);
        dest.writeInt(iconResource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setIconName(String iconName)
    {
        this.iconName = iconName;
    }

    /**
     * Name-based icon: iconResource stays 0, itemId stays null and flagOnOff stays false.
     */
    public SimpleBottomSheetItem(String iconName, String title, String subTitle) {
        super();
        this.iconName = iconName;
        this.title    = title;
        this.subTitle = subTitle;
    }

    public SimpleBottomSheetItem() {
    }

    /**
     * Resource-based icon with no id, subtitle or icon name; the flag starts false.
     */
    public SimpleBottomSheetItem(int iconResourceId, String title) {
        this.iconResource = iconResourceId;
        this.title = title;
    }

    public SimpleBottomSheetItem(int iconResourceId, String title, boolean flagOnOff) {
        this.iconResource = iconResourceId;
        this.title = title;
        this.flagOnOff = flagOnOff;
    }

    public SimpleBottomSheetItem(String id, int iconResourceId, String title, boolean flagOnOff) {
        this.itemId = id;
        this.iconResource = iconResourceId;
        this.title = title;
        this.flagOnOff = flagOnOff;
    }

    public SimpleBottomSheetItem(String iconName, String title, boolean flagOnOff) {
        this.iconName = iconName;
        this.title = title;
        this.flagOnOff = flagOnOff;
    }

    public String getItemId() {
        return itemId;
    }

    public boolean getFlagOnOff() {
        return flagOnOff;
    }

    public void setFlagOnOff(boolean flagOnOff) {
        this.flagOnOff = flagOnOff;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String getIconName() {
        return iconName;
    }

    @Override
    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResourceId) {
        this.iconResource = iconResourceId;
    }


    /**
     * Required by Parcelable: the framework calls createFromParcel to rebuild an item and newArray
     * to create typed arrays of a given size.
     */
    public static final Creator<SimpleBottomSheetItem> CREATOR = new Creator<SimpleBottomSheetItem>() {
        @Override
        public SimpleBottomSheetItem createFromParcel(Parcel in) {
            return new SimpleBottomSheetItem(in);
        }

        @Override
        public SimpleBottomSheetItem[] newArray(int size) {
            return new SimpleBottomSheetItem[size];
        }
    };
}
