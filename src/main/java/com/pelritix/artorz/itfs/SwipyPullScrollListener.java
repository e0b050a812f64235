/*
 * Controls only the load-more gesture of a SwipeToLoadLayout from a RecyclerView's scroll position
 * and leaves refresh alone. Each scroll checks whether the list can still move down. At the
 * bottom, load-more follows the caller-set loadMoreAllowed flag; anywhere else, a running
 * load-more is stopped and the gesture disabled.
 */
package com.pelritix.artorz.itfs;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class SwipyPullScrollListener extends RecyclerView.OnScrollListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;

    private boolean loadMoreAllowed = true;

    public SwipyPullScrollListener(SwipeToLoadLayout swipeToLoadLayout, RecyclerView recyclerView) {
        this.swipeToLoadLayout = swipeToLoadLayout;
        this.recyclerView = recyclerView;
    }

    public void setLoadMoreAllowed(boolean loadMoreAllowed) {
        this.loadMoreAllowed = loadMoreAllowed;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        updateLoadMore();
    }

    private void updateLoadMore() {
        if (recyclerView == null || swipeToLoadLayout == null) return;

        // 1 asks about downward scrolling. A list too short to scroll also counts as at the
        // bottom, so load-more can be enabled for it.
        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
            swipeToLoadLayout.setLoadMoreEnabled(loadMoreAllowed);

        } else {
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }
}
