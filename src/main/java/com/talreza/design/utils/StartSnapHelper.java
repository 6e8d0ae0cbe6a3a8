/*
 * Snaps a scrolling list so the chosen item's leading edge lines up with the list's padded start.
 * findSnapView picks the child nearest that edge, and calculateDistanceToFinalSnap returns the
 * scroll needed to get there. Both measure through distance() along whichever axis the layout
 * scrolls.
 */
package com.talreza.design.utils;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Snaps an item's start edge, not its centre, to the start of the list.
public class StartSnapHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        // Only the scrolling axis gets a value; the other entry stays 0.
        out[layoutManager.canScrollHorizontally() ? 0 : 1] = distance(layoutManager, targetView);
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View closest = null;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // The strict < keeps the earlier child on ties, and with no children the result is
            // null.
            if (closest == null || Math.abs(distance(layoutManager, child)) < Math.abs(distance(layoutManager, closest))) closest = child;
        }
        return closest;
    }

    private int distance(RecyclerView.LayoutManager layoutManager, View view) {
        OrientationHelper helper = layoutManager.canScrollHorizontally() ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
        // Example: with 16 px padding and a child starting at 40 px, the result is 24, the scroll
        // that moves that child to the start.
        return helper.getDecoratedStart(view) - helper.getStartAfterPadding();
    }
}
