/*
 * Merges a wrapped RecyclerView adapter into one list: header views first, then either the wrapped
 * rows or a single empty-view row, then footer views. The empty row appears when an empty view is
 * set and the wrapped adapter has no rows. Positions are shifted by the header count before calls
 * reach the wrapped adapter, and any change it reports triggers a full refresh. Header, footer and
 * empty rows all use the same frame holder, which the bind step fills with the right view.
 */
package it.pellatec.myangel.graphics.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before its rows, footer views after them, and the empty
 * view in place of the rows while the wrapped adapter has none. The wrapped adapter's view types
 * and change notifications pass through unchanged.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These sit at the bottom of the int range. A wrapped adapter's own view type equal to one of
     * them would get a frame holder instead of its own.
     */
    public static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE + 1;
    public static final int TYPE_EMPTY_VIEW = Integer.MIN_VALUE + 2;

    /**
     * May be null, in which case the list holds only headers, footers and the empty view.
     */
    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private View emptyView;

    /**
     * Positions from the wrapped adapter are not shifted by the header count, so every event,
     * whatever its range, becomes a full refresh.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter() {
        this(null);
    }

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        if (innerAdapter != null) {
            innerAdapter.registerAdapterDataObserver(observer);
        }
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    private int getInnerCount() {
        return innerAdapter != null ? innerAdapter.getItemCount() : 0;
    }

    private boolean showsEmptyView() {
        return emptyView != null && getInnerCount() == 0;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 rows and 1 footer give 8. With no rows and an empty view set, 2 +
        // 1 + 1 = 4.
        return headerViews.size() + (showsEmptyView() ? 1 : getInnerCount()) + footerViews.size();
    }

    /**
     * Footers are counted back from getItemCount(), so a subclass that adds a row of its own keeps
     * them at the end.
     */
    private int getFirstFooterPosition() {
        // In the 8-item example the first footer is at position 7.
        return getItemCount() - footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER_VIEW;
        }
        if (position >= getFirstFooterPosition()) {
            return TYPE_FOOTER_VIEW;
        }
        if (showsEmptyView()) {
            return TYPE_EMPTY_VIEW;
        }
        // Example: with 2 headers, position 3 is the wrapped adapter's row 1.
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each of the three types gets an empty frame; the actual view is put into it at bind
        // time.
        if (viewType == TYPE_HEADER_VIEW || viewType == TYPE_FOOTER_VIEW || viewType == TYPE_EMPTY_VIEW) {
            // A holder of this class: a wrapped adapter of the same kind fills it with its own
            // header, footer or empty view.
            FrameLayout slot = new FrameLayout(parent.getContext());
            slot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SlotViewHolder(slot);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The checks run in the same order as in getItemViewType, so every holder reaching a slot
        // branch is a SlotViewHolder. Example: a footer at position 7, with the first footer at 7,
        // shows footers.get(0).
        if (position < headerViews.size()) {
            ((SlotViewHolder) holder).show(headerViews.get(position));
        } else if (position >= getFirstFooterPosition()) {
            ((SlotViewHolder) holder).show(footerViews.get(position - getFirstFooterPosition()));
        } else if (showsEmptyView()) {
            ((SlotViewHolder) holder).show(emptyView);
        } else {
            innerAdapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    /**
     * Null and an already added view are ignored; any other view is appended and the whole list
     * refreshed.
     */
    public void addHeaderView(View header) {
        if (header != null && !headerViews.contains(header)) {
            headerViews.add(header);
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View footer) {
        if (footer != null && !footerViews.contains(footer)) {
            footerViews.add(footer);
            notifyDataSetChanged();
        }
    }

    /**
     * Refreshes only when the view was actually in the list.
     */
    public void removeHeaderView(View header) {
        if (headerViews.remove(header)) {
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View footer) {
        if (footerViews.remove(footer)) {
            notifyDataSetChanged();
        }
    }

    public void removeHeaderViews() {
        headerViews.clear();
        notifyDataSetChanged();
    }

    public void removeFooterViews() {
        footerViews.clear();
        notifyDataSetChanged();
    }

    /**
     * Null turns the empty row off, so an empty wrapped adapter then shows nothing between headers
     * and footers.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /**
     * Returns only the first header, or null when there is none.
     */
    public View getHeaderView() {
        return headerViews.isEmpty() ? null : headerViews.get(0);
    }

    public View getFooterView() {
        return footerViews.isEmpty() ? null : footerViews.get(0);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    static class SlotViewHolder extends RecyclerView.ViewHolder {

        SlotViewHolder(FrameLayout slot) {
            super(slot);
        }

        void show(View view) {
            FrameLayout slot = (FrameLayout) itemView;
            // The view is already shown in this slot, so there is nothing to do.
            if (view.getParent() == slot) {
                return;
            }
            // A view can have only one parent, so it is taken out of its old slot first, or
            // addView would throw. removeAllViews then drops whatever this recycled slot showed
            // before.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            slot.removeAllViews();
            slot.addView(view);
        }
    }
}
