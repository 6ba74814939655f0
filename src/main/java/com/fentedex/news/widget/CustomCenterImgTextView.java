/*
 * Centers a start-side compound drawable together with its text, by shifting the canvas before the
 * normal text view drawing.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomCenterImgTextView extends AppCompatTextView {

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable drawable = drawables[0];
        if (drawable != null) {
            int imagePadding = getCompoundDrawablePadding();
            int imageWidth = drawable.getIntrinsicWidth();
            float textWidth = getPaint().measureText(getText().toString().trim());
            int textW = (int) textWidth;
            // The block width is the icon, plus the padding, plus the trimmed text. Half the free
            // space is the shift: in a 300-wide view with a body of 100, drawing moves 100 toward
            // the end. RTL flips the sign because the start is on the right.
            int bodyWidth = imageWidth + imagePadding + textW;
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                canvas.translate(-(getWidth() - bodyWidth) >> 1, 0);
            } else {
                canvas.translate((getWidth() - bodyWidth) >> 1, 0);
            }
        }
        super.onDraw(canvas);
    }

    protected CustomCenterImgTextView() {
        super(null);
    }

    public CustomCenterImgTextView(Context context) {
        super(context);
    }

    public CustomCenterImgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCenterImgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
