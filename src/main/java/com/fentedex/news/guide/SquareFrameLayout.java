/*
 * A frame layout that ignores the sizes its parent offers and measures itself, and passes to its
 * children, an exact square. The side is one third of the screen width after 72dp is taken off.
 * Example: on a 1080px-wide screen where 72dp converts to 216px, (1080 − 216) / 3 = 288, so it is
 * 288 × 288.
 */
package com.fentedex.news.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.AppContext;
import app.offline.select.AppUtils;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = AppContext.context.getResources().getDisplayMetrics();
        // The float division is cast back to int, so any fraction of a pixel is dropped.
        int containerWidth = (int) (((metrics.widthPixels - AppUtils.dpToPxInt(AppContext.context, 72)) * 1f) / 3);
        // Both specs are EXACTLY, so children are measured against the square, whatever the parent
        // requested.
        super.onMeasure(MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY));
    }
}
