/*
 * Frame layout that measures once normally, then measures again with an exact size: the measured
 * width scaled by widthRatio, and a height taken from that width and the width-to-height ratio.
 */
package com.fentedex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.drawables.StyleableIds;

public class RatioLayout extends FrameLayout {

    public float aspectRatio;
    public float widthRatio = 1.0f;

    public RatioLayout(Context context) {
        this(context, null);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.RatioLayout);
        // -1 when the attribute is missing, which onMeasure treats as no ratio.
        aspectRatio = typedArray.getFloat(StyleableIds.RatioLayout_width_height_ratio, -1);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = (int) (getMeasuredWidth() * widthRatio);
        // Without a positive ratio the height is the unscaled measured width: with width 400 and
        // widthRatio 0.5, the result is 200 by 400; with ratio 2 it is 200 by 100.
        int height = getMeasuredWidth();
        if (aspectRatio > 0) {
            height = (int) (width / aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * requestLayout makes onMeasure run again with the new value.
     */
    public void setRatio(float ratio) {
        this.aspectRatio = ratio;
        requestLayout();
    }

    public void setWidthRatioInParent(float widthRatio) {
        this.widthRatio = widthRatio;
        requestLayout();
    }
}
