package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for the SwipeToLoadLayout library's load-more callback (the library is not served).
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
