/*
 * Draws a looping hint: a bitmap that rises from the bottom edge to halfway up, then translucent
 * circles that pulse at its top-left corner. onSizeChanged records the size, builds the rectangle,
 * loads the bitmap and starts the first cycle. Each cycle plays the rise and then the pulse, and
 * it restarts itself until the view is detached. The animators only write scale and animationPaS
 * and then invalidate; onDraw turns those values into positions and radii.
 */
package com.fentedex.news.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.transsnet.news.more.ngblog.R;

public class DoubleClickTipView extends View {

    //用于标记当前View是否已脱离窗口,防止脱离后还在循环播放动画
    public boolean detached;
    public Bitmap bitmap;
    public float scale;
    //缩放动画的包装
    public AnimatorSet animatorSet;
    //存储ICON(半透明)的坐标
    public RectF rectF;
    public int mWidth;
    public int mHeight;
    public float animationPaS = 0f;
    //绘制ICON
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //绘制ICON的动画范围
    public Paint paintS = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int innerColor = Color.parseColor("#33ffffff");
    public int outerColor = Color.parseColor("#88ffffff");
    //ICON的缩放半径
    public int mRadius = 80;

    public DoubleClickTipView(Context context) {
        super(context);
    }

    public DoubleClickTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleClickTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public final void startAnimation() {
        // Scale goes from 1 to 0.5 over one second: with a height of 446, the top moves from 300
        // to 150.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 0.5f);
        scaleAnimator.setDuration(1000);
        scaleAnimator.addUpdateListener(valueAnimator -> {
            //给rectF重新赋值,重新绘制位置即实现动画
            scale = (float) valueAnimator.getAnimatedValue();
            invalidate();
        });

        // The factor goes 0.7, 1, 0.7, 1 within one second, so the inner circle pulses twice
        // between the outer ring's size and the full mRadius.
        ValueAnimator animator = ValueAnimator.ofFloat(0.7f, 1, 0.7f, 1);
        animator.setDuration(1000);
        animator.addUpdateListener(valueAnimator -> {
            animationPaS = (float) valueAnimator.getAnimatedValue();
            invalidate();
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Resetting to 0 hides the circles during the next cycle's rise.
                animationPaS = 0f;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(scaleAnimator, animator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!detached) {
                    startAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is set before cancel, because cancelling still reports onAnimationEnd to the
        // set's listener, and detached keeps that call from starting a new cycle.
        detached = true;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
        animatorSet = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the vertical bounds move, with a fixed height of 146. A null source rectangle
        // scales the whole bitmap into rectF.
        rectF.top = (mHeight - 146) * scale;
        rectF.bottom = rectF.top + 146;
        canvas.drawBitmap(bitmap, null, rectF, paint);
        //绘制一个半径动态变化的半透明圆
        if (animationPaS > 0) {
            paintS.setColor(outerColor);
            canvas.drawCircle(mWidth / 2, (mHeight - 146) * scale,
                    mRadius * 0.7f, paintS);
            paintS.setColor(innerColor);
            canvas.drawCircle(mWidth / 2, (mHeight - 146) * scale,
                    mRadius * animationPaS, paintS);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The rectangle starts at the horizontal center and is 184 wide; its top and bottom are
        // set in each onDraw.
        rectF = new RectF(mWidth / 2, 0, mWidth / 2 + 184, 0);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.path);
        }
        paintS.setStrokeWidth(30);
        paintS.setColor(Color.WHITE);
        // Only the first size change starts the loop; later ones only update the size, rectangle
        // and paint.
        if (animatorSet == null) {
            startAnimation();
        }
    }
}
