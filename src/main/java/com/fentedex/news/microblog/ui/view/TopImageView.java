/*
 * Draws its image through a BitmapShader clipped to a circle (type 0) or a rounded rectangle (any
 * other type), with an optional stroked border of borderWidth. Every image setter converts the new
 * content to a bitmap and calls updateShader, which rebuilds the shader, paints, clip geometry and
 * scaling matrix; size and border-width changes rebuild them too. onDraw only reads those
 * precomputed fields, so changes of type, corner radius or border color need just a redraw.
 */
package com.fentedex.news.microblog.ui.view;

import android.content.Context;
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

import androidx.appcompat.widget.AppCompatImageView;

import app.offline.select.AppUtils;
import app.support.StringConcat;

public class TopImageView extends AppCompatImageView {

    public static final Bitmap.Config BITMAP_CONFIG =
            Bitmap.Config.ARGB_8888;

    /**
     * Clip rectangle for the rounded shape, inset by half the border width so a stroke centred on
     * roundRectBorder stays inside the view: a 4px border is inset 2px and its stroke spans 0 to
     * 4px.
     */
    public RectF roundRect = new RectF();

    public RectF roundRectBorder = new RectF();
    public final RectF outerRect = new RectF();
    public final RectF innerRect = new RectF();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Matrix shaderMatrix = new Matrix();
    public Bitmap bitmap;
    public BitmapShader shader;
    public int bitmapWidth;
    public int bitmapHeight;

    /**
     * Radii for circle mode: the image circle fits innerRect, inset by the full border width,
     * while the border circle fits the view minus half a border on each side.
     */
    public float outerRadius;
    public float innerRadius;

    public int borderColor = Color.WHITE;
    public int borderWidth = 0;

    public int type = 1; // 0 circle,  1(default) round
    public int cornerRadius = AppUtils.dpToPxInt(getContext(), 6);
    /**
     * ready stays false until the constructor body runs; updateShader calls made before that, from
     * the superclass constructor, only set pendingSetup so the constructor can replay them.
     */
    public boolean ready;
    public boolean pendingSetup;

    public TopImageView(Context context) {
        super(context, null, 0);
        ready = true;

        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    /**
     * A BitmapDrawable's own bitmap is returned. Other drawables are rendered at their intrinsic
     * size, and a ColorDrawable or a drawable without intrinsic size into a single pixel. Running
     * out of memory gives null, which leaves the current shader in place.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        // An equal color returns without a redraw; only the paint color changes, because the
        // shader need not be rebuilt.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        // Border width changes the insets and radii, so the full geometry is recomputed.
        this.borderWidth = borderWidth;
        updateShader();
    }

    public void setmType(int type) {
        this.type = type;
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing both image slots drops the bitmap reference on detach; updateShader then
        // returns early and onDraw draws nothing until a new image is set.
        setImageDrawable(null);
        setImageBitmap(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // No drawable means nothing is drawn, even though an old shader may remain on imagePaint.
        if (getDrawable() == null) {
            return;
        }

        if (type == 0) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            canvas.drawCircle(cx, cy, innerRadius, imagePaint);

            if (borderWidth != 0) {
                canvas.drawCircle(cx, cy, outerRadius, borderPaint);
            }
        } else {
            canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, imagePaint);

            if (borderWidth != 0) {
                canvas.drawRoundRect(roundRectBorder, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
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

    public final void updateShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        // A null bitmap, from a failed conversion or a cleared image, leaves the previous shader,
        // geometry and matrix as they were.
        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        outerRect.set(0, 0, getWidth(), getHeight());
        outerRadius = Math.min((outerRect.height() - borderWidth) / 2, (outerRect.width() - borderWidth) / 2);
        innerRect.set(borderWidth, borderWidth, outerRect.width() - borderWidth, outerRect.height() - borderWidth);
        innerRadius = Math.min(innerRect.height() / 2, innerRect.width() / 2);

        roundRect.set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);
        roundRectBorder.set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);

        // Resetting makes the scale and translation below replace those of the previous bitmap.
        shaderMatrix.set(null);

        // Landscape bitmaps are scaled by the larger of the height and width fit factors so they
        // cover innerRect: a 300x300 view with no border and a 400x200 bitmap compares 120000 >
        // 60000 and scales by 1.5 to 600x300, and the surplus width gives dx through scaledOffset
        // with factor 0.5f.
        if (bitmapWidth > bitmapHeight) {
            float scale;
            float dx = 0;
            float dy = 0;

            if (innerRect.height() * bitmapWidth > innerRect.width() * bitmapHeight) {
                scale = innerRect.height() / bitmapHeight;
                dx = StringConcat.scaledOffset(bitmapWidth, scale, innerRect.width(), 0.5f);
            } else {
                scale = innerRect.width() / bitmapWidth;
                dy = StringConcat.scaledOffset(bitmapHeight, scale, innerRect.height(), 0.5f);
            }

            shaderMatrix.setScale(scale, scale);
            // Offsets are rounded to whole pixels and shifted by the border width so the image
            // starts inside the border.
            shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
            shader.setLocalMatrix(shaderMatrix);
        } else {// 宽高的关系
            // Square and portrait bitmaps are scaled to the inner width with no translation, so
            // they are anchored at the view's top-left corner: a 300x300 view with a 200x400
            // bitmap scales by 1.5 to 300x600 and shows the top half.
            float scale = innerRect.width() / bitmapWidth;
            shaderMatrix.setScale(scale, scale);
            shader.setLocalMatrix(shaderMatrix);
        }

        invalidate();
    }
}
