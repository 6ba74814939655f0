/*
 * Draws divider bands under the items of a RecyclerView whose adapter is an ArticleListAdapter,
 * picking the band size from the adapter's span size for each position. getItemOffsets reserves
 * space below each item and onDraw fills that same space with dividerPaint, so the two switch
 * statements must stay in step. Span sizes 1 and 3 get a thin line and span size 2 a taller gap.
 * Other span sizes, and any other adapter type, get nothing.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.ArticleListAdapter;
import com.transsnet.news.more.ngblog.R;

public class FeedDecoration extends RecyclerView.ItemDecoration {

    public int lineHeight;
    public int pairSpacing;
    public int sideMargin;

    public Paint dividerPaint;

    /**
     * The line is 1 dp, the gap 8 dp and the side inset 16 dp, each converted to pixels once with
     * the density at construction.
     */
    public FeedDecoration(Context context) {
        lineHeight = dpToPx(context, 1);
        pairSpacing = dpToPx(context, 8);
        sideMargin = dpToPx(context, 16);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(R.color.pale_grey_two));
    }

    public final int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.625, 1 dp gives
        // 3.125, so 3 px, and 8 dp gives 21.5, so 21 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof ArticleListAdapter)) {
            return;
        }
        ArticleListAdapter adapter = (ArticleListAdapter) parent.getAdapter();

        // Offsets use the adapter position while onDraw uses the layout position; the two can
        // differ while adapter changes are still pending.
        int position = parent.getChildAdapterPosition(view);
        int spanSize = adapter.getSpanSize(position);
        switch (spanSize) {
            case 1: case 3:
                outRect.bottom = lineHeight;
                break;
            case 2:
                outRect.bottom = pairSpacing;
                break;
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof ArticleListAdapter)) {
            return;
        }
        ArticleListAdapter adapter = (ArticleListAdapter) parent.getAdapter();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final int position = parent.getChildLayoutPosition(child);
            int spanSize = adapter.getSpanSize(position);

            // left and right are the parent's inner edges, so each divider spans the padded
            // content width, whatever the child's own width.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            switch (spanSize) {
                case 1:
                    // 单独一行时，不用绘制px和inset
                    c.drawRect(left, child.getBottom(), right, child.getBottom() + lineHeight, dividerPaint);
                    break;
                case 3:
                    // Span size 3 insets the line by sideMargin at both ends: in an unpadded list
                    // 1080 px wide with a 42 px margin, the line runs from 42 to 1038.
                    c.drawRect(left + sideMargin, child.getBottom(), right - sideMargin, child.getBottom() + lineHeight, dividerPaint);
                    break;
                case 2:
                    // Span size 2 fills the whole taller gap reserved by getItemOffsets, across
                    // the full width.
                    c.drawRect(left, child.getBottom(), right, child.getBottom() + pairSpacing, dividerPaint);
                    break;
            }
        }
    }

    /**
     * Nothing is drawn above the children.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }
}
