/*
 * Holds display options (outer margin, separators between items, whether a cancel button is shown)
 * and makes them Parcelable so they can be passed in a Bundle or Intent. The outer class writes
 * its nested Margin with writeParcelable, then two flag bytes, and reads the Margin back with
 * Margin's class loader. Margin itself writes four ints. Both classes read fields in exactly the
 * order they write them, so a change on one side must be mirrored on the other.
 */
package it.pellatec.myangel.graphics.bottomsheet.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BottomSheetOption implements Parcelable {

    /**
     * Defaults are zero margin on all four edges, no separators and the cancel button shown. A
     * no-arg instance uses exactly these.
     */
    private Margin margin = new Margin(0);
    private boolean separatorItems;
    private boolean showCancelButton = true;

    public BottomSheetOption() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: margin, then the separator byte, then
     * the cancel byte. Any nonzero byte means true.
     */
    protected BottomSheetOption(Parcel in) {
        margin = in.readParcelable(Margin.class.getClassLoader());
        separatorItems = in.readByte() != 0;
        showCancelButton = in.readByte() != 0;
    }

    /**
     * Leaves showCancelButton at its default of true.
     */
    public BottomSheetOption(Margin margin, boolean separatorItems) {
        this.margin = margin;
        this.separatorItems = separatorItems;
    }

    public BottomSheetOption(Margin margin, boolean separatorItems, boolean showCancelButton) {
        this.margin = margin;
        this.separatorItems = separatorItems;
        this.showCancelButton = showCancelButton;
    }

    /**
     * Parcel uses this to rebuild instances; newArray only allocates an empty array.
     */
    public static final Creator<BottomSheetOption> CREATOR = new Creator<BottomSheetOption>() {
        @Override
        public BottomSheetOption createFromParcel(Parcel in) {
            return new BottomSheetOption(in);
        }

        @Override
        public BottomSheetOption[] newArray(int size) {
            return new BottomSheetOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(margin, flags);
        dest.writeByte((byte) (separatorItems ? 1 : 0));
        dest.writeByte((byte) (showCancelButton ? 1 : 0));
    }

    public Margin getMargin() {
        return margin;
    }

    public void setMargin(Margin margin) {
        this.margin = margin;
    }

    public boolean isSeparatorItems() {
        return separatorItems;
    }

    public void setSeparatorItems(boolean separatorItems) {
        this.separatorItems = separatorItems;
    }

    public boolean isShowCancelButton() {
        return showCancelButton;
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    /**
     * Immutable set of four edge margins, ordered start, top, end, bottom in the constructor
     * arguments, the getters and the parcel layout alike.
     */
    public static class Margin implements Parcelable {
        private final int marginStart;
        private final int marginTop;
        private final int marginEnd;
        private final int marginBottom;

        /**
         * Applies one value to every edge; for example Margin(8) gives start 8, top 8, end 8 and
         * bottom 8.
         */
        public Margin(int margin) {
            this(margin, margin, margin, margin);
        }

        public Margin(int marginStart, int marginTop, int marginEnd, int marginBottom) {
            this.marginStart = marginStart;
            this.marginTop = marginTop;
            this.marginEnd = marginEnd;
            this.marginBottom = marginBottom;
        }

        public int getMarginStart() {
            return marginStart;
        }

        public int getMarginTop() {
            return marginTop;
        }

        public int getMarginEnd() {
            return marginEnd;
        }

        public int getMarginBottom() {
            return marginBottom;
        }

        /**
         * Reads the four ints in the same order writeToParcel writes them.
         */
        protected Margin(Parcel in) {
            marginStart = in.readInt();
            marginTop = in.readInt();
            marginEnd = in.readInt();
            marginBottom = in.readInt();
        }

        public static final Creator<Margin> CREATOR = new Creator<Margin>() {
            @Override
            public Margin createFromParcel(Parcel in) {
                return new Margin(in);
            }

            @Override
            public Margin[] newArray(int size) {
                return new Margin[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(marginStart);
            dest.writeInt(marginTop);
            dest.writeInt(marginEnd);
            dest.writeInt(marginBottom);
        }
    }
}
