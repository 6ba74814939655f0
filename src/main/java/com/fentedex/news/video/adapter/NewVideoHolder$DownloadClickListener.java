package com.fentedex.news.video.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VideoSourceApp;

/**
 * Opens the source app's download link for a row.
 */
public final class NewVideoHolder$DownloadClickListener implements View.OnClickListener {
    public final VideoSourceApp app;
    public final NewVideoHolder holder;

    @Override
    public final void onClick(View v) {
        Uri uri = Uri.parse(this.app.getDownloadUrl());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            // Started through the holder's fragment, so the fragment must still be attached when
            // the click arrives.
            this.holder.fragment.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            // No installed app can open the download link
        }
    }

    /**
     * Only the app and the holder are kept.
     */
    public NewVideoHolder$DownloadClickListener(VideoSourceApp videoSourceApp, ListVideo listVideo, NewVideoHolder newVideoHolder, int position) {
        this.app = videoSourceApp;
        this.holder = newVideoHolder;
    }
}
