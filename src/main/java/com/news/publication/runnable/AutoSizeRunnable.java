package com.news.publication.runnable;

import android.util.TypedValue;

import com.news.publication.widget.AutoSizeEditLayout;

/**
 * Gives the edit text the size the hidden sizing view settled on, then updates the background's
 * visibility.
 */
public final class AutoSizeRunnable implements Runnable {
    public final AutoSizeEditLayout layout;

    public AutoSizeRunnable(AutoSizeEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // getTextSize() is in pixels, so it is applied as pixels.
        layout.resizableEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout.sizingTextView.getTextSize());
        layout.updateVisibility();
    }
}
