/*
 * Draws a horizontal pill-shaped vote bar. It first draws a full-width rounded track in the
 * background color. When progress is above 0 it adds a rounded gradient segment whose length is
 * that fraction of the track, growing from the left, or from the right in right-to-left layouts.
 * setProgress and setIsSelected store values and invalidate, and onDraw rebuilds stroke widths and
 * the shader from the current size on each pass.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.core.math.MathUtils;

public class VoteProgressView extends View {

    public final int startColor = Color.parseColor("#ff3a4f");
    public final int endColor = Color.parseColor("#faa552");
    public int selectedStartColor = startColor;
    public int selectedEndColor = endColor;
    public int backgroundColor = Color.parseColor("#f6f7fa");
    public int unselectedColor = Color.parseColor("#9ca0ab");
    public float progress;
    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VoteProgressView(Context context) {
        this(context, null);
    }

    public VoteProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        backgroundPaint.setStrokeWidth(getHeight());
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(backgroundColor);
        // A round cap adds half the stroke width at each end, so a line from h/2 to w - h/2 with
        // stroke width h fills the whole view. Example: w 300 and h 20 draw x 10 to 290, which
        // covers 0 to 300.
        canvas.drawLine(getHeight() / 2, getHeight() / 2, getHeight() / 2 + (getWidth() - getHeight()), getHeight() / 2, backgroundPaint);

        // 绘制progress
        if (progress <= 0){
            return;
        }
        int weight = getHeight();
        int left = weight / 2;
        // The usable length leaves out the two caps. With w 300, h 20 and progress 0.5, the
        // segment runs from x 10 to 150 and shows 0 to 160. The gradient spans x 0 to 20 + 140 =
        // 160, so it ends where the bar does.
        int progressWidth = getWidth() - weight;
        progressPaint.setStrokeWidth(weight);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            progressPaint.setShader(new LinearGradient(getWidth(), 0,
                    getWidth() - weight + progressWidth * progress * -1, 0,
                    selectedEndColor, selectedStartColor, Shader.TileMode.CLAMP));
            // Mirror of the left-to-right case: the line starts at w - h/2 and goes left, and the
            // gradient runs from w down to w - h - progressWidth * progress.
            canvas.drawLine(getWidth() - left, left, getWidth() - left - progressWidth * progress, left, progressPaint);

        } else {
            progressPaint.setShader(new LinearGradient(0, 0,
                    weight + progressWidth * progress, 0,
                    selectedEndColor, selectedStartColor, Shader.TileMode.CLAMP));
            canvas.drawLine(left, left, left + progressWidth * progress, left, progressPaint);

        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    public void setIsSelected(boolean isSelected) {
        if (isSelected) {
            selectedEndColor = endColor;
            selectedStartColor = startColor;
        } else {
            // Both ends get the same grey, so the unselected bar is flat with no visible gradient.
            selectedEndColor = selectedStartColor = unselectedColor;
        }

        invalidate();
    }

    @Keep
    public void setProgress(@Size(max = 1, min = 0) float progress) {
        this.progress = MathUtils.clamp(progress, 0, 1);
        invalidate();
    }
}
