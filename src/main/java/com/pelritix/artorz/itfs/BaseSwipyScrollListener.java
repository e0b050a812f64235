/*
 * Keeps a SwipeToLoadLayout's pull-to-refresh and load-more gestures in step with where a
 * RecyclerView is scrolled. Every scroll event re-checks whether the list sits at its top, at its
 * bottom or in between, and enables only the gesture that fits that position. Callers toggle
 * loadMoreAllowed, and the next scroll applies it.
 */
package com.pelritix.artorz.itfs;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class BaseSwipyScrollListener extends RecyclerView.OnScrollListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;

    /**
     * Caller-set gate on load-more at the bottom. It is true by default and takes effect only on
     * the next onScrolled.
     */
    private boolean loadMoreAllowed = true;

    public BaseSwipyScrollListener(SwipeToLoadLayout swipeToLoadLayout, RecyclerView recyclerView) {
        this.swipeToLoadLayout = swipeToLoadLayout;
        this.recyclerView = recyclerView;

    }

    public void setLoadMoreAllowed(boolean loadMoreAllowed) {
        this.loadMoreAllowed = loadMoreAllowed;
    }

    public boolean isLoadMoreAllowed() {
        return loadMoreAllowed;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        updateLayoutState();
    }

    private void updateLayoutState() {
        if (recyclerView == null || swipeToLoadLayout == null) return;

        // -1 asks whether the list can still scroll up, so false means it is at its top. A list
        // too short to scroll at all also lands here, so load-more stays off for it.
        if (!ViewCompat.canScrollVertically(recyclerView, -1)) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            swipeToLoadLayout.setRefreshEnabled(true);
            swipeToLoadLayout.setLoadMoreEnabled(false);

        } else if (!ViewCompat.canScrollVertically(recyclerView, 1)) {

            // At the bottom, refresh is switched off, any running load-more is stopped, and
            // load-more then follows loadMoreAllowed.
            swipeToLoadLayout.setRefreshEnabled(false);

            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }

            swipeToLoadLayout.setLoadMoreEnabled(loadMoreAllowed);

        } else {
            // In the middle of the list both gestures are stopped and disabled, so a swipe there
            // only scrolls the list.
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            swipeToLoadLayout.setRefreshEnabled(false);

            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }
}
