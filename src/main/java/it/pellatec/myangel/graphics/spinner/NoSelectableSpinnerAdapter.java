/*
 * An ArrayAdapter that, when showNoSelection is on, reports one extra row and draws position 0 as
 * a placeholder showing noSelectionMessage. Other positions are shifted down by one before being
 * rendered from the underlying data. Row text comes from a ValueSearch strategy: the item's
 * toString by default, or a field read by reflection after setBeanProperty. getItem is not
 * overridden, so it always takes data indexes, which NoSelectableSpinner relies on.
 */
package it.pellatec.myangel.graphics.spinner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

public class NoSelectableSpinnerAdapter<T> extends ArrayAdapter<T> {
    
    private boolean showNoSelection;
    protected String noSelectionMessage = "Seleziona un elemento";
    private ValueSearch valueSearch = new DefaultValueSearch();

    public NoSelectableSpinnerAdapter(final Context context, final int textViewResourceId) {
        super(context, textViewResourceId);
    }
    
    public NoSelectableSpinnerAdapter(final Context context, final int resource, final int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }
    
    public NoSelectableSpinnerAdapter(final Context context, final int resource, final int textViewResourceId, final List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }
    
    public NoSelectableSpinnerAdapter(final Context context, final int resource, final int textViewResourceId, final T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }
    
    public NoSelectableSpinnerAdapter(final Context context, final int textViewResourceId, final List<T> objects) {
        super(context, textViewResourceId, objects);
    }
    
    public NoSelectableSpinnerAdapter(final Context context, final int textViewResourceId, final T[] objects) {
        super(context, textViewResourceId, objects);
    }
    
    /**
     * Example with the placeholder on: position 0 gives the placeholder view and position 2
     * renders data item 1.
     */
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        if (this.showNoSelection) {
            if (position != 0) {
                return getSelectedView(position - 1, convertView, parent);
            }
            return getNoSelectionView();
        }
        else {
            return getSelectedView(position, convertView, parent);
        }
    }
    
    /**
     * Follows the same shift as getView but builds dropdown rows through getSelectableView.
     */
    public final View getDropDownView(final int position, final View convertView,final ViewGroup parent) {
        if (this.showNoSelection) {
            if (position != 0) {
                return getSelectableView(position - 1, convertView, parent);
            }
            return getNoSelectionView();
        }
        else {
            return getSelectableView(position, convertView, parent);
        }
    }
    
    /**
     * Receives a data index, already shifted. The row is full width, 100 pixels high and centred.
     */
    public View getSelectedView(final int position, final View view, final ViewGroup parent) {
        // A new TextView is made on every call and the recycled view argument is ignored.
        final TextView textView = new TextView(this.getContext());
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        textView.setLayoutParams(layoutParams);
        // Padding is 20 pixels at the start edge and 20 at the bottom, in relative terms.
        textView.setPaddingRelative(20, 0, 0, 20);
        textView.setGravity(Gravity.CENTER);
        textView.setText(this.valueSearch.getValue(position));
        return textView;
    }
    
    /**
     * Hook for dropdown rows; by default it looks the same as the selected row.
     */
    public View getSelectableView(final int position, final View view, final ViewGroup parent) {
        return this.getSelectedView(position, view, parent);
    }
    
    /**
     * Styled like a data row so the placeholder lines up with the items.
     */
    public View getNoSelectionView() {
        final TextView textView = new TextView(this.getContext());
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        textView.setLayoutParams(layoutParams);
        textView.setPaddingRelative(20, 0, 0, 20);
        textView.setGravity(Gravity.CENTER);
        textView.setText(this.noSelectionMessage);
        return textView;
    }
    
    public final int getCount() {
        // Example: 3 items with the placeholder on gives 4.
        return super.getCount() + (this.showNoSelection ? 1 : 0);
    }
    
    public boolean isShowNoSelection() {
        return this.showNoSelection;
    }
    
    /**
     * Does not call notifyDataSetChanged, so an attached spinner only sees the new count once the
     * adapter is refreshed.
     */
    public void setShowNoSelection(final boolean showNoSelection) {
        this.showNoSelection = showNoSelection;
    }
    
    public String getNoSelectionMessage() {
        return this.noSelectionMessage;
    }
    
    public void setNoSelectionMessage(final String noSelectionMessage) {
        this.noSelectionMessage = noSelectionMessage;
    }
    
    /**
     * A null or empty name falls back to toString; any other name switches to reading that field.
     */
    public void setBeanProperty(final String propertyName) {
        if (propertyName == null || "".equals(propertyName)) {
            this.valueSearch = new DefaultValueSearch();
        }
        else {
            this.valueSearch = new PropertyValueSearch(propertyName);
        }
    }
    
    private interface ValueSearch
    {
        String getValue(int position);
    }
    
    /**
     * A null item becomes an empty string rather than "null".
     */
    private class DefaultValueSearch implements ValueSearch
    {
        public String getValue(final int position) {
            final T item = NoSelectableSpinnerAdapter.this.getItem(position);
            if (item != null) {
                return item.toString();
            }
            return "";
        }
    }
    
    /**
     * Looks up the field only among those declared on the item's own class, not inherited ones.
     * setAccessible lets private fields be read. The field must hold a String or null. A missing
     * field prints a stack trace and yields an empty string.
     */
    private class PropertyValueSearch implements ValueSearch
    {
        private final String propertyName;
        
        public PropertyValueSearch(final String propertyName) {
            this.propertyName = propertyName;
        }
        
        public String getValue(final int position) {
            final T object = NoSelectableSpinnerAdapter.this.getItem(position);
            if (object != null) {
                try {
                    final Field field = object.getClass().getDeclaredField(this.propertyName);
                    field.setAccessible(true);
                    return (String) field.get(object);
                }
                catch (NoSuchFieldException e1) {
                    e1.printStackTrace();
                }
                catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                }
            }
            return "";
        }
    }
}
