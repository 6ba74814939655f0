/*
 * Draws its image clipped to a circle, or to a rounded rectangle when the circle type attribute is
 * non-zero, with an optional stroked border. Every image setter converts the incoming image to a
 * Bitmap and calls updateShader. That method wraps the bitmap in a BitmapShader whose matrix
 * scales and centres it like CENTER_CROP inside the border, and it recomputes the radii and
 * rectangles that onDraw paints with. Size and border-width changes also rebuild the shader, while
 * a border colour change only recolours the paint.
 */
package com.news.publication.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.identity.NewsUtils;
import com.transsnet.news.more.ngblog.R;

public class CircleImage extends AppCompatImageView {

  public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
  public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
  private static final int DEFAULT_BORDER_WIDTH = 0;
  private static final int DEFAULT_BORDER_COLOR = Color.WHITE;
  /**
   * Width and height of the bitmap made for a ColorDrawable, which has no intrinsic size; one
   * pixel is enough because the clamping shader spreads it across the whole shape.
   */
  private static final int COLOR_DRAWABLE_DIMENSION = 1;
  // shape 圆形
  private static final int SHAPE_CIRCLE = 0;
  public final RectF viewRect = new RectF();
  // viewport of drawable
  public final RectF innerRect = new RectF();
  public final Matrix shaderMatrix = new Matrix();
  public final Paint bitmapPaint = new Paint();
  public final Paint borderPaint = new Paint();

  public int borderColor = DEFAULT_BORDER_COLOR;
  public int borderWidth = DEFAULT_BORDER_WIDTH;

  public Bitmap bitmap;
  public BitmapShader shader;
  public int bitmapWidth;
  public int bitmapHeight;

  public float outerRadius;
  public float innerRadius;

  /**
   * ready and pendingUpdate have no initialisers, so values set while the superclass constructor
   * calls the overridden image setters survive. Until a constructor sets ready, updateShader only
   * records pendingUpdate and touches no field whose initialiser has not run yet.
   */
  public boolean ready;
  public boolean pendingUpdate;

  public int circleType;
  public RectF roundRect = new RectF();
  public RectF roundBorderRect = new RectF();
  /**
   * Corner radius in pixels for the rounded-rectangle shape; it defaults to 2 dp when the
   * attribute is absent.
   */
  public int cornerRadius;

  public CircleImage(Context context) {
    super(context);
    // Calls the superclass setter directly because this class's override never forwards to
    // ImageView; the override only rejects other types.
    super.setScaleType(DEFAULT_SCALE_TYPE);

    ready = true;
    if (pendingUpdate) {
      updateShader();
      pendingUpdate = false;
    }
  }

  public CircleImage(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleImage(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImage, defStyle, 0);
    this.borderWidth = typedArray
        .getDimensionPixelSize(R.styleable.CircleImage_post_border_width, DEFAULT_BORDER_WIDTH);
    this.borderColor = typedArray
        .getColor(R.styleable.CircleImage_post_border_color, DEFAULT_BORDER_COLOR);
    this.circleType = typedArray.getInt(R.styleable.CircleImage_post_circle_type, SHAPE_CIRCLE);
    cornerRadius = NewsUtils.dpToPx(getContext(), 2);
    // 圆角矩形的圆角属性
    cornerRadius = typedArray
        .getDimensionPixelSize(R.styleable.CircleImage_post_img_corner_radius, cornerRadius);
    typedArray.recycle();
    super.setScaleType(DEFAULT_SCALE_TYPE);

    ready = true;
    if (pendingUpdate) {
      updateShader();
      pendingUpdate = false;
    }
  }

  /**
   * Returns a BitmapDrawable's own bitmap, a 1×1 bitmap for a ColorDrawable, or any other drawable
   * rendered at its intrinsic size. It returns null for a null drawable, when memory runs out, or
   * when the intrinsic size is not positive, since createBitmap rejects such sizes with
   * IllegalArgumentException.
   */
  public final Bitmap toBitmap(Drawable drawable) {
    if (drawable == null) {
      return null;
    } else if (drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }

    try {
      Bitmap bitmap;

      if (drawable instanceof ColorDrawable) {
        bitmap = Bitmap.createBitmap(COLOR_DRAWABLE_DIMENSION, COLOR_DRAWABLE_DIMENSION, BITMAP_CONFIG);
      } else {
        bitmap = Bitmap
            .createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
      }

      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    } catch (OutOfMemoryError | IllegalArgumentException e) {
      return null;
    }
  }

