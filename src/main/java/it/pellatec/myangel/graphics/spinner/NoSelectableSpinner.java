/*
 * A spinner meant to be paired with NoSelectableSpinnerAdapter, which can put a placeholder row at
 * position 0. When that row is on, the selection listener and getSelectedItem subtract one from
 * spinner positions so callers get data indexes, and position 0 is reported as no selection. The
 * standard setAdapter and listener setters are overridden to throw, so callers must use the typed
 * overloads.
 */
package it.pellatec.myangel.graphics.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

public class NoSelectableSpinner<T> extends AppCompatSpinner {
     
    private NoSelectableSpinner.OnItemSelectedListener listener;
    public NoSelectableSpinner(Context context) {
        super(context);
    }
    public NoSelectableSpinner(Context context, int mode) {
        super(context, mode);
    }
    public NoSelectableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NoSelectableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public NoSelectableSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }
    @Override
    public final void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        throw new UnsupportedOperationException("Use NoSelectableSpinner.OnItemSelectedListener");
    }
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        throw new UnsupportedOperationException("Use NoSelectableSpinnerAdapter");
    }
    public void setOnItemSelectedListener(final NoSelectableSpinner.OnItemSelectedListener listener) {
        this.listener = listener;
        if (listener == null) {
            super.setOnItemSelectedListener(null);
            return;
        }
        // The wrapper checks the adapter's flag on every selection. With the placeholder shown,
        // spinner position 0 calls onNoSelection and position 3 calls onItemSelected with 2.
        // Without it, positions pass through unchanged. The zero check uses
        // getSelectedItemPosition rather than the position argument.
        super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (NoSelectableSpinner.this.getAdapter().isShowNoSelection()) {
                    if (NoSelectableSpinner.this.getSelectedItemPosition() != 0) {
                        listener.onItemSelected(parent, view,position - 1,id);
                        return;
                    }
                    listener.onNoSelection(parent);
                }
                else {
                    listener.onItemSelected(parent,view,position,id);
                }
            }
            
            public void onNothingSelected(final AdapterView<?> adapterView) {
                listener.onNothingSelected(adapterView);
            }
        });
    }
    
    public void setAdapter(final NoSelectableSpinnerAdapter adapter) {
        super.setAdapter(adapter);
    }
    
    public NoSelectableSpinnerAdapter getAdapter() {
        // The cast relies on the adapter having been set through the NoSelectableSpinnerAdapter
        // overload.
        return (NoSelectableSpinnerAdapter)super.getAdapter();
    }
    
    /**
     * With the placeholder shown, position 0 returns null. Otherwise the bound check uses the
     * count, which includes the placeholder. With 3 items the count is 4, so position 3 passes (4
     * <= 2 is false) and returns data item 2. Without the placeholder it defers to the standard
     * selection.
     */
    public T getSelectedItem() {
        if (getAdapter() != null && getAdapter().isShowNoSelection()) {
            final NoSelectableSpinnerAdapter adapter = getAdapter();
            final int selectedItemPosition = getSelectedItemPosition();
            if (selectedItemPosition == 0) {
                return null;
            }
            if (adapter == null || adapter.getCount() <= selectedItemPosition - 1) {
                return null;
            }
            return (T) adapter.getItem(selectedItemPosition - 1);
        }
        else {
            return (T)super.getSelectedItem();
        }
    }
    
    /**
     * Positions given to onItemSelected are data indexes, already shifted when the placeholder is
     * shown.
     */
    public interface OnItemSelectedListener
    {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
        
        void onNoSelection(AdapterView<?> parent);
        
        void onNothingSelected(AdapterView<?> parent);
    }
}
