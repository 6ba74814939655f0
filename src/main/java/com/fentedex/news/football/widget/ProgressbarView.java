/*
 * Draws a rounded horizontal bar: a full-length track and, when progress is above 0, a coloured
 * segment over it. onSizeChanged caches the size. The stroke width equals the view height, and the
 * lines are inset by half the height so the round caps stay inside the view. direction combined
 * with the layout direction decides whether the canvas is rotated 180 degrees so the segment grows
 * from the other edge. setProgress also picks the segment colour using a 0.5 threshold.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Size;

public class ProgressbarView extends View {
    public Paint paint;
    public int width, height;
    public int activeColor = Color.parseColor("#ff2e43");
    public int inactiveColor = Color.parseColor("#6b6f77");
    public float progress = 0;
    // 355: progress grows from the end edge, 904: from the start edge
    public int direction = 355;
    public int trackColor = Color.parseColor("#353a45");
    /**
     * The segment starts in the inactive colour until setProgress picks a colour.
     */
    public int progressColor = inactiveColor;

    public ProgressbarView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public ProgressbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public ProgressbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(trackColor);
        paint.setStrokeWidth(height);
        // For example, with height 10 and width 200, center is 5 and the track runs from x 5 to x
        // 195.
        int center = height >> 1;
        canvas.drawLine(center, center, width - center, center, paint);
        if (progress > 0) {
            center = height >> 1;
            // Continuing that example, w is 190, so progress 0.5 draws the segment from x 5 to x
            // 100.
            int w = width - center - center;

            paint.setColor(progressColor);
            canvas.save();
            // Rotating 180 degrees about the bar's midpoint mirrors it horizontally. This happens
            // for 355 in LTR and for 904 in RTL, and any other direction value is never rotated.
            if (direction == 355 && getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                canvas.rotate(180, width / 2, center);
            }
            if (direction == 904 && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                canvas.rotate(180, width / 2, center);
            }
            float actual = progress * w;
            canvas.drawLine(center, center, actual + center, center, paint);
            // Restoring the canvas keeps the rotation from affecting anything drawn after this
            // view.
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    public void setProgress(@Size(max = 1L, min = 0L) float progress) {
        this.progress = progress;
        // A progress of exactly 0.5 already uses the active colour, while 0.49 uses the inactive
        // one.
        if (progress >= 0.5f) {
            progressColor = activeColor;
        } else {
            progressColor = inactiveColor;
        }
        invalidate();
    }
}
