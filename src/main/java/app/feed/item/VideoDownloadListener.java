/*
 * Receives the result of a micro blog video download. It shows a toast, updates the download icon
 * and reports the outcome. Both callbacks post their work to the main thread, where the toast and
 * view updates run.
 */
package app.feed.item;

import android.view.View;

import com.fentedex.news.adapter.holder.MicroBlogFeedVideoViewHolder;
import com.fentedex.news.data.MicroBlog;
import com.transsnet.news.more.ngblog.R;

import app.identity.NewsUtils;
import app.media.download.PicDownloader;
import app.offline.select.AppUtils;
import app.report.Report;
import app.util2.ThreadHelper;

public class VideoDownloadListener implements PicDownloader.DownloadCallback {
    public final MicroBlogFeedVideoViewHolder.DownloadClickListener holder;
    public final View view;
    public final MicroBlog blog;

    public VideoDownloadListener(MicroBlogFeedVideoViewHolder.DownloadClickListener holder, View view, MicroBlog blog) {
        this.holder = holder;
        this.view = view;
        this.blog = blog;
    }
    @Override
    public void onFailure(String url, String msg) {
        ThreadHelper.postMain(() -> {
            AppUtils.showToastRes(R.string.download_failed);
            // On failure the icon goes to state 0 for this view and blog. The vd_failed report
            // uses the holder's article id.
            holder.updateDownloadIcon(view, blog, 0);
            Report.Builder builder = new Report.Builder();
            builder.action = "vd_failed";
            builder.itemId = holder.article.id;
            NewsUtils.reportNewsEvent(builder.build());
        });
    }

    @Override
    public void onSuccess(String file) {
        ThreadHelper.postMain(() -> {
            AppUtils.showToastRes(R.string.video_saved);
            // On success the icon goes to state 3, and a vd_done report is sent with the same
            // article id.
            holder.updateDownloadIcon(view, blog, 3);
            Report.Builder builder = new Report.Builder();
            builder.action = "vd_done";
            builder.itemId = holder.article.id;
            NewsUtils.reportNewsEvent(builder.build());
        });
    }
}
