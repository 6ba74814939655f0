/*
 * Wraps a ProgressButtonStroke that shows a formatted countdown while disabled. It ticks once a
 * second through postDelayed, with this view itself as the Runnable. When the count reaches zero,
 * the button shows the resend string and is enabled again. Detaching removes the pending tick.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.transsnet.news.more.ngblog.R;

import app.util2.TextFormatter;

public class CountdownButton extends LinearLayout implements Runnable {
    public ProgressButtonStroke button;
    public int secondsLeft;

    public CountdownButton(Context context) {
        super(context);
        initView();
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(getContext(), R.layout.resend_button, this);
        button = findViewById(R.id.countdown);
    }

    /**
     * Zero skips the countdown and only clears loading and enables the button. With 3, the button
     * shows 3 at once, run shows 2 and then 1, and the third tick shows the resend text.
     */
    public void startCountdown(int seconds) {
        if (seconds == 0) {
            button.setLoading(false);
            button.setEnabled(true);
        } else {
            button.setText(TextFormatter.getFormattedString(getContext(), R.string.countdown, seconds));
            button.setEnabled(false);
            secondsLeft = seconds;
            button.postDelayed(this, 1000);
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setText(int resid) {
        button.setText(resid);
    }

    @Override
    public void run() {
        if (--secondsLeft == 0) {
            button.setText(getResources().getString(R.string.resend_code));
            button.setEnabled(true);
        } else {
            String text = TextFormatter.getFormattedString(getContext(), R.string.countdown, secondsLeft);
            button.setText(text);
            button.postDelayed(this, 1000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        button.removeCallbacks(this);
    }
}
