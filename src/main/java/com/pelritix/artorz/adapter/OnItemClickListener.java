/*
 * Callback given the clicked row view, its position and its item.
 */
package com.pelritix.artorz.adapter;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
