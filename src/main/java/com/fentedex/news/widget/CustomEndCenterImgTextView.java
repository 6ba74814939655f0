/*
 * Shifts the canvas so that an end-side compound drawable and its text are drawn as one centered
 * block, before the normal text view drawing.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomEndCenterImgTextView extends AppCompatTextView {

    public CustomEndCenterImgTextView(Context context) {
        this(context, null);
    }

    public CustomEndCenterImgTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEndCenterImgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getCompoundDrawablesRelative()[2];
        if (drawable != null) {
            // The shift is half of (content minus view width). With content 100 in a 300-wide
            // view, LTR gives -100 and moves drawing left, toward the start. RTL flips the sign,
            // so drawing moves right.
            int contentWidth = drawable.getIntrinsicWidth() + getCompoundDrawablePadding() + (int) getPaint().measureText(getText().toString().trim());
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                canvas.translate(-(contentWidth - getWidth()) >> 1, 0);
            } else {
                canvas.translate((contentWidth - getWidth()) >> 1, 0);
            }
        }

        super.onDraw(canvas);
    }
}
