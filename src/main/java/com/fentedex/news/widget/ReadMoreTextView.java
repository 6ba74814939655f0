/*
 * A text view that shows at most maxLines lines. When the text is longer, it cuts the text and
 * appends "... " and a highlighted expand label. When not collapsed and collapsible is set, it
 * shows the full text followed by a collapse label. setText keeps the caller's text in
 * originalText and calls computeLines, which lays the text out with StaticLayout to find where the
 * last allowed line starts and ends. getDisplayableText builds the shown text from those offsets.
 * onSizeChanged recomputes them for the new width and posts a refresh through superSetText, so
 * originalText is not overwritten by the shortened text.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.math.MathUtils;

import com.transsnet.news.more.ngblog.R;

import app.resource.id.Styleable;

public class ReadMoreTextView extends AppCompatTextView {
    public boolean collapsed = true;
    public CharSequence expandText, collapseText;
    public int maxLines;
    public int lastWidth;
    public int lineCount;
    public int lineEnd;
    public int lineStart;
    public CharSequence originalText;
    public TextView.BufferType bufferType;
    public boolean truncated;
    public int highlightColor;
    public boolean collapsible;
    public ForegroundColorSpan colorSpan;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.ReadMoreTextView);
        // The indices are positions in Styleable.ReadMoreTextView. Both labels default to the
        // see_more string, maxLines defaults to 5 and collapsible to true.
        int expandTextId = typedArray.getResourceId(2, R.string.see_more);
        int collapseTextId = typedArray.getResourceId(3, R.string.see_more);
        expandText = getResources().getString(expandTextId);
        collapseText = getResources().getString(collapseTextId);
        maxLines = typedArray.getInt(5, 5);
        highlightColor = typedArray.getColor(0,
                ContextCompat.getColor(context, R.color.purpley_blue));
        collapsible = typedArray.getBoolean(1, true);
        typedArray.recycle();

        // This single span instance is applied to every built label.
        colorSpan = new ForegroundColorSpan(highlightColor);
    }

    /**
     * Each call stores the raw text and resets truncated. Until the first size change, lastWidth
     * is 0, and computeLines then uses the current layout's width if one exists. Empty text skips
     * the line computation.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        originalText = text;
        bufferType = type;
        truncated = false;
        if (!TextUtils.isEmpty(text)) {
            computeLines(lastWidth);
        }

        // With a transparent highlight color, no selection highlight is painted over the text.
        super.setText(getDisplayableText(), bufferType);
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Text is cut only when collapsed, when lineEnd is positive and when lineCount is above
     * maxLines. Exactly maxLines lines show in full. Room is made for "... " plus the label, 4
     * characters plus 1, and only if that fits inside the last line. For example, an 8-character
     * label needs 13; with the last line at offsets 200 to 250, the split is at 237, and the text
     * becomes [0,237) followed by "... " and the label.
     */
    private CharSequence getDisplayableText() {
        CharSequence text = originalText;
        if (originalText != null && lineEnd > 0) {
            if (collapsed) {
                if (lineCount > maxLines) {
                    int splitPoint = lineEnd;
                    int collapseTextCount = expandText.length() + 4 + 1;

                    if (collapseTextCount < lineEnd - lineStart) {
                        splitPoint = lineEnd - collapseTextCount;
                    }
                    // The split point is kept between the start of the last allowed line and the
                    // text length.
                    splitPoint = MathUtils.clamp(splitPoint, lineStart, originalText.length());
                    text = new SpannableStringBuilder(originalText, 0, splitPoint);

                    // A single trailing newline is dropped, so the ellipsis follows the text on
                    // the same line.
                    if (text.toString().endsWith("\n")) {
                        ((SpannableStringBuilder) text).delete(text.length() - 1, text.length());
                    }
                    text = ((SpannableStringBuilder) text).append("... ").append(expandText);

                    truncated = true;
                    text = applySpan((SpannableStringBuilder) text, expandText);
                }
            } else {
                // When expanded, the collapse label is appended straight after the full text, with
                // no separator, but only if collapsible is set.
                if (collapsible) {
                    text = new SpannableStringBuilder(originalText, 0, originalText.length())
                            .append(collapseText);
                    text = applySpan((SpannableStringBuilder) text, collapseText);
                }
            }
        }

        return text;
    }

    /**
     * This colors the last collapseText.length() characters. Callers append the label last, so the
     * span covers exactly the label.
     */
    public final CharSequence applySpan(SpannableStringBuilder os, CharSequence collapseText) {
        os.setSpan(
                colorSpan,
                os.length() - collapseText.length(),
                os.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return os;
    }

    /**
     * If the view already has a layout, that layout's width and line spacing are used; otherwise
     * the given width with default spacing. With maxLines 0, only the first line's end is recorded
     * and lineStart is left as it was. With fewer lines than maxLines, lineEnd becomes -1, which
     * turns off cutting. If an exception is thrown, it is printed and the earlier offsets are
     * kept.
     */
    public final void computeLines(int width) {
        System.currentTimeMillis();

        StaticLayout defaultLayout;
        if (getLayout() != null) {
            int w = getLayout().getWidth();
            float spSize = getLayout().getSpacingMultiplier();
            float spAdd = getLayout().getSpacingAdd();
            defaultLayout = new StaticLayout(originalText, getPaint(), w, Layout.Alignment.ALIGN_NORMAL, spSize, spAdd, true);
        } else {
            defaultLayout = new StaticLayout(
                    originalText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);
        }

        lineCount = defaultLayout.getLineCount();

        try {
            if (maxLines == 0) {
                lineEnd = defaultLayout.getLineEnd(0);
            } else if (maxLines > 0 && lineCount >= maxLines) {
                lineEnd = defaultLayout.getLineEnd(maxLines - 1);
                lineStart = defaultLayout.getLineStart(maxLines - 1);
            } else {
                //展示全部的文本
                lineEnd = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The offsets are recomputed for the new width. The refresh is posted 10 ms later instead of
     * running inside this size-change call. lastWidth is stored for later setText calls.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (originalText != null) {
            computeLines(w);
        }
        postDelayed(() -> {
            refreshText(ReadMoreTextView.this);
        }, 10);

        lastWidth = w;
    }

    /**
     * This rebuilds the shown text from the stored originalText and applies it through
     * superSetText, so originalText stays the full text.
     */
    public static void refreshText(ReadMoreTextView readMoreTextView) {
        readMoreTextView.superSetText(readMoreTextView.getDisplayableText(), readMoreTextView.bufferType);
        readMoreTextView.setHighlightColor(Color.TRANSPARENT);
    }

    // Bypasses the overridden setText so the original text is kept
    private void superSetText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }
}
