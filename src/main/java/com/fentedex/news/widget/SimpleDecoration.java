/*
 * A RecyclerView item decoration that reserves 1 dp below every item and paints a pale grey bar
 * into that gap.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsnet.news.more.ngblog.R;

import app.offline.select.AppUtils;

public class SimpleDecoration extends RecyclerView.ItemDecoration {

    public int dividerHeight;
    public Paint dividerPaint;

    public SimpleDecoration(Context context) {
        // One dp is converted to pixels once, and both the offset and the bar height use that
        // value.
        dividerHeight = AppUtils.dpToPxInt(context, 1);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(R.color.pale_grey));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the bottom offset, including the last one.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Only the attached children are drawn. Each bar starts at the child's bottom edge and
        // spans the parent's width inside its horizontal padding, beneath the item views.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(),
                    top + dividerHeight,
                    dividerPaint);
        }
    }
}
