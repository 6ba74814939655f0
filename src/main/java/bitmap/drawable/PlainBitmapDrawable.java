/*
 * Wraps one Bitmap as a Drawable that paints it unscaled at the canvas origin, ignoring bounds;
 * the size is read once at construction, and one Paint carries dithering, filtering, alpha and
 * color filter into every draw.
 */
package bitmap.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class PlainBitmapDrawable extends Drawable {
	public Bitmap bitmap;
	public int width;
	public int height;
	public Paint paint;

	/**
	 * A null bitmap gives a 0 by 0 size; reassigning the bitmap field later does not update width
	 * or height.
	 */
	public PlainBitmapDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (this.bitmap != null) {
			this.width = this.bitmap.getWidth();
			this.height = this.bitmap.getHeight();
		} else {
			this.width = 0;
			this.height = 0;
		}
		this.paint = new Paint();
		this.paint.setDither(true);
		this.paint.setFilterBitmap(true);
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawing a recycled bitmap makes the canvas throw, so draw does nothing then.
		if ((this.bitmap == null) || (this.bitmap.isRecycled()))
			return;
		canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
	}

	@Override
	public int getIntrinsicHeight() {
		return this.height;
	}

	@Override
	public int getIntrinsicWidth() {
		return this.width;
	}

	/**
	 * Minimum size is the same as intrinsic size.
	 */
	@Override
	public int getMinimumHeight() {
		return this.height;
	}

	@Override
	public int getMinimumWidth() {
		return this.width;
	}

	@Override
	public int getOpacity() {
		// Reported as translucent whatever the bitmap's pixels or alpha.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		this.paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		this.paint.setColorFilter(colorFilter);
	}
}
