/*
 * Draws a circular progress indicator: a thin grey full-circle track, a red arc that starts at
 * twelve o'clock and sweeps clockwise in proportion to progress, and a small filled red square in
 * the middle. onSizeChanged records the size and builds origin-centred rectangles, and onDraw
 * moves the canvas origin to the view centre before drawing them. setProgress takes a fraction, so
 * 0 to 1 maps to 0 to 360 degrees, and requests a redraw.
 */
package com.fentedex.news.offline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.offline.select.AppUtils;

public class ProgressView extends View {
    public Paint progressPaint = new Paint();
    public Paint trackPaint = new Paint();
    public Paint centerPaint = new Paint();
    public float progress;
    public RectF progressRect;
    public RectF backgroundRect;
    public int viewWidth;
    public int viewHeight;

    /**
     * Square centred on the origin, 3 dp from the centre to each side, built once in the
     * constructor.
     */
    public final RectF centerRect;

    public ProgressView(@NonNull Context context) {
        this(context, null);
    }

    public ProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.parseColor("#ff3a4f"));
        progressPaint.setAntiAlias(true);
        // Raw pixels, not dp, so the ring gets relatively thinner on denser screens.
        progressPaint.setStrokeWidth(3);

        trackPaint.setColor(Color.parseColor("#9ca0ab"));
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(1);
        trackPaint.setStyle(Paint.Style.STROKE);

        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.parseColor("#ff3a4f"));
        centerPaint.setAntiAlias(true);

        int centerWidth = AppUtils.dpToPxInt(getContext(), 3);

        centerRect = new RectF(-centerWidth, -centerWidth, centerWidth, centerWidth);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the view centre so the origin-centred rectangles land in the middle.
        canvas.translate(viewWidth / 2, viewHeight / 2);
        canvas.drawRect(centerRect, centerPaint);
        // A -360 sweep draws the full circle as the track.
        canvas.drawArc(backgroundRect, 0, -360, false, trackPaint);
        // Starts at -90 degrees, the top. Example: progress 0.25 sweeps 90 degrees to three
        // o'clock.
        canvas.drawArc(progressRect, -90, 360 * progress, false, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Radius is half the width minus one pixel. Example: w = 100 gives r = 49 and a box from
        // -49 to 49. Only the width is used, so the circle fills a square view.
        int r = (w / 2 - 1);
        progressRect = new RectF(-r, -r, r, r);
        backgroundRect = new RectF(-r, -r, r, r);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Schedules onDraw with the new value.
        invalidate();
    }
}
