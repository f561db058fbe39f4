/*
 * Static helpers that manage a single header and footer and translate holder positions on a
 * RecyclerView whose installed adapter is a HeaderAndFooterRecyclerViewAdapter. Each method looks
 * the adapter up afresh. When it is missing or of another type, the setters and removers do
 * nothing and the position helpers return the holder's raw position.
 */
package it.pellatec.myangel.graphics.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {
  public static void setHeaderView(final RecyclerView recyclerView, final View headerView) {
    final RecyclerView.Adapter adapter = recyclerView.getAdapter();
    if (adapter == null || !(adapter instanceof HeaderAndFooterRecyclerViewAdapter))
      return;

    final HeaderAndFooterRecyclerViewAdapter innerAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
    // Adds the view only while there is no header, so repeated calls keep the first header and
    // ignore later views.
    if (innerAdapter.getHeaderViewsCount() == 0) {
      innerAdapter.addHeaderView(headerView);
    }
  }

  public static void setFooterView(final RecyclerView recyclerView, final View footerView) {
    final RecyclerView.Adapter adapter = recyclerView.getAdapter();
    if (adapter == null || !(adapter instanceof HeaderAndFooterRecyclerViewAdapter))
      return;

    final HeaderAndFooterRecyclerViewAdapter innerAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
    // Same rule for footers: a call made while a footer exists leaves that footer in place.
    if (innerAdapter.getFooterViewsCount() == 0) {
      innerAdapter.addFooterView(footerView);
    }

  }

  public static void removeFooterView(final RecyclerView recyclerView) {
    final RecyclerView.Adapter adapter = recyclerView.getAdapter();

    if (adapter == null || !(adapter instanceof HeaderAndFooterRecyclerViewAdapter))
      return;

    final HeaderAndFooterRecyclerViewAdapter innerAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
    // Removes whatever view getFooterView returns, and only when the count shows a footer; with
    // none, nothing happens.
    if (innerAdapter.getFooterViewsCount() > 0) {
      innerAdapter.removeFooterView(innerAdapter.getFooterView());
    }
  }

  public static void removeHeaderView(final RecyclerView recyclerView) {
    final RecyclerView.Adapter adapter = recyclerView.getAdapter();

    if (adapter == null || !(adapter instanceof HeaderAndFooterRecyclerViewAdapter))
      return;

    final HeaderAndFooterRecyclerViewAdapter innerAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
    // Mirrors the footer removal for headers.
    if (innerAdapter.getHeaderViewsCount() > 0) {
      innerAdapter.removeHeaderView(innerAdapter.getHeaderView());
    }
  }

  public static int getLayoutPosition(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
    final RecyclerView.Adapter adapter = recyclerView.getAdapter();
    if ((adapter != null) && (adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
      int headerViewsCount = ((HeaderAndFooterRecyclerViewAdapter) adapter).getHeaderViewsCount();
      // Subtracts the header count so the result indexes the caller's data: with two headers,
      // layout position 5 gives item 3, and a header row itself gives a negative value.
      if (headerViewsCount > 0)
        return (viewHolder.getLayoutPosition() - headerViewsCount);
    }

    return (viewHolder.getLayoutPosition());
  }

  public static int getAdapterPosition(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
    final RecyclerView.Adapter adapter = recyclerView.getAdapter();
    if ((adapter != null) && (adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
      final int headerViewsCount = ((HeaderAndFooterRecyclerViewAdapter) adapter).getHeaderViewsCount();
      // Same shift for the adapter position; a holder at RecyclerView.NO_POSITION (-1) comes back
      // as -1 minus the header count.
      if (headerViewsCount > 0)
        return (viewHolder.getAdapterPosition() - headerViewsCount);
    }

    return (viewHolder.getAdapterPosition());
  }
}
