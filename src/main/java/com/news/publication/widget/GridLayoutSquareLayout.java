/*
 * Forces itself into a square whose side is its first-pass measured width divided by its grid span
 * size: it measures normally, reads the span size from its GridLayoutManager layout params, then
 * measures again with that side as an exact width and height.
 */
package com.news.publication.widget;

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
    int width = getMeasuredWidth();

    // The cast assumes this view is a direct item of a RecyclerView using GridLayoutManager;
    // layout params of any other type throw ClassCastException.
    GridLayoutManager.LayoutParams lpc = (GridLayoutManager.LayoutParams) getLayoutParams();

    int spanSize = lpc.getSpanSize();

    // Example: a measured width of 300 with a span size of 3 gives 100 × 100.
    int kW = width / spanSize;
    super.onMeasure(MeasureSpec.makeMeasureSpec(kW, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(kW, MeasureSpec.EXACTLY));
  }
}
