/*
 * Binds a video microblog row: a preview image, a duration label and a download button for the
 * first microblog. One download listener per holder is reused, and each bind points it at the
 * current article while the button's tag carries the MicroBlog. The download icon follows
 * PicDownloader's status for the origin URL. The button is hidden for sensitive publishers and for
 * long videos.
 */
package com.fentedex.news.microblog.adpter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.adapter.holder.MicroBlogFeedVideoViewHolder;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.util.ImageUtil;
import app.media.download.PicDownloader;
import app.chat.helper.AppHelper;

public class MicroBlogVideoViewHolder extends MicroBlogViewHolder {
    public AppCompatImageView previewView;
    public TextView durationView;
    public AppCompatImageView downloadView;
    public MicroBlogFeedVideoViewHolder.DownloadClickListener downloadClickListener;

    public MicroBlogVideoViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
        // Created here rather than in initViews, because initViews runs from the base constructor
        // before this body.
        downloadClickListener = new MicroBlogFeedVideoViewHolder.DownloadClickListener(activity);
    }

    @Override
    public void initViews(@NonNull View view) {
        super.initViews(view);
        previewView = view.findViewById(R.id.iv_preview);
        durationView = view.findViewById(R.id.tv_duration);
        downloadView = view.findViewById(R.id.preview_download);
    }

    @Override
    public void bind(ListArticle data, boolean selectable, boolean isChecked) {
        super.bind(data, selectable, isChecked);
        // data must be non-null here, since its list is read right away.
        List<MicroBlog> microBlogs = data.microblogVOS;
        if (microBlogs != null && microBlogs.size() > 0) {
            Context context = previewView.getContext();
            ImageUtil.loadWebpThumbnail(context, data.microblogVOS.get(0).thumbnail, data.microblogVOS.get(0).fuzzyUrl,
                    previewView, R.drawable.ic_default, R.drawable.ic_default);

            durationView.setText(AppHelper.formatTime(data.microblogVOS.get(0).videoTime));
            MicroBlog microBlog = data.microblogVOS.get(0);
            downloadView.setTag(microBlog);
            // The shared listener's article is overwritten on each bind, so a click refers to the
            // row bound most recently.
            downloadClickListener.article = data;
            downloadView.setOnClickListener(downloadClickListener);

            // 2 下载中，3 已下载
            int downloadStatus = PicDownloader.getDownloadStatus(microBlog.originUrl);
            // The status codes follow the comment above; any other value shows the plain download
            // icon.
            if (downloadStatus == 2) {
                downloadView.setImageResource(R.drawable.video_loading);
            } else if (downloadStatus == 3) {
                downloadView.setImageResource(R.drawable.video_done);
            } else {
                downloadView.setImageResource(R.drawable.ic_news_video_download);
            }

            if (data.publisher != null && data.publisher.isSensitive) {
                downloadView.setVisibility(View.INVISIBLE);
            } else {
                // 0.5 × 60 × 60 = 1800, so a videoTime of 1800 still shows the button and 1801
                // hides it. INVISIBLE keeps the button's layout space.
                downloadView.setVisibility(microBlog.videoTime > 0.5 * 60 * 60 ? View.INVISIBLE : View.VISIBLE);
            }
        } else {
            // Recycled rows with no microblog are reset so they lose the old preview, duration and
            // download target.
            previewView.setImageResource(R.drawable.ic_default);
            durationView.setText("");
            downloadView.setTag(null);
            downloadView.setOnClickListener(null);
            downloadView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getCardType() {
        return "micro_blog_video";
    }
}
