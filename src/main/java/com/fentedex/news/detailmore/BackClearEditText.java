/*
 * An edit text that catches the back key before the input method sees it. On back it drops focus
 * and hides the cursor, and when a BackClickListener is set it consumes the key and notifies the
 * listener.
 */
package com.fentedex.news.detailmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.fentedex.news.widget.ClearEditText;

public class BackClearEditText extends ClearEditText {

    public BackClickListener backClickListener;

    public BackClearEditText(Context context) {
        super(context);
    }

    public BackClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearFocus();
            setCursorVisible(false);
        }

        // With a listener set, the back key is consumed here.
        if (backClickListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both the DOWN and UP events of back are consumed, but the listener fires only on UP,
            // so one press gives one callback.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                backClickListener.onBackClick();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public void setBackClickListener(BackClickListener listener) {
        this.backClickListener = listener;
    }

    public interface BackClickListener {
        void onBackClick();
    }
}
