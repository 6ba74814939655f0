/*
 * RecyclerView decoration that reserves dividerHeight pixels below every item and paints a filled
 * bar in that gap for each attached child except the adapter's last item. The bar spans the
 * parent's width inside its padding, shortened by the start and end insets, which trade sides in
 * right-to-left layouts. The colour is fixed when the decoration is built.
 */
package com.fentedex.common.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.drawables.ColorIds;

public final class Decoration extends RecyclerView.ItemDecoration {

    public Paint dividerPaint;
    public final int dividerHeight;
    public final int startInset;
    public final int endInset;

    public Decoration(Context context,
                      int dividerHeight,
                      int startInset,
                      int endInset) {
        this.dividerHeight = dividerHeight;
        this.startInset  = startInset;
        this.endInset  = endInset;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(ColorIds.pale_grey_two));
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        // The gap is reserved even under the last item, where onDraw paints nothing.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c,
                       RecyclerView parent,
                       RecyclerView.State state) {
        // In RTL the start inset applies on the right: with width 1000, no padding, start 48 and
        // end 16, LTR draws 48 to 984 and RTL draws 16 to 952.
        boolean isRtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int childCount = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter the count is 0, so no position equals -1 and every child gets a bar.
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // No divider below the last item
            if (parent.getChildLayoutPosition(view) == itemCount - 1) {
                continue;
            }
            int parentLeft = parent.getPaddingLeft();
            int parentRight = parent.getWidth() - parent.getPaddingRight();
            int left;
            int right;
            if (isRtl) {
                left = parentLeft + endInset;
                right = parentRight - startInset;
            } else {
                left = parentLeft + startInset;
                right = parentRight - endInset;
            }
            // The bar starts at the child's bottom edge, filling exactly the space reserved in
            // getItemOffsets.
            c.drawRect(left, view.getBottom(), right, view.getBottom() + dividerHeight, dividerPaint);
        }
    }
}
