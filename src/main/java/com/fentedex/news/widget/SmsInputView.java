/*
 * Draws a row of codeLength rounded boxes and fills them left to right with digits typed on the
 * soft keyboard or hardware number keys. Digits live in inputBuffer: onKeyUp appends or removes
 * them, and the input connection turns keyboard backspace into buffer trims. InputListener hears
 * when the buffer reaches codeLength and when the keyboard's done action fires. onMeasure can
 * resize keyWidth and keyHeight, which onDraw uses for box and text placement, and the view takes
 * focus and opens the keyboard when attached and on each tap.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.resource.id.Styleable;
import app.offline.select.AppUtils;

public class SmsInputView extends View {

    /**
     * Sizes are in pixels. codeLength is 6 when the view is built from code; when built from
     * attributes it is read from them, defaulting to 4.
     */
    public int keyHeight, keyWidth, textSize, codeLength = 6;
    public InputListener inputListener;
    public final StringBuilder inputBuffer = new StringBuilder();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Colours are read only from attributes, so they stay 0 when the view is built without them.
     */
    public int textColor;
    public int emptyBorderColor;
    public int filledBorderColor;
    /**
     * Computed on the first draw and reused afterwards; 0 means not yet computed.
     */
    public float textBaseline = 0;
    public GradientDrawable boxDrawable = new GradientDrawable();

    public SmsInputView(@NonNull Context context) {
        super(context);
        new RectF();
        init();
    }

    /**
     * Default size is one square slot per digit, e.g. 6 × 50dp wide and 50dp tall.
     */
    private int getDefaultWidth() {
        return codeLength * keyWidth;
    }

    private int getDefaultHeight() {
        return keyHeight;
    }

    public SmsInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new RectF();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.SmsInputView);
            codeLength = a.getInteger(2, 4);
            textColor = a.getColor(4, ContextCompat.getColor(context, android.R.color.primary_text_dark));
            emptyBorderColor = a.getColor(0, ContextCompat.getColor(context, android.R.color.primary_text_dark));
            filledBorderColor = a.getColor(1, ContextCompat.getColor(context, android.R.color.primary_text_dark));
            a.getDimension(3, 0);
            a.recycle();
        }
        init();
    }

    /**
     * Sets 50dp keys and 16dp centred text; it runs after attributes are read so the paints pick
     * up those colours. Focusable in touch mode lets the view receive key events.
     */
    public final void init() {
        keyWidth = AppUtils.dpToPxInt(getContext(), 50);
        keyHeight =AppUtils.dpToPxInt(getContext(), 50);
        textSize = AppUtils.dpToPxInt(getContext(), 16);

        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(emptyBorderColor);
        borderPaint.setStrokeWidth( AppUtils.dpToPxInt(getContext(), 1));

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        setFocusableInTouchMode(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < codeLength; i++) {
            boxDrawable.setShape(GradientDrawable.RECTANGLE);
            int strokeRadius = AppUtils.dpToPxInt(getContext(), 2);
            boxDrawable.setCornerRadii(new float[]{strokeRadius, strokeRadius, strokeRadius, strokeRadius, strokeRadius, strokeRadius, strokeRadius, strokeRadius});
            // Each box fills the middle 80% of its slot; e.g. keyWidth 100 puts box 2 from 210 to
            // 290.
            boxDrawable.setBounds((int) (i * keyWidth + keyWidth * 0.1f), 0, (int) (i * keyWidth + keyWidth * 0.9f), keyHeight);
            // Boxes up to and including index length use the filled colour; with 2 digits, boxes 0
            // to 2 do.
            boxDrawable.setStroke(AppUtils.dpToPxInt(getContext(), 1), i > inputBuffer.length() ? emptyBorderColor : filledBorderColor);
            boxDrawable.setColor(Color.TRANSPARENT);
            boxDrawable.draw(canvas);
        }

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        if (textBaseline == 0) {
            // Baseline that centres the font's top-to-bottom box vertically; it is not recomputed
            // if the height later changes.
            textBaseline = getHeight() - (getHeight() - fontTotalHeight) / 2 - fontMetrics.bottom;
        }
        int textY = (int) textBaseline;

        if (!TextUtils.isEmpty(inputBuffer)) {
            int length = inputBuffer.length();
            if (length > codeLength) {
                inputBuffer.delete(codeLength, inputBuffer.length() - 1);
            }
            for (int k = 0; k < inputBuffer.length(); k++) {
                // Each digit is centred in its slot at k × keyWidth + keyWidth / 2.
                canvas.drawText("" + inputBuffer.charAt(k), k * keyWidth + (keyWidth >> 1), textY, textPaint);
            }
        }
    }


    /**
     * Exact widths are split evenly into keys, e.g. 300px / 6 gives keyWidth 50, and exact heights
     * become keyHeight. AT_MOST and unspecified modes use the default size without clamping to the
     * given limit. keyHeight is reset to 50dp first so a non-exact height pass starts from the
     * default.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        keyHeight = AppUtils.dpToPxInt(getContext(), 50);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        int wantedWidth = getDefaultWidth();
        int wantedHeight = getDefaultHeight();
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
            keyWidth = widthSize / codeLength;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = getDefaultWidth();
        } else {
            width = wantedWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
            keyHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = getDefaultHeight();
        } else {
            height = wantedHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key events with any modifier held go to the default handling.
        if (event != null && event.getMetaState() != 0) {
            return super.onKeyUp(keyCode, event);
        }

        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && inputBuffer.length() < codeLength) {
            // KEYCODE_0 is 7, so subtracting 7 gives the digit itself.
            CharSequence inputLast = String.valueOf(keyCode - 7);
            inputBuffer.append(inputLast);
            // The listener fires when the buffer reaches codeLength; after that the length check
            // refuses further digits.
            if (inputBuffer.length() == codeLength && inputListener != null) {
                inputListener.onCodeComplete(inputBuffer);
            }
            invalidate();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Removes the last digit and does nothing when the buffer is empty.
            inputBuffer.setLength(Math.max(inputBuffer.length() - 1, 0));
            invalidate();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed; on release the view takes focus and opens the keyboard.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                requestFocus();
                AppUtils.showSoftInput(this);
                return true;
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        requestFocus();
        AppUtils.showSoftInput(this);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks for a numeric keyboard with a done key.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return new InputConnectionWrapper(new BaseInputConnection(this, false), true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Keyboard backspace arrives as deletion before the cursor; that many digits are
                // trimmed from the end, never below empty.
                if (beforeLength > 0 && afterLength == 0) {
                    inputBuffer.setLength(Math.max(inputBuffer.length() - beforeLength, 0));
                    SmsInputView.this.invalidate();
                    return true;
                }

                return super.deleteSurroundingText(beforeLength, afterLength);
            }

            @Override
            public boolean performEditorAction(int actionCode) {
                // Done notifies the listener, then continues with the default action.
                if (actionCode == EditorInfo.IME_ACTION_DONE && inputListener != null) {
                    inputListener.onEnterPressed();
                }
                return super.performEditorAction(actionCode);
            }
        };
    }

    /**
     * Returns the buffer itself, so later input changes what the caller holds.
     */
    public CharSequence getCurrentNumber() {
        return inputBuffer;
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void clearInput() {
        inputBuffer.setLength(0);
        invalidate();
    }

    public interface InputListener {
        void onEnterPressed();

        void onCodeComplete(@NonNull CharSequence digits);
    }
}
