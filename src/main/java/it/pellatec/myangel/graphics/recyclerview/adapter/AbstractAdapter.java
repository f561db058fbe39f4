package it.pellatec.myangel.graphics.recyclerview.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.graphics.recyclerview.HeaderAndFooterRecyclerViewAdapter;

/**
 *
 * Abstract adapter. Add support for header and footer view.
 */
public class AbstractAdapter extends HeaderAndFooterRecyclerViewAdapter {

    /**
     * Wraps the given adapter; header and footer handling comes from
     * HeaderAndFooterRecyclerViewAdapter.
     */
    public AbstractAdapter(@NonNull RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
