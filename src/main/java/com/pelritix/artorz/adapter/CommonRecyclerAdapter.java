/*
 * Base RecyclerView adapter that inflates one layout per row into a VH, lets the subclass's
 * bindItem fill it, then wires optional click and long-click callbacks. The list set through
 * setItems is read on every count and bind, and nothing here calls a notify method after it is
 * replaced.
 */
package com.pelritix.artorz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected int layoutId;
    protected List<T> items;

    protected OnItemClickListener itemClickListener = null;
    protected OnItemLongClickListener itemLongClickListener = null;

    public CommonRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because newViewHolder builds a VH, so every holder this adapter creates
        // is one.
        bindViewHolder((VH) holder, position);
    }

    public VH newViewHolder(ViewGroup parent, int viewType) {
        return VH.create(context, parent, layoutId);
    }

    public void bindViewHolder(VH holder, int position) {
        bindItem(holder, position, items.get(position));
        bindListeners(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bindViewHolder's items.get is never reached with a
        // null list.
        return items == null ? 0 : items.size();
    }

    /**
     * Listeners are set anew on each bind, so a recycled holder reports the position and item from
     * its latest bind, captured here as finals.
     */
    protected void bindListeners(final VH viewHolder, final int position, final T item) {
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view, position, item);
                }
            });
        }

        if (itemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemLongClickListener.onItemLongClick(view, position, item);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public abstract void bindItem(VH holder, int position, T item);
}
