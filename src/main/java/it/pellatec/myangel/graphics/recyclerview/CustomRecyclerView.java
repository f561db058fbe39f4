/*
 * Extends RecyclerView so that the adapter it installs is a HeaderAndFooterRecyclerViewAdapter
 * wrapping the caller's adapter: one is built in the constructor and a new one on each setAdapter
 * call. getCustomInnerAdapter reaches that wrapper through super.getAdapter(), while the
 * overridden getAdapter hands callers their own adapter back. One touch listener, registered in
 * the constructor, asks the wrapper for the view type at the touched position. It routes clicks
 * and long clicks to the header, footer, empty-view or item listener held in the fields. Item
 * listeners get positions with the header count taken off, so they match the caller's adapter.
 */
package it.pellatec.myangel.graphics.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

  // region VARIABLES
  private OnHeaderClickListener onHeaderClickListener;
  private OnHeaderLongClickListener onHeaderLongClickListener;

  /**
   * Each listener field holds at most one listener and its setter replaces the previous one; a
   * null field makes the matching event do nothing, since the dispatch checks each field before
   * calling it.
   */
  private OnItemClickListener onItemClickListner;
  private OnItemLongClickListener onItemLongClickListner;

  private OnFooterClickListener onFooterClickListener;
  private OnFooterLongClickListener onFooterLongClickListener;

  private OnEmptyViewClickListener onEmptyViewClickListener;
  // endregion

  // region CONSTRUCTORS
  public CustomRecyclerView(final Context context) {
    this(context, null);
  }

  public CustomRecyclerView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    // Installs an empty wrapper at once so getCustomInnerAdapter has a wrapper to cast and use,
    // letting header, footer and empty views be added before any real adapter is set.
    super.setAdapter(new HeaderAndFooterRecyclerViewAdapter());

    this.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), this, new RecyclerItemClickListener.OnItemClickListener() {
      @Override
      public void onItemClick(final View view, final int position) {
        // Dispatch is keyed on the wrapper's view type at the position, not on the touched view,
        // so each touch reaches one listener kind at most.
        switch (getCustomInnerAdapter().getItemViewType(position)) {
          // header view type
          case HeaderAndFooterRecyclerViewAdapter.TYPE_HEADER_VIEW:
            if (onHeaderClickListener != null)
              onHeaderClickListener.onHeaderClick(CustomRecyclerView.this, view);
            break;

          // footer view type
          case HeaderAndFooterRecyclerViewAdapter.TYPE_FOOTER_VIEW:
            if (onFooterClickListener != null)
              onFooterClickListener.onFooterClick(CustomRecyclerView.this, view);
            break;

          // empty view type
          case HeaderAndFooterRecyclerViewAdapter.TYPE_EMPTY_VIEW:
            // The empty-view listener receives the wrapper's stored empty view rather than the
            // touched child passed to onItemClick.
            if (onEmptyViewClickListener != null)
              onEmptyViewClickListener.onEmptyViewClick(CustomRecyclerView.this, getCustomInnerAdapter().getEmptyView());
            break;

          // Every other view type counts as an item, and its position is shifted by
          // getCorrectPosition so the listener sees the index in the caller's adapter.
          default:
            if (onItemClickListner != null)
              onItemClickListner.onItemClick(CustomRecyclerView.this, view, getCorrectPosition(position));
            break;
        }
      }

      @Override
      public void onLongItemClick(final View view, final int position) {
        // The empty view has no long-click listener, so a long press on it is ignored.
        switch (getCustomInnerAdapter().getItemViewType(position)) {
          // header view type
          case HeaderAndFooterRecyclerViewAdapter.TYPE_HEADER_VIEW:
            if (onHeaderLongClickListener != null)
              onHeaderLongClickListener.onHeaderLongClick(CustomRecyclerView.this, view);
            break;

          // footer view type
          case HeaderAndFooterRecyclerViewAdapter.TYPE_FOOTER_VIEW:
            if (onFooterLongClickListener != null)
              onFooterLongClickListener.onFooterLongClick(CustomRecyclerView.this, view);
            break;

          // empty view type
          case HeaderAndFooterRecyclerViewAdapter.TYPE_EMPTY_VIEW:
            break;

          default:
            if (onItemLongClickListner != null)
              onItemLongClickListner.onItemLongClick(CustomRecyclerView.this, view, getCorrectPosition(position));
            break;
        }
      }
    }));
  }
  //endregion

  // region INTERFACES AND LISTENERS
  public interface OnHeaderClickListener<T extends View> {
    void onHeaderClick(CustomRecyclerView parent, T view);
  }

  public interface OnHeaderLongClickListener<T extends View> {
    void onHeaderLongClick(CustomRecyclerView parent, T view);
  }

  public interface OnItemClickListener<T extends View> {
    void onItemClick(CustomRecyclerView parent, T view, int position);
  }

  public interface OnItemLongClickListener<T extends View> {
    void onItemLongClick(CustomRecyclerView parent, T view, int position);
  }

  public interface OnFooterLongClickListener<T extends View> {
    void onFooterLongClick(CustomRecyclerView parent, T view);
  }

  public interface OnFooterClickListener<T extends View> {
    void onFooterClick(CustomRecyclerView parent, T view);
  }

  public interface OnEmptyViewClickListener<T extends View> {
    void onEmptyViewClick(CustomRecyclerView parent, T view);
  }
  // endregion

  // region METHODS
  private int getCorrectPosition(final int position) {
    // Converts a wrapper position to a caller position by subtracting the header count: with one
    // header, touched position 3 becomes item 2. With no headers the position passes through
    // unchanged.
    final int heaer_count = getCustomInnerAdapter().getHeaderViewsCount();
    return heaer_count > 0 ? (position - getCustomInnerAdapter().getHeaderViewsCount()) : position;
  }

  @Override
  public void setAdapter(final Adapter adapter) {
    View headerView = null, footerView = null, emptyView = null;

    // These reads must come before super.setAdapter below, because after it getCustomInnerAdapter
    // returns the new wrapper and the old views could no longer be read. Only the one view each
    // getter returns is carried over.
    if (getCustomInnerAdapter() != null) {
      headerView = getCustomInnerAdapter().getHeaderView();
      footerView = getCustomInnerAdapter().getFooterView();
      emptyView = getCustomInnerAdapter().getEmptyView();
    }

    // A fresh wrapper is built around the caller's adapter on every call instead of the inner
    // adapter being swapped in place.
    final HeaderAndFooterRecyclerViewAdapter innerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
    innerAdapter.addHeaderView(headerView);
    innerAdapter.addFooterView(footerView);
    innerAdapter.setEmptyView(emptyView);
    super.setAdapter(innerAdapter);

    // Asks the newly installed wrapper to rebind all rows, so the carried-over header, footer and
    // empty view are shown with the new data.
    getCustomInnerAdapter().notifyDataSetChanged();
  }

  /**
   * Header, footer and empty-view changes go to the current wrapper and outlive a later setAdapter
   * only as far as its carry-over reaches.
   */
  public void addHeaderView(final View headerView) {
    getCustomInnerAdapter().addHeaderView(headerView);
  }

  public void addFooterView(final View footerView) {
    getCustomInnerAdapter().addFooterView(footerView);
  }

  public void removeHeaderView(final View headerView) {
    getCustomInnerAdapter().removeHeaderView(headerView);
  }

  public void removeHeaderViews() {
    getCustomInnerAdapter().removeHeaderViews();
  }

  public void remoteFooterView(final View footerView) {
    getCustomInnerAdapter().removeFooterView(footerView);
  }

  public void removeFooterViews() {
    getCustomInnerAdapter().removeFooterViews();
  }

  public void setEmptyView(final View view) {
    getCustomInnerAdapter().setEmptyView(view);
  }

  @Override
  public Adapter getAdapter() {
    // Returns the caller's adapter rather than the wrapper, so outside code sees its own type and
    // item positions.
    return getCustomInnerAdapter().getInnerAdapter();
  }

  public <T extends Adapter> T getCustomAdapter() {
    // The cast to T is unchecked, so a wrong type argument fails with ClassCastException where the
    // caller uses the result, not inside this method.
    return (T) getCustomInnerAdapter().getInnerAdapter();
  }

  // region SETTER AND GETTER
  private HeaderAndFooterRecyclerViewAdapter getCustomInnerAdapter() {
    // Uses super.getAdapter() to skip the overridden getAdapter, which would return the caller's
    // adapter; the cast depends on the installed adapter being a wrapper.
    return ((HeaderAndFooterRecyclerViewAdapter) super.getAdapter());
  }

  /**
   * The setters take raw listener types, so a listener declared for a narrower View subtype fails
   * with ClassCastException if a different view reaches it.
   */
  public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
    this.onHeaderClickListener = onHeaderClickListener;
  }

  public void setOnHeaderLongClickListener(OnHeaderLongClickListener onHeaderLongClickListener) {
    this.onHeaderLongClickListener = onHeaderLongClickListener;
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListner) {
    this.onItemClickListner = onItemClickListner;
  }

  public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListner) {
    this.onItemLongClickListner = onItemLongClickListner;
  }

  public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
    this.onFooterClickListener = onFooterClickListener;
  }

  public void setOnFooterLongClickListener(OnFooterLongClickListener onFooterLongClickListener) {
    this.onFooterLongClickListener = onFooterLongClickListener;
  }

  public void setOnEmptyViewClickListener(OnEmptyViewClickListener onEmptyViewClickListener) {
    this.onEmptyViewClickListener = onEmptyViewClickListener;
  }
  // endregion
  // endregion
}
