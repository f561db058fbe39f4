/*
 * Shows each ContactItem in an AddressItemView created in code. When clicks are enabled, tapping a
 * TELEFONO item opens the phone composer through SystemUtils with the item's value, and a
 * PermissionsDeniedException shows its own alert instead. Taps on items of any other type do
 * nothing. enableClick is read at bind time, so setEnableClick changes only rows that are bound
 * after the call.
 */
package it.pellatec.myangel.graphics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.graphics.component.AddressItemView;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.exchange.ContactItem;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.util.SystemUtils;

import java.util.List;

public class ContactsRecyclerViewAdapter extends RecyclerView.Adapter<ContactsRecyclerViewAdapter.CarrDetaildViewHolder> {

    private final Context context;
    /**
     * Stays false when the two-argument constructor is used.
     */
    private boolean enableClick;

    /**
     * Both constructors replace this initial list with the caller's list.
     */
    private List<ContactItem> addressItems = new ArraySetList<>();

    public ContactsRecyclerViewAdapter(Context context, List<ContactItem> addressItems) {
        this.context = context;
        this.addressItems = addressItems;
    }

    public ContactsRecyclerViewAdapter(Context context, List<ContactItem> addressItems, boolean enableClick) {
        this.context = context;
        this.addressItems = addressItems;
        this.enableClick = enableClick;
    }

    @Override
    public CarrDetaildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row view is built directly from the adapter's context; parent and viewType are not
        // used.
        return new CarrDetaildViewHolder(new AddressItemView(context));
    }

    @Override
    public void onBindViewHolder(CarrDetaildViewHolder holder, int position) {
        final AddressItemView addressItemView = (AddressItemView) holder.itemView;
        // contactItem is captured by the listener created below, so every bind sets a new listener
        // for the item now at this position.
        final ContactItem contactItem = addressItems.get(position);
        addressItemView.init(contactItem);

        // When clicks are disabled, any listener set at an earlier bind of this view is removed.
        if(enableClick) {
            addressItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (contactItem.getType()) {
                        case TELEFONO:
                            try {
                                SystemUtils.startComposerCall(context,contactItem.getValue());
                            } catch (PermissionsDeniedException e) {
                                e.showAlert();
                            }
                            break;
                    }
                }
            });
        } else {
            addressItemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return addressItems.size();
    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    class CarrDetaildViewHolder extends RecyclerView.ViewHolder {

        public CarrDetaildViewHolder(View itemView) {
            super(itemView);
        }
    }
}
