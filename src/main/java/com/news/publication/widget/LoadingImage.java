/*
 * Plays a repeating loading animation on a fixed logo image, driven entirely from onDraw, which
 * invalidates on every frame. In the first 400 ms the logo is covered by shaderColor, and a
 * transparent circle grows from the centre to half the width to reveal it. Over the next 700 ms
 * the view's alpha fades from 1 to 0, after which startTime is reset and the cycle restarts.
 */
package com.news.publication.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.transsnet.news.more.ngblog.R;

public class LoadingImage extends androidx.appcompat.widget.AppCompatImageView {

  public Paint circlePaint;
  /**
   * Start of the current cycle in wall-clock milliseconds; because it begins at 0, the first draw
   * falls past 1100 ms, so that frame only resets the clock while the view is still at alpha 0.
   */
  public long startTime;
  public int shaderColor = Color.WHITE;

  public LoadingImage(Context context) {
    this(context, null, 0);
  }

  public LoadingImage(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadingImage(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    circlePaint = new Paint();
    circlePaint.setColor(Color.BLACK);
    // CLEAR erases whatever the circle covers inside the saved layer, punching a hole in the
    // colour fill.
    circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    circlePaint.setAntiAlias(true);
    circlePaint.setStyle(Paint.Style.FILL);
    setAlpha(0f);
    setImageResource(R.drawable.loading_logo);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    long duration = System.currentTimeMillis() - startTime;
    if (duration <= 400) {
      setAlpha(1f);
      // Drawing into a separate layer confines the CLEAR to the colour fill, so the logo beneath
      // shows through the hole. Example: at 200 ms the hole's radius is a quarter of the width.
      int i = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
      canvas.drawColor(shaderColor);
      canvas.drawCircle(0.5f * getWidth(), 0.5f * getHeight(), 0.5f * getWidth() * (duration * 1f / 400),
          circlePaint);
      canvas.restoreToCount(i);
      invalidate();
    } else if (duration <= 400 + 700) {
      // Example: at 750 ms alpha is 1 - 350/700 = 0.5.
      setAlpha(1f - ((duration - 400) * 1f) / 700);
      invalidate();
    } else {
      startTime = System.currentTimeMillis();
      invalidate();
    }
  }

  public void setmShaderColor(int shaderColor) {
    this.shaderColor = shaderColor;
    invalidate();
  }
}
