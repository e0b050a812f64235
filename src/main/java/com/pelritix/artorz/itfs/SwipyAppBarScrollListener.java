/*
 * Enables refresh and load-more on a SwipeToLoadLayout using two inputs: the RecyclerView's scroll
 * position and the AppBarLayout's offset. Offset callbacks record whether the bar is fully
 * expanded or fully collapsed. Every scroll or offset change then reruns updateLayoutState, which
 * stops any running refresh or load-more. It enables each gesture only when the list is at an end
 * and the recorded bar state agrees. The constructor registers the listener on the app bar.
 */
package com.pelritix.artorz.itfs;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelritix.artorz.utils.ScrollUtil;

public class SwipyAppBarScrollListener extends RecyclerView.OnScrollListener implements AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout appBarLayout;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;

    /**
     * Set from ScrollUtil.isExpanded on each offset change; it stays true until the first change
     * arrives.
     */
    private boolean refreshEnabled = true;
    /**
     * Set from ScrollUtil.isCollapsed; it is false until the first offset change, so load-more
     * starts off.
     */
    private boolean loadMoreEnabled;
    /**
     * Extra caller-set gate; load-more is enabled only when both this flag and loadMoreEnabled are
     * true.
     */
    private boolean loadMoreAllowed = true;

    public SwipyAppBarScrollListener(AppBarLayout appBarLayout, SwipeToLoadLayout swipeToLoadLayout, RecyclerView recyclerView) {
        this.appBarLayout = appBarLayout;
        this.swipeToLoadLayout = swipeToLoadLayout;
        this.recyclerView = recyclerView;

        bindAppBar();
    }

    public void setLoadMoreAllowed(boolean loadMoreAllowed) {
        this.loadMoreAllowed = loadMoreAllowed;
    }

    public boolean isLoadMoreAllowed() {
        return loadMoreAllowed;
    }

    private void bindAppBar() {
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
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

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        refreshEnabled = ScrollUtil.isExpanded(verticalOffset);
        loadMoreEnabled = ScrollUtil.isCollapsed(appBarLayout, verticalOffset);

        updateLayoutState();
    }


    private void updateLayoutState() {
        if (recyclerView == null || appBarLayout == null || swipeToLoadLayout == null) return;

        // If the list can scroll both ways it is mid-way, so both gestures are stopped and
        // disabled whatever the app bar state.
        if (ViewCompat.canScrollVertically(recyclerView, -1) && ViewCompat.canScrollVertically(recyclerView, 1)) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            swipeToLoadLayout.setRefreshEnabled(false);

            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
            swipeToLoadLayout.setLoadMoreEnabled(false);

        } else {
            // At either end, or for a list too short to scroll, running gestures are still
            // stopped. Each gesture is then enabled from the recorded app bar state.
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            swipeToLoadLayout.setRefreshEnabled(refreshEnabled);

            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
            swipeToLoadLayout.setLoadMoreEnabled(loadMoreAllowed ? loadMoreEnabled : false);
        }
    }
}
