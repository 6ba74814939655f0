/*
 * Edit field that, when Back reaches it before the input method handles it, drops focus and hides
 * its cursor.
 */
package com.fentedex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.fentedex.news.widget.ClearEditText;

public class KeyBackClearEditText extends ClearEditText {
    public KeyBackClearEditText(Context context) {
        super(context);
    }

    public KeyBackClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBackClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            clearFocus();
            setCursorVisible(false);
        }
        // The event is still passed on, so the normal Back handling runs as usual.
        return super.dispatchKeyEventPreIme(event);
    }
}
