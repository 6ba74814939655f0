/*
 * Shared Runnable that shows the video_too_large toast when run. The private constructor leaves
 * INSTANCE as the only instance.
 */
package app.feed.item;

import com.transsnet.news.more.ngblog.R;

import app.offline.select.AppUtils;

public final class VideoTooLargeToast implements Runnable {

    public static final VideoTooLargeToast INSTANCE = new VideoTooLargeToast();

    @Override
    public final void run() {
        AppUtils.showToastRes(R.string.video_too_large);
    }

    private VideoTooLargeToast() {
        super();
    }
}
