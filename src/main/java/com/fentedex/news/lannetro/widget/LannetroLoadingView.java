/*
 * Draws a sliding loading bar. While loading is on, a repeating ValueAnimator moves progress from
 * 0 to 100 and back, and each update triggers a redraw. onDraw stretches the lannetro_loading
 * bitmap over a barWidth-wide rectangle whose left edge follows progress across the view.
 * setLoading switches the effect on or off and builds the animator on first use; detaching from
 * the window cancels it and drops it.
 */
package com.fentedex.news.lannetro.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.transsnet.news.more.ngblog.R;

public class LannetroLoadingView extends View implements ValueAnimator.AnimatorUpdateListener {

    public Paint paint;
    public Bitmap bitmap;
    /**
     * Bar width in pixels; startOffset is derived from it once in the constructor, so changing it
     * later changes the drawn width but not the starting offset.
     */
    public int barWidth = 540;
    public int startOffset;
    public float progress;
    public RectF rect;
    public ValueAnimator animator;
    public boolean loading;

    public LannetroLoadingView(Context context) {
        this(context, null);
    }

    public LannetroLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LannetroLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        rect = new RectF();
        // Starting half a bar to the left centres the bar on the view's left edge at progress 0.
        startOffset = -barWidth / 2;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lannetro_loading);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Cleared on detach so a later setLoading(true) builds a fresh animator; reattaching
            // alone does not resume the animation.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn unless loading is set, whatever the animator is doing.
        if (loading) {
            // With width 1080 and barWidth 540, progress 0 gives -270 to 270, progress 50 gives
            // 270 to 810, and progress 100 gives 810 to 1350, so the bar's centre travels from
            // edge to edge.
            float left = startOffset + progress * getWidth() / 100f;
            rect.left = left;
            rect.top = 0;
            rect.bottom = getHeight();
            rect.right = rect.left + barWidth;
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;

        if (loading) {
            if (animator == null) {
                // Built once: 0 to 100 in one second, then back again without end, easing at both
                // ends.
                animator = ValueAnimator.ofFloat(0, 100);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(1000);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(this);
            }

            // A repeated setLoading(true) leaves a running animation alone instead of restarting
            // it.
            if (!animator.isRunning()) {
                animator.start();
            }
        } else if (animator != null){
            animator.end();
        }
    }
}
