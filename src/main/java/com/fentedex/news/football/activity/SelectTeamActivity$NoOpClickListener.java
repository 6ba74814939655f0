package com.fentedex.news.football.activity;

import android.view.View;

/**
 * Shared listener that ignores taps, used to disable OK.
 */
final class NoOpClickListener implements View.OnClickListener {
    static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
