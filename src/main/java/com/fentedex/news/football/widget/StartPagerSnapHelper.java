package com.fentedex.news.football.widget;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pager snapping of a horizontal list that lines an item up with the list's start edge (the left
 * edge, or the right one in RTL) when gravity is Gravity.START, otherwise with its end edge.
 */
public class StartPagerSnapHelper extends PagerSnapHelper {

    public final int gravity;
    public OrientationHelper horizontalHelper;

    public StartPagerSnapHelper(int gravity) {
        this.gravity = gravity;
    }

    public final OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    public final boolean snapToLeft(RecyclerView.LayoutManager layoutManager) {
        boolean rtl = layoutManager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        boolean start = Gravity.getAbsoluteGravity(gravity, View.LAYOUT_DIRECTION_LTR) == Gravity.LEFT
                || gravity == Gravity.START;
        return start != rtl;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHelper(layoutManager);
            if (snapToLeft(layoutManager)) {
                out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
            } else {
                out[0] = helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
            }
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = getHelper(layoutManager);
        boolean left = snapToLeft(layoutManager);
        int position = left == !manager.getReverseLayout() ? manager.findFirstVisibleItemPosition()
                : manager.findLastVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        View child = manager.findViewByPosition(position);
        if (child == null) {
            return null;
        }
        // The edge item is taken when at least half of it shows; otherwise the next one.
        int visible = left ? helper.getDecoratedEnd(child) - helper.getStartAfterPadding()
                : helper.getEndAfterPadding() - helper.getDecoratedStart(child);
        if (visible * 2 >= helper.getDecoratedMeasurement(child)) {
            return child;
        }
        boolean last = left ? manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1
                : manager.findFirstCompletelyVisibleItemPosition() == 0;
        if (last) {
            return child;
        }
        int next = left == !manager.getReverseLayout() ? position + 1 : position - 1;
        return manager.findViewByPosition(next);
    }
}
