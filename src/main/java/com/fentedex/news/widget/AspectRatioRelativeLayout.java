/*
 * Relative layout whose height is forced to its measured width times aspectRatio, with both sizes
 * handed to the superclass as exact; the parent's height constraint is ignored.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AspectRatioRelativeLayout extends RelativeLayout {

    public float aspectRatio;

    public AspectRatioRelativeLayout(@NonNull Context context) {
        super(context);
    }

    public AspectRatioRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the ratio only; nothing here requests a layout, so it takes effect on the next
     * measure pass.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Truncated to int: width 1000 at ratio 0.5625 gives 562; with the default ratio of 0 the
        // height is 0.
        int height = (int) (width * aspectRatio);

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
