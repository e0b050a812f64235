/*
 * Makes page changes animate for at least 600 ms by putting a new scroller into ViewPager's
 * private field through reflection. The constructor leaves the default scroller in place, so
 * setupScroller must be called once after creation. If the field cannot be reached, the stack
 * trace is printed and the default scroller stays.
 */
package com.pelritix.artorz.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose pages settle more slowly.
 */
public class ScrollerViewPager extends ViewPager {
    private static final int DURATION = 600;

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // Only short durations are raised: a 250 ms settle becomes 600 ms, while a 900
                    // ms one is kept.
                    super.startScroll(startX, startY, dx, dy, Math.max(duration, DURATION));
                }
            });
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
