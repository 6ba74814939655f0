/*
 * Draws a looping hint in which a bitmap slides from the bottom of the view to the top above a
 * vertical gradient line, while the whole view fades. onSizeChanged stores the size, builds the
 * bitmap rectangle and the line paint, and starts one shared animator. Each animation frame stores
 * its value in animatedFraction and invalidates, and onDraw places everything from that value.
 * onDraw needs rect and bitmap, so it depends on a size change having run first.
 */
package com.fentedex.news.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.transsnet.news.more.ngblog.R;

public class TipView extends View {

    public int width;
    public int height;
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap bitmap;

    public RectF rect;

    public ValueAnimator animator;

    /**
     * Goes from 1 to 0 in each cycle: 1 puts the bitmap at the bottom and 0 at the top.
     */
    public float animatedFraction;

    public TipView(Context context) {
        super(context);
    }

    public TipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // the animator only exists once a size has been set
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // the animator only exists once a size has been set
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 146 is the bitmap's drawn height, so lineLen is how far its top can travel. Example:
        // height 546 gives lineLen 400; at fraction 0.5 the bitmap spans y 200 to 346 and the line
        // runs from y 400 up to y 200.
        int lineLen = height - 146;
        float top = lineLen * animatedFraction;
        rect.top = top;
        rect.bottom = top + 146;
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);

        canvas.drawLine(width / 2, lineLen, width / 2, lineLen * animatedFraction, linePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        final int lWidth = 184;
        rect = new RectF(width / 2, 0, width / 2 + lWidth, 0);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.path);

        linePaint.setStrokeWidth(30);
        int startColor = Color.parseColor("#00ffffff");
        int endColor = Color.parseColor("#ffffff");
        linePaint.setColor(Color.WHITE);
        // Fades from transparent white at y = height - 100 to opaque white at y 0, clamped beyond
        // those points.
        LinearGradient shader = new LinearGradient(0,
                height - 100, 0,
                0, startColor, endColor, Shader.TileMode.CLAMP);
        linePaint.setShader(shader);


        // Built only once; later size changes reuse it and only start it again.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(1500);
            animator.addUpdateListener(animation -> {
                animatedFraction = (float) animation.getAnimatedValue();
                setAlpha(animatedFraction);
                invalidate();
            });
        }
        animator.start();
    }

}
