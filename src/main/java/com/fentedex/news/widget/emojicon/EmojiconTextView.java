/*
 * A black-text AppCompatTextView used for emoji picker cells. Every non-empty text is copied into
 * a SpannableStringBuilder before display.
 */
package com.fentedex.news.widget.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiconTextView extends AppCompatTextView {

    public EmojiconTextView(Context context) {
        super(context);
        this.setTextColor(Color.BLACK);
        getTextSize();
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text is passed through as is.
        CharSequence spannable = TextUtils.isEmpty(text) ? text : new SpannableStringBuilder(text);
        super.setText(spannable, type);
    }

    public void setEmojiconSize(int pixels) {
        super.setText(getText());
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
    }

}
