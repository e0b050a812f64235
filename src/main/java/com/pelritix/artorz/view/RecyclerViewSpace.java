/*
 * Adds a gap below every item and shares the gap between columns so each column loses the same
 * width, leaving header positions unspaced.
 */
package com.pelritix.artorz.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between list or grid items; the first headerCount rows get none.
 */
public class RecyclerViewSpace extends RecyclerView.ItemDecoration {
    private final int headerCount;
    private final int spanCount;
    private final int spacing;

    public RecyclerViewSpace(int headerCount, int spanCount, int spacing) {
        this.headerCount = headerCount;
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is also negative for RecyclerView.NO_POSITION (-1), so views without an adapter
        // position get no offsets; spanCount must be above zero for the modulo below.
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position < 0)
            return;
        int column = position % spanCount;
        // Each item gives up spacing*(spanCount-1)/spanCount in total, and a right edge plus its
        // neighbour's left edge make one full gap: with spanCount 3 and spacing 30, columns get
        // left/right 0/20, 10/10 and 20/0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.bottom = spacing;
    }
}
