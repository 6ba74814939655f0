package app.util2;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * Spannable text built piece by piece, where some pieces are coloured links that run an action when
 * tapped (the TextView needs LinkMovementMethod for the taps to arrive).
 */
public class ErrorMessageBuilder extends SpannableStringBuilder {

    /**
     * Action of a link. Implementations override one of the three names; each default hands on to
     * the next, so a tap reaches whichever one is overridden.
     */
    public interface ActionCallback {
        default void onAction() {
            onClick();
        }

        default void onClick() {
            onNextClicked();
        }

        default void onNextClicked() {
        }
    }

    public ErrorMessageBuilder() {
        super();
    }

    public ErrorMessageBuilder(CharSequence text) {
        super(text);
    }

    public ErrorMessageBuilder appendText(CharSequence text) {
        append(text);
        return this;
    }

    /**
     * Appends the text coloured and clickable, without underline.
     */
    public ErrorMessageBuilder appendLink(CharSequence text, @ColorInt int color, final ActionCallback callback) {
        int start = length();
        append(text);
        int end = length();
        setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (callback != null) {
                    callback.onAction();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public ErrorMessageBuilder appendLastLink(CharSequence text, @ColorInt int color, ActionCallback callback) {
        return appendLink(text, color, callback);
    }

    public ErrorMessageBuilder appendClickable(CharSequence text, @ColorInt int color, ActionCallback callback) {
        return appendLink(text, color, callback);
    }

    public ErrorMessageBuilder addAction(CharSequence text, @ColorInt int color, ActionCallback callback) {
        return appendLink(text, color, callback);
    }
}
