/*
 * Picks the wrapper for a plain RecyclerView adapter: a PaginatedAdapter, which also receives the
 * RecyclerView, for WITH_PAGINATION, and a DefaultAdapter for every other type.
 */
package it.pellatec.myangel.graphics.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.graphics.recyclerview.adapter.AbstractAdapter;
import it.pellatec.myangel.graphics.recyclerview.adapter.DefaultAdapter;
import it.pellatec.myangel.graphics.recyclerview.adapter.PaginatedAdapter;

public class CustomAdapter {
  public enum AdapterType {
    DEFAULT,
    WITH_PAGINATION
  }

  public interface OnLoadMoreListener {
    void onLoadMore();
  }

  public static AbstractAdapter getAdapter(final AdapterType adapterType, final RecyclerView.Adapter adapter, final RecyclerView recyclerView) {
    switch (adapterType) {
      case WITH_PAGINATION:
        return new PaginatedAdapter(adapter, recyclerView);
      case DEFAULT:
      // DEFAULT shares this branch with the default label, and a null adapterType throws
      // NullPointerException at the switch.
      default:
        return new DefaultAdapter(adapter);
    }
  }
}
