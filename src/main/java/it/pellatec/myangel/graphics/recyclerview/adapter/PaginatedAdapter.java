/*
 * Wraps an inner adapter in the header/footer adapter and adds a trailing progress row for paging.
 * A scroll listener on the RecyclerView watches the last fully visible position. When that
 * position reaches the end of the inner adapter's items and a listener is set, it turns on
 * isLoading and calls onLoadMore. While isLoading is true, getItemCount adds one row and
 * getItemViewType reports it as TYPE_LOADING_VIEW. onCreateViewHolder builds a progress bar for
 * that row, and setLoaded turns isLoading off and removes it.
 */
package it.pellatec.myangel.graphics.recyclerview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.graphics.recyclerview.CustomAdapter;
import it.pellatec.myangel.utilities.logger.Logger;

public class PaginatedAdapter extends AbstractAdapter {

    /**
     * All four view types sit at the bottom of the int range; this class itself only ever returns
     * TYPE_LOADING_VIEW, which differs from the other three.
     */
    static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE + 1;
    static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    static final int TYPE_EMPTY_VIEW = Integer.MIN_VALUE + 2;
    static final int TYPE_LOADING_VIEW = Integer.MIN_VALUE + 3;

    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    private CustomAdapter.OnLoadMoreListener onLoadMoreListener;

    public PaginatedAdapter(@NonNull RecyclerView.Adapter innerAdapter, @NonNull RecyclerView recyclerView) {
        super(innerAdapter);
        // The RecyclerView must already use a LinearLayoutManager, because it is cast here and
        // queried on every scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = innerAdapter.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                // Triggers when scrolling down, or when position 0 is the last fully visible one,
                // and only if the last fully visible position is the inner adapter's final item:
                // with 10 inner items, position 9 fires and position 8 does not.
                if ((lastVisibleItem == 0 || dy > 0) && !isLoading && totalItemCount == lastVisibleItem + 1) {

                    if (onLoadMoreListener != null) {

                        // isLoading is set before notifyDataSetChanged so the refreshed counts
                        // include the loading row; it also blocks repeat triggers until setLoaded.
                        isLoading = true;
                        notifyDataSetChanged();
                        // The target position is past the current last index, since getItemCount()
                        // already counts the loading row.
                        recyclerView.scrollToPosition(getItemCount() + 1);
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Logger logger = Logger.getIntance("onCreateViewHolder");

        RecyclerView.ViewHolder viewHolder;

        if(viewType == TYPE_LOADING_VIEW) {
            logger.debug("TYPE_LOADING_VIEW");

            ViewGroup progressBar = getViewProgressBar( parent.getContext());
            viewHolder = new LoadingViewHolder(progressBar);

        }else {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    private ViewGroup getViewProgressBar(Context context) {

        LinearLayout innerLayout = new LinearLayout(context);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(80, 80));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        innerLayout.setLayoutParams(params);
        innerLayout.setGravity(Gravity.CENTER);
        innerLayout.addView(progressBar);

        return innerLayout;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Loading rows carry no data, so they never reach the superclass binding.
        if(! (viewHolder instanceof LoadingViewHolder) ) {

            super.onBindViewHolder(viewHolder, position);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {

        int numFooters = this.getFooterViewsCount();
        int countItem = getItemCount();

        // The extra loading row sits just before the footers: with footers and getItemCount() of
        // 6, position 4 is loading; with no footers, the decremented count makes position 5, the
        // last one, loading.
        if(isLoading && position == countItem-2 && numFooters > 0) {
            return TYPE_LOADING_VIEW;
        }

        if(isLoading && position == --countItem && numFooters == 0) {
            return TYPE_LOADING_VIEW;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {

        return isLoading ? super.getItemCount() + 1 : super.getItemCount();
    }

    public void setOnLoadMoreListener(CustomAdapter.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be called once the new page is in place; otherwise the progress row stays and the
     * scroll listener never calls onLoadMore again.
     */
    public void setLoaded() {
        isLoading = false;
        notifyDataSetChanged();
    }

    private void notifyDataSetChangedToLoadingView(int position) {
    }
}
