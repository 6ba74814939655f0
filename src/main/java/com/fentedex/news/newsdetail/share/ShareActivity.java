/*
 * Hosts the share dialog for callers that pass "text", "imageUrl" and "linkUrl" extras: on first
 * creation it builds a ShareDialogFragment from them with an empty subject, and that fragment
 * finishes this activity when it is dismissed or cancelled.
 */
package com.fentedex.news.newsdetail.share;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

public class ShareActivity extends FragmentActivity {
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String text = getIntent().getStringExtra("text");
        final String imageUrl = getIntent().getStringExtra("imageUrl");
        final String linkUrl = getIntent().getStringExtra("linkUrl");
        handler = new Handler();
        if (savedInstanceState != null) {
            // The share dialog is restored by the fragment manager; do not show another one.
            return;
        }
        // Showing the dialog is deferred to a later turn of the main-thread message loop, after
        // onCreate has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {

                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(text, imageUrl, linkUrl, "");
                shareDialogFragment.show(getSupportFragmentManager(), "ShareDialogFragment");
                handler.removeCallbacks(this);
            }
        });
    }
}
