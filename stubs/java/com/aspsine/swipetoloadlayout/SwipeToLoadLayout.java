package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SwipeToLoadLayout library (not served): a layout wrapping its target list, its
 * only child. Pulling down while the target is at its top starts a refresh, pulling up while it
 * is at its end starts a load-more, each only while enabled and not already running.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private float downY;
    /**
     * 1 while a pull down is taken, -1 while a pull up is taken, 0 otherwise.
     */
    private int pull;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshEnabled && !refreshing && !loadingMore
                        && target != null && !target.canScrollVertically(-1)) {
                    pull = 1;
                } else if (dy < -touchSlop && loadMoreEnabled && !refreshing && !loadingMore
                        && target != null && !target.canScrollVertically(1)) {
                    pull = -1;
                }
                break;
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP && pull == 1) {
            refreshing = true;
            if (refreshListener != null)
                refreshListener.onRefresh();
        } else if (action == MotionEvent.ACTION_UP && pull == -1) {
            loadingMore = true;
            if (loadMoreListener != null)
                loadMoreListener.onLoadMore();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            pull = 0;
        return true;
    }
}
