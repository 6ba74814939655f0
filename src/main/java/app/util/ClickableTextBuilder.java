/*
 * Adds a tappable, colored range to text through SpanBuilder; addLink returns the builder so calls
 * can chain.
 */
package app.util;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class ClickableTextBuilder extends SpanBuilder {
    public ClickableTextBuilder(CharSequence text) {
        super(text);
    }

    /**
     * Covers indices start to start+count-1, e.g. start 4 and count 5 span indices 4 to 8;
     * inclusive-exclusive means text inserted at the start joins the span but text at the end does
     * not.
     */
    public ClickableTextBuilder addLink(int start, int count, @ColorInt final int color, @Nullable final SpanBuilder.OnSpanClickListener listener) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onSpanClick();
                }
            }

            // Overrides ClickableSpan's drawing without calling super, so no underline or link
            // color is applied and the ForegroundColorSpan alone sets the color.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        int spanEnd = start + count;
        setSpan(clickableSpan, start, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        setSpan(foregroundColorSpan, start, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }
}
