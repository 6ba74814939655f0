/*
 * A custom View that draws a horizontal bar split between a home colour and an away colour.
 * onSizeChanged records the view size, and setHomeProgress stores a percentage (mirrored in RTL)
 * and invalidates. onDraw first paints round end caps using two tiny round-capped lines. It then
 * paints butt-capped segments on either side of the split point. Until setHomeProgress is called,
 * homeProgress stays -1 and nothing is drawn.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.offline.select.AppUtils;

import com.transsnet.news.more.ngblog.R;

public class VoteBarView extends View {

    public Paint roundPaint;
    public Paint buttPaint;
    /**
     * Zero until onSizeChanged runs; onDraw uses them as the whole drawing area.
     */
    public int width, height;

    /**
     * -1 is the "no data" marker checked at the top of onDraw.
     */
    public int homeProgress = -1;
    public int homeColor;
    public int awayColor;

    public VoteBarView(Context context) {
        super(context);

        homeColor = getResources().getColor(R.color.lightish_red);
        awayColor = getResources().getColor(R.color.tea);

        roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        roundPaint.setStrokeCap(Paint.Cap.ROUND);

        buttPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttPaint.setStrokeCap(Paint.Cap.BUTT);

    }

    public VoteBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        homeColor = getResources().getColor(R.color.lightish_red);
        awayColor = getResources().getColor(R.color.tea);

        roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        roundPaint.setStrokeCap(Paint.Cap.ROUND);

        buttPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttPaint.setStrokeCap(Paint.Cap.BUTT);

    }

    /**
     * All three constructors repeat the same colour and paint setup, so a change must be made in
     * each one.
     */
    public VoteBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        homeColor = getResources().getColor(R.color.lightish_red);
        awayColor = getResources().getColor(R.color.tea);
        roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        roundPaint.setStrokeCap(Paint.Cap.ROUND);

        buttPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (homeProgress <= -1) {
            return;
        }

        // 用这个圆角风格给定的颜色绘制从(thkns / 2,thkns / 2)到(getWidth() - thkns / 2,thkn / 2)的线段。
        // 如果线的末端小于画笔的宽度，则通过偏移线段的端点来调整线段，使它看起来像正在绘制的端点。

        roundPaint.setColor(homeColor);
        roundPaint.setStrokeWidth(height);
        // A one-pixel line with a round cap and stroke equal to the height draws a semicircle of
        // radius height/2 at each end. The right cap at 426 does the same in the away colour.
        canvas.drawLine(height >> 1, height >> 1, (height >> 1) + 1, height >> 1, roundPaint);
        roundPaint.setColor(awayColor);
        canvas.drawLine(width - (height >> 1) - 1, height >> 1, width - (height >> 1), height >> 1, roundPaint);
        buttPaint.setColor(homeColor);
        buttPaint.setStrokeWidth(height);
        // The split x is (width - 2r) * homeProgress / 100 + r, where r = height >> 1. For width
        // 200, height 20 and progress 30: r = 10, so the split is 180 * 0.3 + 10 = 64. Home then
        // covers 10–64 and away covers 64–190, with caps reaching 0 and 200.
        canvas.drawLine(0 + (height >> 1), height >> 1, (width - 0 - (height >> 1) - (height >> 1)) * (homeProgress / 100f) + 0 + (height >> 1), height >> 1, buttPaint);
        buttPaint.setColor(awayColor);
        // At progress 0 the home segment has zero length and only the left cap shows the home
        // colour; at 100 the same holds for the away side.
        canvas.drawLine((width - 0 - (height >> 1) - (height >> 1)) * (homeProgress / 100f) + 0 + (height >> 1), height >> 1, width - 0 - (height >> 1), height >> 1, buttPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public void setHomeProgress(int homeProgress) {
        if (AppUtils.isRtlLayout(getContext())){
            // In RTL the stored value is mirrored before drawing: 30 becomes 70, so the home
            // colour fills 70% from the left.
            this.homeProgress = 100-homeProgress;
        }else {
            this.homeProgress = homeProgress;
        }
        invalidate();
    }
}