  public int getBorderColor() {
    return borderColor;
  }

  public int getBorderWidth() {
    return borderWidth;
  }

  @Override
  public ScaleType getScaleType() {
    return DEFAULT_SCALE_TYPE;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Clearing the drawable also sets bitmap to null through the overrides, so updateShader stops
    // early and onDraw returns until a new image is set.
    setImageDrawable(null);
    setImageBitmap(null);
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (getDrawable() == null) {
      return;
    }
    // 圆形
    if (circleType == SHAPE_CIRCLE) {
      // Integer division centres the circle on whole pixels; for example, a 101 px wide view
      // centres at 50.
      canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, bitmapPaint);
      if (borderWidth != 0) {
        // The stroke is centred on outerRadius. For a 100 px view with a 4 px border, outerRadius
        // is 48, so the stroke spans 46 to 50: its outer edge meets the view edge and its inner
        // edge meets the 46 px image circle.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, borderPaint);
      }
    } else {
      // 圆角矩形
      canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, bitmapPaint);
      if (borderWidth != 0) {
        canvas.drawRoundRect(roundBorderRect, cornerRadius, cornerRadius, borderPaint);
      }
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateShader();
  }

  public void setBorderColor(int borderColor) {
    if (borderColor == this.borderColor) {
      return;
    }

    this.borderColor = borderColor;
    // Only the paint colour changes, so the shader and geometry need no rebuild.
    borderPaint.setColor(this.borderColor);
    invalidate();
  }

  public void setBorderWidth(int borderWidth) {
    if (borderWidth == this.borderWidth) {
      return;
    }

    this.borderWidth = borderWidth;
    // Border width changes every inset and radius, so the whole shader is rebuilt.
    updateShader();
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    bitmap = bm;
    updateShader();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    bitmap = toBitmap(drawable);
    updateShader();
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    bitmap = toBitmap(getDrawable());
    updateShader();
  }

  @Override
  public void setImageURI(Uri uri) {
    super.setImageURI(uri);
    bitmap = toBitmap(getDrawable());
    updateShader();
  }

  @Override
  public void setScaleType(ScaleType scaleType) {
    if (scaleType != DEFAULT_SCALE_TYPE) {
      // Rejects every other scale type; CENTER_CROP is accepted but never passed on, because the
      // constructors set it directly.
      throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
  }

  public final void updateShader() {
    if (!ready) {
      pendingUpdate = true;
      return;
    }

    if (bitmap == null) {
      return;
    }

    // CLAMP repeats the bitmap's edge pixels outside its bounds.
    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    bitmapPaint.setAntiAlias(true);
    bitmapPaint.setShader(shader);

    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(borderColor);
    borderPaint.setStrokeWidth(borderWidth);

    bitmapHeight = bitmap.getHeight();
    bitmapWidth = bitmap.getWidth();

    viewRect.set(0, 0, getWidth(), getHeight());

    outerRadius = Math.min((viewRect.height() - borderWidth) * 0.5f,
        (viewRect.width() - borderWidth) * 0.5f);

    innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth,
        viewRect.height() - borderWidth);
    // innerRect is inset by the full border width, so a 100×100 view with a 4 px border gives a
    // 92×92 rectangle and an innerRadius of 46.
    innerRadius = Math.min((innerRect.height()) * 0.5f, (innerRect.width()) * 0.5f);

    // Both rounded rectangles are inset by half the border width (integer division), so a centred
    // stroke of width borderWidth ends at the view edge.
    roundRect.set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2,
        getHeight() - borderWidth / 2);
    roundBorderRect
        .set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);

    shaderMatrix.set(null);

    float dx = 0, dy = 0;
    float scale;

    // Compares aspect ratios without division. A bitmap wider than the box is scaled to the box
    // height and centred horizontally; otherwise it is scaled to the box width and centred
    // vertically. Example: a 200×100 bitmap in a 92×92 box gives scale 0.92 and dx -46.
    if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
      scale = innerRect.height() / bitmapHeight;
      dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
    } else {
      scale = innerRect.width() / bitmapWidth;
      dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
    }

    shaderMatrix.setScale(scale, scale);
    // Adding 0.5 and casting rounds the offset to a whole pixel, and the cast truncates toward
    // zero, so -46 + 0.5 becomes -45. Adding borderWidth then shifts the image into innerRect,
    // which gives the 200×100 example an x offset of -41.
    shaderMatrix
        .postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
    shader.setLocalMatrix(shaderMatrix);

    invalidate();
  }
}
