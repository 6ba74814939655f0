/*
 * Binds a microblog video card: a preview thumbnail, the duration, an aspect ratio taken from the
 * first attached video, and a download button whose icon follows the download state. Each holder
 * owns one DownloadClickListener; every bind points its article at the current item and stores the
 * MicroBlog in the button's tag, so a click acts on what is shown now. A click asks for storage
 * permission, checks the network and the length limit, then starts the download, updates the
 * button icon and reports the start.
 */
package com.fentedex.news.adapter.holder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.common.widget.RatioLayout;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.transsnet.news.more.ngblog.R;

import java.lang.ref.WeakReference;
import java.util.List;

import app.context.AppContext;
import app.chat.helper.AppHelper;
import app.feed.item.ErrorIgnoringConsumer;
import app.feed.item.VideoDownloadListener;
import app.feed.item.VideoTooLargeToast;
import app.identity.NewsUtils;
import app.media.download.PicDownloader;
import app.offline.select.AppUtils;
import app.report.Report;
import app.util.ImageUtil;
import app.util2.ThreadHelper;
import app.permission.RxPermissions;

public class MicroBlogFeedVideoViewHolder extends MicroBlogFeedBaseViewHolder{

    public RatioLayout ratioLayout;
    public AppCompatImageView previewImage;
    public TextView durationText;
    public AppCompatImageView downloadButton;

    /**
     * Created once in the constructor and reused across binds; only its article field changes per
     * bind.
     */
    public MicroBlogFeedVideoViewHolder.DownloadClickListener downloadListener;

    public MicroBlogFeedVideoViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
        downloadListener = new MicroBlogFeedVideoViewHolder.DownloadClickListener(activity);
    }


    @Override
    public void initView(@NonNull View view) {
        super.initView(view);

        ratioLayout = view.findViewById(R.id.ratiolayout);
        previewImage = view.findViewById(R.id.iv_preview);
        durationText = view.findViewById(R.id.tv_duration);
        downloadButton = view.findViewById(R.id.preview_download);
    }


    @Override
    @SuppressLint("CheckResult")
    public void bindExtraViews() {
        super.bindExtraViews();
        ListArticle item = this.item;
        if (item == null) {
            return;
        }

        List<MicroBlog> microblogVOS = item.microblogVOS;
        // A null or empty video list ends the bind before any video view is touched.
        if (microblogVOS == null || microblogVOS.size() <= 0) {
            return;
        }
        MicroBlog microBlog = microblogVOS.get(0);
        ImageUtil.loadViewImage(previewImage, microBlog.thumbnail, microBlog.fuzzyUrl, R.drawable.ic_default, R.drawable.ic_default);
        durationText.setText(AppHelper.formatTime(microBlog.videoTime));
        // Width greater than height picks 1.77, e.g. 1920x1080; equal or taller sizes, e.g.
        // 1080x1080 or 720x1280, pick 1.0.
        if (microBlog.width > microBlog.height) {
            // 横屏
            ratioLayout.setRatio(1.77F);
        } else {
            // 竖屏
            ratioLayout.setRatio(1.0F);
        }

        downloadListener.article = item;
        downloadButton.setTag(microBlog);
        downloadButton.setOnClickListener(downloadListener);

        // The icon follows the downloader's status for this URL: 2 shows the loading icon, 3 the
        // done icon, any other value the plain download icon.
        int status = PicDownloader.getDownloadStatus(microBlog.originUrl);
        if (status == 2) {
            downloadButton.setImageResource(R.drawable.video_loading);
        } else if (status == 3) {
            downloadButton.setImageResource(R.drawable.video_done);
        } else {
            downloadButton.setImageResource(R.drawable.ic_news_video_download);
        }

        //大于30分钟的视频不能添加到缓存
        if (item.publisher != null && item.publisher.isSensitive){
            downloadButton.setVisibility(View.INVISIBLE);
        }else {
            downloadButton.setVisibility(microBlog.videoTime > 30 * 60 ? View.INVISIBLE : View.VISIBLE);
        }

    }

    @Override
    public String getSourceName() {
        return "micro_blog_video";
    }

    public static class DownloadClickListener implements View.OnClickListener {

        /**
         * A weak reference does not keep the activity reachable, so every use checks it for null
         * first.
         */
        public WeakReference<FragmentActivity> activityRef;
        /**
         * Set by bindExtraViews on each bind and read only when a download starts, for the
         * report's item id.
         */
        public ListArticle article;

        public DownloadClickListener(FragmentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View view) {
            if (!(view.getTag() instanceof MicroBlog)) {
                return;
            }
            final MicroBlog microBlog = (MicroBlog) view.getTag();
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // The result arrives later; a denial does nothing, and errors from the stream go to
            // ErrorIgnoringConsumer.
            new RxPermissions(activityRef.get()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            //判断网络
                            if (!AppUtils.isNetworkConnected(AppContext.AppContext)) {
                                AppUtils.showToastRes(R.string.no_network);
                                return;
                            }

                            //大于30分钟的视频不能添加到缓存
                            if (microBlog.videoTime > 30 * 60) {
                                ThreadHelper.postMain(VideoTooLargeToast.INSTANCE);
                                return;
                            }

                            // The activity is checked again because it may have been collected
                            // while the permission request was pending.
                            if (activityRef == null || activityRef.get() == null) {
                                return;
                            }
                            int status = PicDownloader.startDownload(activityRef.get().getApplicationContext(), microBlog.originUrl, new VideoDownloadListener(this, view, microBlog));
                            // Status 1 shows the loading icon and sends a vd_start report for the
                            // article; -1 shows the too-many toast; 3 shows the saved toast and
                            // the done icon; other values change nothing.
                            if (status == 1) {
                                AppUtils.showToastRes(R.string.video_start_loading);
                                updateDownloadIcon(view, microBlog, 2);
                                Report.Builder builder = new Report.Builder();
                                builder.action = "vd_start";
                                builder.itemId = article.id;
                                NewsUtils.reportNewsEvent(builder.build());
                            } else if (status == -1) {
                                AppUtils.showToastRes(R.string.video_too_many);
                            } else if (status == 3) {
                                AppUtils.showToastRes(R.string.video_saved);
                                updateDownloadIcon(view, microBlog, 3);
                            }
                        }
                    }, ErrorIgnoringConsumer.INSTANCE);
        }

        /**
         * Changes the icon only if the view's tag still equals the given MicroBlog and the view is
         * an ImageView, so a view recycled for another video keeps its own icon. Status values map
         * to icons as in bindExtraViews.
         */
        public final void updateDownloadIcon(View view, MicroBlog microBlog, int status) {
            if (view.getTag() instanceof MicroBlog) {
                MicroBlog tag = (MicroBlog) view.getTag();
                if (microBlog == null || !microBlog.equals(tag) || !ImageView.class.isAssignableFrom(view.getClass())) {
                    return;
                }
                if (status == 2) {
                    ((ImageView) view).setImageResource(R.drawable.video_loading);
                } else if (status == 3) {
                    ((ImageView) view).setImageResource(R.drawable.video_done);
                } else {
                    ((ImageView) view).setImageResource(R.drawable.ic_news_video_download);
                }
            }
        }
    }
}
