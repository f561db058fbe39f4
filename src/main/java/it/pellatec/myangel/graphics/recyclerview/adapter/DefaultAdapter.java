package it.pellatec.myangel.graphics.recyclerview.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * Default adapter wrapping the RecyclerView.Adapter that creates the item list.
 */
public class DefaultAdapter extends AbstractAdapter{

    /**
     * Adds nothing to AbstractAdapter; the wrapped adapter supplies the list items.
     */
    public DefaultAdapter(@NonNull RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
