/*
 * Draws its image as a circle or a rounded rectangle, with an optional stroke border and an
 * optional VIP badge in the lower-right corner. Every image setter converts the new content to a
 * Bitmap in image and calls updateShader. updateShader builds a BitmapShader on imagePaint, sizes
 * the border and image shapes from the current view size, and scales the shader to fill the area
 * inside the border, so onDraw only paints precomputed shapes. updateShader can run from the
 * superclass constructor before this class's fields exist, so it is deferred through initialized
 * and pendingSetup and replayed at the end of each constructor.
 */
package com.fentedex.news.widget;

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

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import com.transsnet.news.more.ngblog.R;

import app.resource.id.Styleable;
import app.offline.select.AppUtils;

public class CircleImageView extends AppCompatImageView {

    /**
     * The only scale type set by the constructors; updateShader centers and crops the bitmap for
     * it.
     */
    public static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * Area inside the border; imageRadius is half its shorter side, and the crop scale is fitted
     * to it.
     */
    public final RectF innerRect = new RectF();
    public final RectF viewRect = new RectF();
    public final Matrix shaderMatrix = new Matrix();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();

    /**
     * Stays false while the superclass constructor runs, because it is only set at the end of this
     * class's constructors; an image given in XML attributes reaches updateShader in that window.
     */
    public boolean initialized;

    /**
     * Has no initializer, so a true value written during the superclass constructor is not reset
     * when this class's field initializers run afterwards.
     */
    public boolean pendingSetup;

    public int borderColor = Color.WHITE;
    public int borderWidth = 0;
    /**
     * 0 draws a circle; any other value draws a rounded rectangle with cornerRadius.
     */
    public int type;

    public RectF imageRect = new RectF();
    public RectF borderRect = new RectF();

    public int cornerRadius;
    public boolean isVip = false;
    public Bitmap vipBadge;
    /**
     * Built in onSizeChanged; it stays null until the view has been sized.
     */
    public RectF vipBadgeRect;

    public Bitmap image;
    public BitmapShader shader;

    public int bitmapWidth;
    public int bitmapHeight;

    public float imageRadius;
    public float borderRadius;

    public CircleImageView(Context context) {
        super(context);
        super.setScaleType(defaultScaleType);
        // From here updateShader can use the fields, and a call deferred during the superclass
        // constructor is run now.
        initialized = true;
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CircleImageView, defStyle, 0);
        // Styled attribute indexes 1, 0, 2 and 3 give border width, border color (white by
        // default), shape type and corner radius (2 dp in pixels by default).
        borderWidth = a.getDimensionPixelSize(1, 0);
        borderColor = a.getColor(0, Color.WHITE);
        type = a.getInt(2, 0);

        cornerRadius = a.getDimensionPixelSize(3, AppUtils.dpToPxInt(getContext(), 2));
        a.recycle();
        super.setScaleType(defaultScaleType);
        initialized = true;

        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    /**
     * Levels 1, 2 and 3 pick one of three badge drawables and any other level clears the badge;
     * with vip false the old badge is kept but isVip hides it.
     */
    public void setVip(boolean vip, int level) {
        this.isVip = vip;
        if (vip) {
            switch (level) {
                case 1:
                    vipBadge = drawableToBitmap(AppCompatResources.getDrawable(getContext(), R.drawable.ic_vip_yellow));
                    break;
                case 2:
                    vipBadge = drawableToBitmap(AppCompatResources.getDrawable(getContext(), R.drawable.ic_vip_blue));
                    break;
                case 3:
                    vipBadge = drawableToBitmap(AppCompatResources.getDrawable(getContext(), R.drawable.ic_vip_orange));
                    break;
                default:
                    vipBadge = null;
            }
        }
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each setter runs updateShader; with a null image it returns before touching the paints.
        setImageDrawable(null);
        setImageBitmap(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is painted without a drawable, not even the badge.
        if (getDrawable() == null) {
            return;
        }
        if (type == 0) {
            // Both circles share the view center; the border radius lies on the middle of the
            // stroke, so the stroke exactly covers the ring outside imageRadius.
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, imageRadius, imagePaint);
            if (borderWidth != 0) {
                canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, borderRadius, borderPaint);
            }
        } else {
            // Image and border use the same rectangle inset by half the stroke, so the image runs
            // under the inner half of the stroke.
            canvas.drawRoundRect(imageRect, cornerRadius, cornerRadius, imagePaint);
            if (borderWidth != 0) {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }

        }

