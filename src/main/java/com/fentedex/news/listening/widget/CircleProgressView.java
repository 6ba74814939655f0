/*
 * Draws a circular progress ring: a thin light-grey full circle as the track, then a gradient arc
 * whose sweep follows a 0–100 progress value, starting at the top and running clockwise. The
 * stroke width is read once in the constructor, while onSizeChanged builds the arc bounds and the
 * gradient shader; onDraw needs both, and arcRect is only created there. setProgress clamps the
 * value and requests a redraw from any thread.
 */
package com.fentedex.news.listening.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.transsnet.news.more.ngblog.R;

import app.resource.id.Styleable;
import app.identity.NewsUtils;

public class CircleProgressView extends View {
    public int viewWidth;
    public int viewHeight;

    public float strokeWidth;
    public Paint progressPaint;
    public Paint trackPaint;
    public float progress = 0;

    public RectF arcRect;


    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取自定义属性
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, Styleable.CircleProgressView, defStyleAttr, 0);
        // Falls back to 10dp in pixels when the styled attribute at index 0 is unset; for example,
        // density 3 gives a 30px stroke.
        strokeWidth = a.getDimension(0, 10 * getContext().getResources().getDisplayMetrics().density);
        a.recycle();

        // 设置画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(NewsUtils.dpToPx(getContext(), 1));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#eeeeee"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track uses the arc's radius, so it sits under the middle of the progress stroke.
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, arcRect.width() / 2, trackPaint);
        // 从上方开始绘制
        canvas.rotate(-90, viewWidth / 2f, viewHeight / 2f);
        // The sweep angle is progress/100 of a full turn, so 25 gives 90 degrees, drawn from
        // twelve o'clock after the rotation above.
        canvas.drawArc(arcRect, 0, (progress / 100) * 360, false, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // 根据控件的大小和画笔粗细来计算扇形的边界
        arcRect = new RectF(0, 0, viewWidth, viewHeight);
        // Insetting by half the stroke keeps the thick stroke inside the view; a 200px view with a
        // 30px stroke gives bounds 15..185 and radius 85.
        arcRect.inset(strokeWidth / 2, strokeWidth / 2);

        // 用渐变色，头和尾颜色相同
        int[] colors = new int[] {
                getContext().getResources().getColor(R.color.audio_player_progress_begin_color),
                getContext().getResources().getColor(R.color.audio_player_progress_end_color),
                getContext().getResources().getColor(R.color.audio_player_progress_begin_color),
        };
        // The colour moves from begin to end over 98% of the turn and back to begin in the last
        // 2%, so a full ring's end meets its start in the same colour.
        float[] positions = new float[] {
                0, 0.98f, 1
        };
        SweepGradient sweepGradient = new SweepGradient(arcRect.centerX(), arcRect.centerY(), colors, positions);
        progressPaint.setShader(sweepGradient);
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress should not be less than 0");
        }
        // Values above 100 are capped. Storing into the float field keeps the division in onDraw
        // from being integer division.
        this.progress = progress > 100 ? 100 : progress;
        // invalidate is only used on the main thread; other threads use postInvalidate to schedule
        // the redraw.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
