/*
 * Supplies ViewPager pages from a list of items, inflating one layout per position and passing
 * each new page to the subclass's bindItem. Page views are kept in a per-position cache that is
 * never cleared. destroyItem only detaches a page, and a later instantiateItem for that position
 * re-adds the same view without binding it again.
 */
package com.pelritix.artorz.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonPageAdapter<T> extends PagerAdapter {

    protected final int layoutId;
    private List<T> items;
    private Context context;
    private LayoutInflater inflater;
    
    /**
     * Holds each page's view by position; a cached page keeps its first binding even after
     * setItems swaps the list.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();

    public void setItems(List<T> items) {
        this.items = items;
    }

    public SparseArray<View> getViewCache() {
        return viewCache;
    }

    public CommonPageAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    public CommonPageAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    @Override
    public int getCount() {
        // A null list, as left by the two-argument constructor, counts as zero pages.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Cache
        if (viewCache.size() == 0 || viewCache.get(position) == null) {
            // attachToRoot false leaves attaching to the addView call below; attaching here as
            // well would make that call fail because the view would already have a parent.
            view = inflater.inflate(layoutId, container, false);
            viewCache.put(position, view);
            bindItem(viewCache.get(position), items.get(position), position);
        } else {
            view = viewCache.get(position);
        }

        container.addView(view);

        return view;
    }

    // Takes the cached page view out of the container
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = viewCache.get(position);
        container.removeView(view);
    }

    public abstract void bindItem(View view, T item, int position);
}
