/*
 * A logo image that animates itself while it is on screen. Each draw checks how long ago startTime
 * was set. In the first phase it reveals the logo through a growing hole in a shader-colored
 * layer, and in the second it fades the whole view out. Every draw in these phases invalidates to
 * request the next frame. After 1100 ms the animation restarts, so the cycle loops for as long as
 * the view keeps being drawn.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.transsnet.news.more.ngblog.R;

import app.resource.id.Styleable;

public class LoadingImage extends AppCompatImageView {
    public Paint mPaint;
    public long startTime;
    public int shaderColor;

    public LoadingImage(Context context) {
        this(context, null);
    }

    public LoadingImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.LoadingImage);
        shaderColor = array.getColor(0, Color.WHITE);
        array.recycle();
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        // CLEAR erases whatever lies under the shape, so drawing the circle punches a hole instead
        // of painting one.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Starting fully transparent hides the logo until the first onDraw sets alpha to 1.
        setAlpha(0f);
        setImageResource(R.drawable.loading_logo);
    }

    public void restartAnimation() {
        startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears a growing circle out of the shader color for 400 ms, then fades out over 700 ms
        long duration = System.currentTimeMillis() - startTime;
        if (duration <= 400) {
            setAlpha(1f);
            // The separate layer confines the erasing to the shader color, so the logo drawn by
            // super.onDraw shows through the hole. At 200 ms the radius is half of width/2, and it
            // reaches width/2 at 400 ms.
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(shaderColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f * (duration * 1f / 400), mPaint);
            canvas.restoreToCount(count);
            invalidate();
        } else if (duration <= 1100) {
            // At 750 ms, alpha is 1 - 350/700 = 0.5.
            setAlpha(1f - (duration - 400) * 1f / 700);
            invalidate();
        } else {
            restartAnimation();
        }
    }

    public void setmShaderColor(int shaderColor) {
        this.shaderColor = shaderColor;
        invalidate();
    }
}
