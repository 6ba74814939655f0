/*
 * FrameLayout that forces itself to be square with a side equal to its measured width divided by
 * its grid span size. This means its layout params must be GridLayoutManager.LayoutParams, and any
 * other type throws ClassCastException.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridLayoutSquareLayout extends FrameLayout {
    public GridLayoutSquareLayout(Context context) {
        super(context);
    }

    public GridLayoutSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayoutSquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first measure pass yields the width. For example, a width of 300 with span size 3
        // remeasures the layout exactly 100 by 100.
        int squareSize = getMeasuredWidth() / ((GridLayoutManager.LayoutParams) getLayoutParams()).getSpanSize();
        super.onMeasure(MeasureSpec.makeMeasureSpec(squareSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(squareSize, MeasureSpec.EXACTLY));
    }

}
