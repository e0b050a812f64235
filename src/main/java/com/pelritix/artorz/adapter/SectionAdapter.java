/*
 * Extends the common recycler adapter with header and footer views placed before and after the
 * data rows. Each section view has its own view type, which is its key in the headers or footers
 * map. getItemViewType reports that key, newViewHolder turns it into a holder wrapping the
 * registered view, and bindViewHolder skips it. Data rows use type 0 and are bound with the header
 * count subtracted. When the adapter is attached to a grid or a staggered grid, section rows are
 * made to span the full width.
 */
package com.pelritix.artorz.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public abstract class SectionAdapter<T> extends CommonRecyclerAdapter<T> {
    private SparseArrayCompat<View> headers;
    private SparseArrayCompat<View> footers;
    private final int headerOffset;

    public SectionAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.headerOffset = 0;
        this.headers = new SparseArrayCompat<View>();
        this.footers = new SparseArrayCompat<View>();
    }

    /**
     * Headers fill positions 0 to getHeaderCount() - 1, so with 2 headers only positions 0 and 1
     * qualify.
     */
    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * Footers start right after the data; with 2 headers and 5 items, position 7 is the first
     * footer.
     */
    private boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getDataCount();
    }

    // Header view types are keyed from 100000 upwards
    public void addHeader(View view) {
        // Key = 100000 + current header count, so the first header gets 100000 and the second
        // 100001, and key order matches display order.
        headers.put(headers.size() + 100000, view);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers and 5 items, position 1 gives headers.keyAt(1) = 100001, positions 2 to 6
        // give 0, and position 7 gives footers.keyAt(0).
        return isHeaderPosition(position) ? headers.keyAt(position) : isFooterPosition(position) ? footers.keyAt(position - getHeaderCount() - getDataCount()) : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public VH newViewHolder(ViewGroup parent, int viewType) {
        if (headers.get(viewType) != null) {
            // The registered view itself becomes the holder's itemView; nothing is inflated for
            // section rows.
            return new VH(context, headers.get(viewType));
        } else if (footers.get(viewType) != null) {
            return new VH(context, footers.get(viewType));
        } else {
            return super.newViewHolder(parent, viewType);
        }
    }

    @Override
    public void bindViewHolder(VH holder, int position) {
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            // Shifts to a data index: with 2 headers, position 3 binds item 1.
            super.bindViewHolder(holder, position - getHeaderCount());
        }
    }

    private int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getDataCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Captured before it is replaced, so data rows keep any span sizes set earlier, or get
            // 1 when there were none.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            // Headers and footers take a full row of the grid
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    int viewType = getItemViewType(i);
                    return (headers.get(viewType) != null) ? gridLayoutManager.getSpanCount() :
                            (footers.get(viewType) != null) ? gridLayoutManager.getSpanCount() :
                                    originalLookup != null ? originalLookup.getSpanSize(i) : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VH) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        setFullSpanForSection((VH) holder);
    }

    // Lets header and footer rows span all columns of a staggered grid
    public void setFullSpanForSection(VH holder) {
        // Runs the base attach callback, which onViewAttachedToWindow above relies on because it
        // does not call super itself.
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }
}
