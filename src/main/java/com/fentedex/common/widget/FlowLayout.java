package com.fentedex.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import app.drawables.StyleableIds;

/**
 * Layout that places its children one after another in rows, moving to a new row when a
 * child does not fit into the remaining width. The gaps between items and between rows are
 * set by the {@link #setItemSpacing(int)} and {@link #setLineSpacing(int)} methods;
 * {@link #setSingleLine(boolean)} turns the wrapping off.
 */
public class FlowLayout extends ViewGroup {
    public int lineSpacing;
    public int itemSpacing;
    public boolean singleLine = false;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * Reads lineSpacing and itemSpacing from the MyFlowLayout attributes; an attribute missing
     * from the XML leaves that spacing at 0. The TypedArray is recycled right after, so it must
     * not be read past this method.
     */
    public final void initAttributes(Context context, AttributeSet attributes) {
        TypedArray attr = context.getTheme().obtainStyledAttributes(
                attributes,  StyleableIds.MyFlowLayout, 0, 0);

        lineSpacing = attr.getDimensionPixelSize( StyleableIds.MyFlowLayout_lineSpacing, 0);
        itemSpacing = attr.getDimensionPixelSize( StyleableIds.MyFlowLayout_itemSpacing, 0);
        attr.recycle();
    }

    /**
     * Positions the children one after another, starting from the start side (the right side
     * in RTL). When a child does not fit into the remaining width, a new row is started below
     * the bottom of the previously placed child plus the line spacing.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        if (getChildCount() == 0) {
            return;
        }

        boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        // x is the offset from the start edge, so in RTL it begins at the right padding and is
        // mirrored when the child is placed.
        int x = isRtl ? getPaddingRight() : getPaddingLeft();;
        int y = getPaddingTop();
        int childBottom = y;
        // Row limit measured from the start edge: layout width minus the end-side padding. For
        // example, width 300 with 16px padding on both sides gives 284.
        final int MAX_X = r - l - ((isRtl ? getPaddingLeft() : getPaddingRight()));
        int childStart, childEnd;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Set children positions
                LayoutParams lp = child.getLayoutParams();
                int startMargin = 0, endMargin = 0;
                if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams params  = (MarginLayoutParams)lp;
                    startMargin = MarginLayoutParamsCompat.getMarginStart(params);
                    endMargin = MarginLayoutParamsCompat.getMarginEnd(params);
                }

                childStart = x + startMargin;
                childEnd = childStart + child.getMeasuredWidth();

                // In single-line mode children run past MAX_X instead of wrapping. Only the start
                // margin and width are checked, not the end margin. A child too wide for any row
                // still takes this branch, even as the first child, and is then placed lineSpacing
                // below the top padding.
                if (!singleLine && childEnd > MAX_X) {
                    y = childBottom + lineSpacing;
                    x = isRtl ? getPaddingRight() : getPaddingLeft();
                }

                // Recomputed because a wrap may have moved x back to the start padding.
                childStart = x + startMargin;
                childEnd = childStart + child.getMeasuredWidth();

                int childTop = y;
                childBottom = childTop + child.getMeasuredHeight();
                if (isRtl) {
                    // Turns the start-based offsets into left and right coordinates by mirroring
                    // them against the layout width.
                    child.layout((r - l) - childEnd, childTop, (r - l) - x - startMargin, childBottom);
                } else {
                    child.layout(childStart, childTop, childEnd, childBottom);
                }
                // Advance past both margins plus itemSpacing; the next child's wrap check includes
                // that gap.
                x += child.getMeasuredWidth() + startMargin + endMargin + itemSpacing;
            }
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // An UNSPECIFIED width becomes Integer.MAX_VALUE, so nothing wraps while measuring.
        int maxWidthSize = (widthMode == MeasureSpec.EXACTLY
                || widthMode == MeasureSpec.AT_MOST) ? widthSize : Integer.MAX_VALUE;

        int x = getPaddingLeft();
        int y = getPaddingTop();
        final int MAX_X = maxWidthSize - getPaddingRight();
        int childStart, childEnd, childTop, childBottom;

        int maxRight = 0;
        // Bottom of the most recently placed child
        int lastBottom = y;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                LayoutParams lp = child.getLayoutParams();
                int startMargin = 0, endMargin = 0;
                if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams params  = (MarginLayoutParams)lp;
                    // Left and right margins are used here regardless of layout direction.
                    startMargin = params.leftMargin;
                    endMargin = params.rightMargin;
                }

                childStart = x + startMargin;
                childEnd = childStart + child.getMeasuredWidth();

                // Wraps under the same condition as onLayout.
                if (childEnd > MAX_X && !singleLine) {
                    x = getPaddingLeft();
                    y = lastBottom + lineSpacing;
                }

                childStart = x + startMargin;
                childEnd = childStart + child.getMeasuredWidth();
                childTop = y;
                childBottom = childTop + child.getMeasuredHeight();
                // Height is taken from the last placed child, not the tallest one in its row.
                lastBottom = childBottom;

                if (childEnd > maxRight) {
                    maxRight = childEnd;
                }

                x += child.getMeasuredWidth() + startMargin + endMargin + itemSpacing;
            }
        }

        int resultWidth = 0;
        int resultHeight = 0;

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                // AT_MOST shrinks to the widest row. For example, a limit of 500 with rows ending
                // at 320 and no right padding gives 320.
                resultWidth = MeasureSpec.EXACTLY == widthMode
                        ? widthSize
                        : Math.min(maxRight + getPaddingRight(), widthSize);
                break;

            case MeasureSpec.UNSPECIFIED:
                resultWidth = maxRight;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                resultHeight = MeasureSpec.EXACTLY == heightMode
                        ? heightSize
                        : Math.min(lastBottom + getPaddingBottom(), heightSize);
                break;

            case MeasureSpec.UNSPECIFIED:
                // With no visible children this is just the vertical padding, and the width is 0.
                resultHeight = lastBottom + getPaddingBottom();
        }

        setMeasuredDimension(resultWidth, resultHeight);
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setLineSpacing(int spacing) {
        this.lineSpacing = spacing;
    }

    public int getLineSpacing() {
        return this.lineSpacing;
    }

    public void setItemSpacing(int spacing) {
        this.itemSpacing = spacing;
    }

    public int getItemSpacing() {
        return this.itemSpacing;
    }
}
