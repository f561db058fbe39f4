/*
 * Shows one ContactItem as a title and value pair of text views inflated from a layout into this
 * RelativeLayout. Construction inflates the layout and looks up both views. The public
 * init(ContactItem) then fills them, and setTitle or setValue can overwrite either one afterwards.
 */
package it.pellatec.myangel.graphics.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.utilities.exchange.ContactItem;

public class AddressItemView extends RelativeLayout {

    private TextView textViewTitle;
    private TextView textViewValue;

    public AddressItemView(Context context) {
        this(context, null);
    }

    public AddressItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with this as the root attaches the layout's views to this view, so the
     * findViewById calls below can find them.
     */
    private void init(){
        inflate(getContext(), R.layout.address_item_view, this);
        textViewTitle = findViewById(R.id.address_item_view_title_textView);
        textViewValue = findViewById(R.id.address_item_view_value_textView);
    }

    /**
     * Can only run after construction, once the text views exist. A null type gives an empty title
     * instead of an exception, while the value is passed through unchanged.
     */
    public void init(ContactItem contactItem){
        setTitle(contactItem.getType() != null ? contactItem.getType().getLabel() : "");
        setValue(contactItem.getValue());
    }

    public void setTitle(String title) {
        textViewTitle.setText(title);
    }

    public void setValue(String value) {
        textViewValue.setText(value);
    }

    public interface AddressItem {
        String getTitle();

        String getValue();
    }
}
