/*
 * Replacement span that draws its text range in textColor over a rounded rectangle of
 * backgroundColor. getSize measures the text bounds and stores the padded width. draw reads that
 * width to build a box from the line top to just below the baseline, centres the text bounds in
 * it, and paints a rounded rectangle padded around the text itself.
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
public class RoundBackgroundSpan extends ReplacementSpan {

    public int backgroundColor;
    public int textColor;
    public float cornerRadius;
    public float textSize;
    public int width;
    public int paddingX = 6;
    public int paddingY = 6;

    public RoundBackgroundSpan(@ColorInt int backgroundColor, float cornerRadius, @ColorInt int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @NonNull Paint.FontMetricsInt fm) {
        // A textSize of 0 keeps the paint's own size. A nonzero value is applied to the paint
        // passed to getSize only, not in draw.
        if (textSize != 0) {
            paint.setTextSize(textSize);
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text.toString(), start, end, bounds);
        // Stored for draw, which reads width instead of measuring again, so draw relies on getSize
        // running first. With paddingX at 6, text 40 px wide gives 52.
        width = (int) (bounds.width() + paddingX * 2);
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            @NonNull Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text.toString(), start, end, bounds);
        // t is the distance from the line top down to the baseline. The box bottom sits a quarter
        // of that below the baseline: with top 0 and y 40, t is 40 and the bottom is 50.
        int t = y - top;
        RectF backgroundRectF = new RectF(x, top, x + width, y + (t >> 2));
        // The text is centred in the measured box. With width 52 and text 40 wide, textX is x + 6;
        // with box height 50 and text 30 high, textY is 40.
        float textX =
                backgroundRectF.left + (backgroundRectF.width() - bounds.width()) / 2;

        float textY = backgroundRectF.bottom
                - (backgroundRectF.height() - bounds.height()) / 2;

        // The painted background is the text rectangle grown by paddingX and paddingY on each
        // side. The box above only positions the text.
        RectF textRectF = new RectF(textX, textY - bounds.height(), textX + bounds.width(), textY);
        RectF backgroundRect = new RectF(textRectF);
        backgroundRect.inset(-paddingX, -paddingY);
        // The shared paint is recoloured for each pass and is left holding textColor afterwards.
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, textRectF.left, textRectF.bottom, paint);
    }
}
