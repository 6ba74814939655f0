/*
 * An AppCompatEditText that holds an emoji size in pixels and a system-default flag. With
 * attributes, both are read from Styleable.Emojicon; without them, the size is the current text
 * size. Setters can change either later.
 */
package com.fentedex.news.widget.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.resource.id.Styleable;

public class EmojiconEditText extends AppCompatEditText {

    public int emojiconSize;
    public boolean useSystemDefault = false;

    public EmojiconEditText(Context context) {
        super(context);
        emojiconSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.Emojicon);

        // Index 0 gives the size, falling back to the current text size in pixels; index 3 gives
        // the flag, defaulting to false.
        emojiconSize = (int) a.getDimension(0, getTextSize());
        useSystemDefault = a.getBoolean(3, false);

        // Both values are copied into fields before the TypedArray is recycled.
        a.recycle();

        // Passes the current text back through setText after the attributes are read.
        setText(getText());
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        getContext();
        getText();
    }

    /**
     * Set the size of emojicon in pixels.
     */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        getContext();
        getText();
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }

}
