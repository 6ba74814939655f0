/*
 * Image view whose height is forced to its measured width times aspectRatio, with both sizes
 * handed to the superclass as exact; the parent's height constraint is ignored.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class AspectRatioImageView extends AppCompatImageView {

    public float aspectRatio;

    public AspectRatioImageView(@NonNull Context context) {
        super(context);
    }

    public AspectRatioImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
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
        // Truncated to int: width 720 at ratio 0.75 gives 540; with the default ratio of 0 the
        // height is 0.
        int height = (int) (width * aspectRatio);

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
