/*
 * Paints its image as a circle whose radius and opacity pulse, as a loading indicator.
 * onSizeChanged turns the drawable into a bitmap, centres it, and installs it as a shader on the
 * paint. onDraw then fills a circle with that shader, scaled by radiusScale, instead of drawing
 * the image the normal way. startSpin drives radiusScale and the view's alpha with a repeating
 * animator. stopSpin and detaching from the window cancel that animator, and the cancel listener
 * restores a full, opaque circle.
 */
package com.fentedex.news.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.transsnet.news.more.ngblog.R;

public class PullRefreshLoadingImage extends AppCompatImageView {
    public Paint paint;
    public RectF circleRect;
    /**
     * This is the fraction of the full radius drawn, from 0 to 1. It is 1 when no animation is
     * running.
     */
    public float radiusScale = 1.0f;

    public PullRefreshLoadingImage(Context context) {
        this(context, null);
    }

    public PullRefreshLoadingImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLoadingImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.ic_fill_4_copy_12);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Nullable
    public ValueAnimator animator;
    /**
     * The animator is built once and reused, and calling this while it is running does nothing.
     * Its value runs from 0 to 1100 after interpolation. Below 400 the radius grows with full
     * opacity; from 400 to 1100 the radius stays full and alpha fades from 1 to 0. For example, a
     * value of 200 gives radiusScale 0.5, and a value of 750 gives alpha (1100-750)/700 = 0.5.
     */
    public void startSpin() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 1100f);
            animator.setDuration(1100);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    float alpha;
                    if (progress < 400f) {
                        radiusScale = progress / 400f;
                        alpha = 1f;
                    } else {
                        radiusScale = 1f;
                        alpha = (1100f - progress) / 700f;
                    }
                    setAlpha(alpha);
                    invalidate();
                }
            });
            // Cancelling resets the radius and alpha, so a stopped indicator is drawn as a whole,
            // opaque circle.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    radiusScale = 1f;
                    setAlpha(1f);
                    invalidate();
                }
            });
        }
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * cancel runs before the listeners are removed, so the reset listener still fires. The
     * animator is then dropped, and the next startSpin builds a fresh one.
     */
    public void stopSpin() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
    }

    /**
     * This does the same cleanup as stopSpin, so the infinitely repeating animator stops once the
     * view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
    }

    /**
     * super.onDraw is not called, so the image appears only through the shader circle. circleRect
     * comes from onSizeChanged, so drawing needs a size to have been set. For example, a 48 px
     * bitmap at scale 0.5 draws a circle of radius 12 px.
     */
    @Override
    public void onDraw(Canvas canvas) {
        float radius = circleRect.width() * 0.5f * radiusScale;
        canvas.drawCircle(circleRect.centerX(), circleRect.centerY(), radius, paint);
    }

    /**
     * The drawable set in the constructor is used. A BitmapDrawable's own bitmap is taken
     * directly. Any other drawable is rendered into a new ARGB_4444 bitmap of its intrinsic size,
     * or into a 1x1 bitmap when it has no positive intrinsic size.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable drawable = getDrawable();

        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable && ((BitmapDrawable)drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        } else {
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);
            } else {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        int width = getWidth();
        int height = getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // This centres the bitmap. A 100 px wide view and a 48 px bitmap give left = 26. The value
        // goes negative if the bitmap is larger than the view.
        int left = (width - bitmapWidth) / 2;
        int top = (height - bitmapHeight) / 2;
        circleRect = new RectF(left, top, left + bitmapWidth, top + bitmapHeight);
        //Bitmap着色
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shader coordinates start at the origin. Translating them by circleRect's corner puts the
        // bitmap's pixels under the circle, and CLAMP repeats edge pixels outside the bitmap.
        Matrix matrix = new Matrix();
        matrix.setTranslate(circleRect.left, circleRect.top);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }
}
