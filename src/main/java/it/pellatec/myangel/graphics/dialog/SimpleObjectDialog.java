/*
 * Shows a list of arbitrary objects as plain text rows in an AbstractCustomDialog and reports the
 * tapped object. The caller sets sourceList and, optionally, a propertyName to display one
 * property instead of toString(), a value to highlight and a listener. onCreateView prepares the
 * RecyclerView, and onViewCreated attaches a PlateAdapter that reads those fields on every bind.
 * Tapping a row passes the whole object to the listener and always dismisses the dialog.
 */
package it.pellatec.myangel.graphics.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.utilities.java.ClassUtils;
import it.pellatec.myangel.utilities.java.TextUtils;

import java.util.List;

public class SimpleObjectDialog<T> extends AbstractCustomDialog
{
    private RecyclerView recyclerView;
    private OnItemClickListener<T> onItemClickListener;
    /**
     * valueToSelect is the String whose matching row is drawn in the highlight colour;
     * propertyName, when not empty, names the property passed to ClassUtils.getValue for display.
     */
    private String valueToSelect, propertyName;
    /**
     * Must be set before the list is laid out, because getItemCount and onBindViewHolder read it
     * without a null check.
     */
    private List<T> sourceList;

    public SimpleObjectDialog()
    {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View view = inflater.inflate( R.layout.string_dialog_layout, container, false );

        recyclerView = view.findViewById(R.id.plate_dialog_recyclerView);
        recyclerView.setLayoutManager( new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Stays -1 when the root has no layout params; otherwise it takes the width they report,
        // which for MATCH_PARENT or WRAP_CONTENT is that negative constant.
        int minWidth = -1;

        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params != null)
        {
            minWidth = params.width;
        }

        // The adapter is attached only here, so a select() call before this point just stores the
        // value.
        recyclerView.setAdapter( new PlateAdapter(minWidth));
    }

    public void select(String plate)
    {
        this.valueToSelect = plate;
        // Rebinds every row so the highlight colour follows the new value; it needs the adapter
        // set in onViewCreated.
        if(recyclerView != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setPropertyName(String propertyName)
    {
        this.propertyName = propertyName;
    }

    public void setSourceList(List<T> sourceList)
    {
        this.sourceList = sourceList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    private class PlateViewHolder extends RecyclerView.ViewHolder
    {
        public PlateViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class PlateAdapter extends RecyclerView.Adapter<PlateViewHolder>
    {
        private int width = -1;

        private PlateAdapter(int minWidth)
        {
            this.width = minWidth;
        }

        @NonNull
        @Override
        public PlateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
        {
            return new PlateViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.text_numeric_layout_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PlateViewHolder viewHolder, int i)
        {
            final T value = sourceList.get(i);

            final TextView textView = (TextView)viewHolder.itemView;
            // Every row gets the same minimum width, taken from the dialog root.
            textView.setMinWidth(width);
            // Text and colour are reset first because recycled views keep the previous row's
            // state, and a null item stays blank.
            textView.setText("");
            textView.setTextColor( getResources().getColor(R.color.grigio_chiaro));

            if(value != null)
            {
                // Without propertyName the row shows toString(). Otherwise ClassUtils.getValue
                // reads that property, and a null result leaves the row blank in the unselected colour.
                if(TextUtils.isEmptyNull(propertyName))
                {
                    textView.setText(value.toString());
                    checkAndChangeColor(textView, value);
                }
                else
                {
                    final Object valuePropertyName = ClassUtils.getValue(value, propertyName);
                    if(valuePropertyName != null)
                    {
                        textView.setText(valuePropertyName.toString());
                        checkAndChangeColor(textView, valuePropertyName);
                    }
                }
            }

            // The listener gets the item itself, never the displayed property, and the dialog
            // dismisses even when no listener is set.
            viewHolder.itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(onItemClickListener != null)
                        onItemClickListener.onItemClick(value);

                    dismiss();
                }
            });
        }

        private void checkAndChangeColor(TextView textView, Object value)
        {
            // Compares the item or property object with valueToSelect through its own equals, not
            // its text, so a row is highlighted only when that object equals the String, for
            // example a String item or property.
            if(value.equals(valueToSelect))
                textView.setTextColor( getResources().getColor(R.color.colorCarattereGrigio));
            else
                textView.setTextColor( getResources().getColor(R.color.grigio_chiaro));
        }

        @Override
        public int getItemCount() {
            return sourceList.size();
        }
    }

    public interface OnItemClickListener<T>
    {
        void onItemClick(T item);
    }
}
