/*
 * Touches reach onTouchEvent only after onInterceptTouchEvent claims a downward move with the list
 * at its top. The first move stores the header's height as the base, which is then never reset.
 * Each move sizes the header and the zoom view from that base, and release animates both back to
 * it over 200 ms.
 */
package com.dinuscxj.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the PullZoomRecyclerView library (not served): a view holding a RecyclerView.
 * While the list is pulled down at its top, the header container (and the zoom view filling it)
 * grows by half the pull; on release it returns to its height.
 */
public class PullZoomRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;
    private View zoomView;
    private ViewGroup headerContainer;
    private int headerHeight;
    private float downY = -1;

    public PullZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    public void setHeaderContainer(ViewGroup headerContainer) {
        this.headerContainer = headerContainer;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return recyclerView.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && headerContainer != null
                && ev.getY() > downY && !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (headerHeight == 0)
                    headerHeight = headerContainer.getHeight();
                setHeaderHeight(headerHeight + (int) Math.max(0, (ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ValueAnimator animator = ValueAnimator.ofInt(headerContainer.getHeight(), headerHeight);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setHeaderHeight((Integer) animation.getAnimatedValue());
                    }
                });
                animator.setDuration(200).start();
                return true;
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
        if (zoomView != null) {
            ViewGroup.LayoutParams zoomLp = zoomView.getLayoutParams();
            zoomLp.height = height;
            zoomView.setLayoutParams(zoomLp);
        }
    }
}
