package app.media.event;

import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;

import app.identity.NewsUtils;
import app.report.Report;

/**
 * What the micro blog detail page does on its player's events.
 */
public final class PlaybackEvents {

    private PlaybackEvents() {
    }

    /**
     * Fits the video box to the video: portrait and square videos get a square box, landscape ones
     * their own width to height ratio.
     */
    public static void notifyVideoSizeChanged(MicroBlogDetailFragment fragment, int width, int height) {
        if (fragment.videoContainer == null || width <= 0 || height <= 0) {
            return;
        }
        fragment.videoContainer.setRatio(height >= width ? 1.0f : (float) width / height);
    }

    /**
     * A video played to its end is reported as a full play without seeking (action param "0").
     */
    public static void notifyCompletion(MicroBlogDetailFragment fragment) {
        if (fragment.article == null) {
            return;
        }
        Report.Builder builder = new Report.Builder();
        builder.itemId = fragment.article.id;
        builder.sourceType = "4";
        builder.action = "video_fullplay";
        builder.refer = "microblog_detail";
        builder.actionParam = "0";
        NewsUtils.reportNewsEvent(builder.build());
    }
}
