package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for the SwipeToLoadLayout library's refresh callback (the library is not served).
 */
public interface OnRefreshListener {
    void onRefresh();
}