        if (isVip && vipBadge != null) {
            // The badge bitmap is stretched to fill vipBadgeRect.
            canvas.drawBitmap(vipBadge, null, vipBadgeRect, imagePaint);
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Shapes and shader scale depend on getWidth and getHeight, so they are rebuilt for the
        // new size.
        updateShader();
        vipBadgeRect = new RectF();
        // Both axes are taken from the width; for w = 100 the badge spans 63 to 100 horizontally
        // and vertically.
        vipBadgeRect.top = w * 0.63f;
        vipBadgeRect.left = w * 0.63f;
        vipBadgeRect.right = w;
        vipBadgeRect.bottom = w;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // Only the color changes, so a repaint is enough without rebuilding the shader.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // Border width moves the radii, the inner area and the shader offset, so all are
        // recomputed.
        updateShader();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // onDraw reads cornerRadius directly, so only a repaint is needed.
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        image = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        image = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The superclass resolves the resource, so the result is read back with getDrawable.
        image = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // Same read-back as setImageResource, after the superclass loads the URI.
        image = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only CENTER_CROP and MATRIX have a branch in updateShader; any other type throws.
        if (scaleType != defaultScaleType && scaleType != ScaleType.MATRIX) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }

        super.setScaleType(scaleType);
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable yields its own bitmap without drawing.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                // A color fills the whole bitmap, so one pixel is enough; the shader's CLAMP mode
                // stretches it.
                bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {
                // A drawable without an intrinsic size reports -1, which makes createBitmap throw
                // IllegalArgumentException; that error and running out of memory both return null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            // Bounds match the bitmap so the drawable fills it.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    public final void updateShader() {
        // Still inside the superclass constructor: the constructor runs this again once the fields
        // are ready.
        if (!initialized) {
            pendingSetup = true;
            return;
        }

        if (image == null) {
            return;
        }


        // CLAMP extends the bitmap's edge pixels beyond its bounds.
        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);
        imagePaint.setFilterBitmap(true);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = image.getHeight();
        bitmapWidth = image.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());
        // Radius of the stroke's center line. Example: a 100 by 80 view with a 4 px border gives
        // min((80 - 4) / 2, (100 - 4) / 2) = 38.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);

        innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        // Continuing the example, innerRect is (4, 4, 96, 76), 92 by 72, so imageRadius = 36 and
        // the 4 px stroke centered at 38 covers 36 to 40.
        imageRadius = Math.min(innerRect.height() / 2.0f, innerRect.width() / 2.0f);

        // draw rect

        float strokeExtra = borderWidth / 2.0f;

        // Inset by half the stroke so the rounded-rectangle stroke stays inside the view bounds.
        imageRect.set(strokeExtra, strokeExtra, getWidth() - strokeExtra, getHeight() - strokeExtra);
        borderRect.set(strokeExtra, strokeExtra, getWidth() - strokeExtra, getHeight() - strokeExtra);

        // Reset to identity so an earlier scale and translation do not accumulate.
        shaderMatrix.set(null);

        if (getScaleType() == ScaleType.CENTER_CROP) {
            float scale;
            float dx = 0;
            float dy = 0;

            // Compares aspect ratios by cross-multiplying; true means the bitmap is relatively
            // wider, so its height is matched and its sides are cropped.
            if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
                scale = innerRect.height() / bitmapHeight;
                // Continuing with a 200 by 100 bitmap: 200 * 72 > 92 * 100, so scale = 0.72,
                // scaled width 144 and dx = (92 - 144) / 2 = -26.
                dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
            } else {
                scale = innerRect.width() / bitmapWidth;
                dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
            }

            shaderMatrix.setScale(scale, scale);
            // Offsets are cast to whole pixels and shifted past the border; for dx = -26 the cast
            // gives (int) -25.5 = -25, so x = -21 and y = 4.
            shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

            shader.setLocalMatrix(shaderMatrix);
        } else if (getScaleType() == ScaleType.MATRIX) {
            // Scales to the inner width only, with no centering or offset.
            float scale = innerRect.width() / bitmapWidth;

            shaderMatrix.setScale(scale, scale);
            shader.setLocalMatrix(shaderMatrix);
        }

        invalidate();
    }

    public void setmType(int type) {
        // No rebuild is needed, because updateShader prepares both the circle and the rectangle
        // shapes whatever the type.
        this.type = type;
        invalidate();
    }

}
