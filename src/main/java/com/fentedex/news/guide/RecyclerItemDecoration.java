/*
 * Adds spacing to grid cells: every child gets bottomSpacing below it and horizontalSpacing on its
 * end side. That is the right side in left-to-right layouts and the left side in right-to-left
 * layouts.
 */
package com.fentedex.news.guide;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.offline.select.AppUtils;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {


    public int horizontalSpacing;
    public int bottomSpacing;

    public RecyclerItemDecoration(int bottomSpacing, int horizontalSpacing, int itemCount) {
        this.horizontalSpacing = horizontalSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.bottom = bottomSpacing;

        // Layout direction is read from the view's context on each call, so the side follows the
        // current locale's direction.
        if (!AppUtils.isRtlLayout(view.getContext())) {
            outRect.right = horizontalSpacing;

        } else {
            outRect.left = horizontalSpacing;

        }

    }
}
