/*
 * Reads an AppBarLayout's state from the vertical offset its listener reports, which runs from 0
 * when expanded down to minus the total scroll range when collapsed; with a range of 300, an
 * offset of -300 is collapsed.
 */
package com.pelritix.artorz.utils;

import android.support.design.widget.AppBarLayout;

public class ScrollUtil {

    public static boolean isExpanded(int verticalOffset) {
        return verticalOffset >= 0;
    }

    public static boolean isCollapsed(AppBarLayout appBarLayout, int verticalOffset) {
        return -verticalOffset >= appBarLayout.getTotalScrollRange();
    }
}
