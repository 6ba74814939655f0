package app.util;

import android.text.SpannableStringBuilder;

/**
 * Text with spans, built in place.
 */
public class SpanBuilder extends SpannableStringBuilder {

    /**
     * Called when a clickable span of the text is tapped.
     */
    public interface OnSpanClickListener {
        void onSpanClick();
    }

    public SpanBuilder(CharSequence text) {
        super(text);
    }
}
