/*
 * Callback given the long-pressed row view, its position and its item.
 */
package com.pelritix.artorz.adapter;

import android.view.View;

public interface OnItemLongClickListener<T> {
    void onItemLongClick(View view, int position, T item);
}
