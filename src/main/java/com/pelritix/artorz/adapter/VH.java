/*
 * Row holder that caches child views by id and offers chainable setters for text and images, each
 * returning the holder.
 */
package com.pelritix.artorz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelritix.artorz.utils.ImageLoader;

public class VH extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private Context context;

    public VH(Context context, View itemView) {
        super(itemView);
        this.context = context;
        views = new SparseArray<View>();
    }

    public static VH create(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new VH(context, view);
    }

    /**
     * The first lookup for an id searches itemView and stores the result, and later calls reuse
     * it. The cast is unchecked, so a wrong expected type fails at the caller's assignment.
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public VH setText(int id, String text) {
        TextView tv = findView(id);
        tv.setText(text);
        return this;
    }

    public VH loadImage(int id, String url) {
        ImageLoader.getInstance().loadImage(findView(id), url);
        return this;
    }

    public VH loadImageAsync(int id, String url) {
        ImageLoader.getInstance().loadAsync(findView(id), url);
        return this;
    }
}
