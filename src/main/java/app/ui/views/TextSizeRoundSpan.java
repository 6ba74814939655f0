/*
 * Replacement span that draws its text range over a rounded rectangle. An optional textSize is
 * applied to the paint in both measuring and drawing, so the two use the same size. getSize stores
 * the padded width, and draw reads it to centre the text in a box running from the line top to
 * just below the baseline. The rounded background is then painted padded around the text.
 */
package app.ui.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * 圆角背景Span
 */
public class TextSizeRoundSpan extends ReplacementSpan {

    public int backgroundColor;
    public int textColor;
    public float cornerRadius;
    public float textSize;
    public int width;
    public int paddingX = 6;
    public int paddingY = 6;

    public TextSizeRoundSpan(@ColorInt int backgroundColor, float cornerRadius, @ColorInt int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
    }

    /**
     * A nonzero textSize overrides the paint's size. Passing 0 behaves like the three-argument
     * constructor.
     */
    public TextSizeRoundSpan(@ColorInt int backgroundColor, float cornerRadius, @ColorInt int textColor,
            float textSize) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
        this.textSize = textSize;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @NonNull Paint.FontMetricsInt fm) {
        if (textSize != 0) {
            paint.setTextSize(textSize);
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text.toString(), start, end, bounds);
        // draw reuses this stored width, so getSize has to run first. With paddingX at 6, text 30
        // px wide gives 42.
        width = (int) (bounds.width() + paddingX * 2);
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            @NonNull Paint paint) {
        Rect bounds = new Rect();
        // The size is applied again here so the bounds measured for drawing match those from
        // getSize.
        if (textSize != 0) {
            paint.setTextSize(textSize);
        }
        paint.getTextBounds(text.toString(), start, end, bounds);
        // t runs from the line top to the baseline, and the box ends a quarter of t below the
        // baseline: top 2 and y 30 give t 28 and bottom 37.
        int t = y - top;
        RectF backgroundRectF = new RectF(x, top, x + width, y + (t >> 2));
        // The text bounds are centred horizontally within the stored width and vertically within
        // the box height.
        float textX =
                backgroundRectF.left + (backgroundRectF.width() - bounds.width()) / 2;

        float textY = backgroundRectF.bottom
                - (backgroundRectF.height() - bounds.height()) / 2;

        // The rounded background grows the text's own rectangle by paddingX and paddingY, so it
        // does not follow the centring box.
        RectF textRectF = new RectF(textX, textY - bounds.height(), textX + bounds.width(), textY);
        RectF backgroundRect = new RectF(textRectF);
        backgroundRect.inset(-paddingX, -paddingY);
        // The passed paint is recoloured for each pass and keeps textColor after the call.
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, textRectF.left, textRectF.bottom, paint);
    }
}
