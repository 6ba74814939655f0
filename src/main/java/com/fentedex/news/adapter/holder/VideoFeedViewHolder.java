/*
 * Binds a video article row from the first entry of item.videos: the publisher label, follow
 * button, title, duration, cover image and bottom action bar. bindExtraViews fills all of these
 * and installs the click handlers. The row gets a VideoFeedClickListener, the author area and logo
 * use this holder's onClick, and the action bar gets a ClickInterceptor that opens
 * VideoDetailActivity. bindPayload applies partial updates by payload string. For "like" it copies
 * the like state from the article onto the video, for "follow" it rebinds the follow button, and
 * it passes every other payload to the action bar. bindFollow and createViewReportBuilder read the
 * same first video.
 */
package com.fentedex.news.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.video.ui.VideoDetailActivity;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.transsnet.news.more.ngblog.R;

import java.util.Collections;
import java.util.List;

import app.feed.ArticleListView;
import app.feed.item.VideoCoverBlurListener;
import app.feed.item.VideoFeedClickListener;
import app.follow2.FollowManager;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;
import app.util2.TimeUtils;

public class VideoFeedViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {
    public CardView cardView;
    public View labelView;
    public LinearLayout authorLayout;
    public CircleImageView logoView;
    public TextView nameView;
    public TextView timeView;
    public FollowButton followButton;
    public TextView titleView;
    public AppCompatImageView previewImageView;
    public AppCompatImageView previewPlayView;
    public TextView durationView;
    public AppCompatImageView shadowView;
    public BottomActionView actionButtons;

    public VideoFeedViewHolder(@NonNull FragmentActivity activity,
                               @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        labelView = itemView.findViewById(R.id.ll_name_label);
        // These views are looked up inside labelView, so they must exist within that layout.
        logoView = labelView.findViewById(R.id.iv_logo);
        authorLayout = labelView.findViewById(R.id.view_group_author);
        nameView = labelView.findViewById(R.id.tv_name);
        timeView = labelView.findViewById(R.id.tv_time);
        followButton = labelView.findViewById(R.id.fb_follow);
        titleView = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.title);
        cardView = itemView.findViewById(R.id.card);
        previewImageView = itemView.findViewById(R.id.preview_img);
        shadowView = itemView.findViewById(R.id.shadow);
        previewPlayView = itemView.findViewById(R.id.preview_play);
        durationView = itemView.findViewById(R.id.preview_duration);
        actionButtons = itemView.findViewById(R.id.action_buttons);
    }

    @Override
    public void bindPayload(int position, ArticleListView articleListView, List<Object> payloads) {
        super.bindPayload(position, articleListView, payloads);
        ListArticle article = this.item;
        // Without a video there is nothing to update, because every branch below works on the
        // first video.
        if (article.videos == null || article.videos.isEmpty()) {
            return;
        }
        ListVideo listVideo = article.videos.get(0);
        // At least one payload is expected, and it must be a String. Only the first one is
        // handled, so payloads ["like", "follow"] update only the like state.
        String payload = (String) payloads.get(0);
        // This keeps the first video's like fields in step with the article's. "like" then reaches
        // the default branch and refreshes the action bar.
        if ("like".equals(payload)) {
            listVideo.like = article.like;
            listVideo.likeNum = article.likeNum;
        }
        switch (payload) {
            case "follow":
                bindFollow(listVideo);
                break;
            default:
                actionButtons.refresh(payload, this.item);
                break;
        }
    }

    @Override
    public void bindExtraViews() {
        // When there is no video, or the first one is null, the method returns before touching any
        // view. The row then keeps whatever it showed before.
        if (item.videos == null || item.videos.isEmpty()) {
            return;
        }
        ListVideo listVideo = item.videos.get(0);
        if (listVideo == null) {
            return;
        }
        if (item.publisher != null) {
            logoView.setVip(item.publisher.isVip, item.publisher.role);
            // The author logo is preferred and the publisher logo is the fallback. For example, an
            // empty authorLogo with logo "x" loads "x".
            String authorLogo = TextUtils.isEmpty(item.publisher.authorLogo) ?
                    item.publisher.logo : item.publisher.authorLogo;
            ImageUtil.loadImage(logoView.getContext(), authorLogo, logoView,
                    R.drawable.ic_default, R.drawable.ic_default);
            nameView.setText(item.publisher.name);
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
        // The row listener is replaced on every bind, so it always holds the current bind's video.
        itemView.setOnClickListener(new VideoFeedClickListener(this, listVideo));
        authorLayout.setOnClickListener(this);
        logoView.setOnClickListener(this);
        // The time uses fixed false and true arguments here, while the text holders pass
        // isAudioSource() as the third argument.
        timeView.setText(TimeUtils.formatTimestamp(listVideo.postTime, false, true));
        titleView.setText(listVideo.title);
        durationView.setText(listVideo.duration);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_video_load)
                .error(R.drawable.bg_video_load)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Context context = previewImageView.getContext();
        // The empty string stays in place when there is no blurred image, and it still goes to the
        // thumbnail request below.
        String fuzzyImgUrl = "";
        if (listVideo.fuzzyImgUrls != null && listVideo.fuzzyImgUrls.size() != 0) {
            fuzzyImgUrl = listVideo.fuzzyImgUrls.get(0);
        }

        // The load is skipped when the context is no longer valid. The thumbnail request shows the
        // first blurred image while the first cover URL loads. A missing cover loads null, which
        // Glide treats as a failed load and shows bg_video_load. VideoCoverBlurListener receives
        // the result.
        if (ImageUtil.isContextValid(context)) {
            Glide.with(context)
                    .load(listVideo.coverUrls != null && !listVideo.coverUrls.isEmpty()
                            ? listVideo.coverUrls.get(0) : null)
                    .thumbnail(Glide.with(context).load(fuzzyImgUrl))
                    .apply(options)
                    .listener(new VideoCoverBlurListener(this))
                    .into(previewImageView);
        }
        bindFollow(listVideo);
        actionButtons.bind(item, getRefer(), activity, channelId);

        ListVideo finalListVideo = listVideo;
        // Whenever the interceptor is consulted, it opens VideoDetailActivity for this bind's
        // video and returns false.
        actionButtons.clickInterceptor = new BottomActionView.ClickInterceptor() {
            @Override
            public boolean isIntercepted() {
                VideoDetailActivity.start(fragment, finalListVideo, null);
                return false;
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the author area and the logo are routed here. The author page opens for the first
        // video's publisher, not for item.publisher, which the label shows.
        if (v == authorLayout || v == logoView) {
            NewsUtils.reportEvent("", "1", "open_author", "channel_list");
            VideoAuthorActivity.launch(activity, item.videos.get(0).publisher.authorId);
        }
    }

    public final void bindFollow(final ListVideo listVideo) {
        // With no publisher, the button is left exactly as the previous bind set it.
        if (listVideo.publisher == null) {
            return;
        }
        // Authors who cannot be followed have the button hidden. For a followed author, clicking
        // opens the author page. Otherwise the follow listener registers the follow, reports it
        // and asks for recommendations.
        if (listVideo.publisher.canFollow) {
            followButton.setVisibility(View.VISIBLE);
            if (listVideo.publisher.isFollow) {
                followButton.setFollowed(true);
                followButton.setOnClickListener(v -> {
                    if (listVideo.publisher != null) {
                        VideoAuthorActivity.launch(activity, listVideo.publisher.authorId);
                    }
                });
            } else {
                followButton.setFollowed(false);
                followButton.setFollowListener(buttonView -> {
                    FollowLabelData followLabelData = new FollowLabelData();
                    ArticleSource publisher = listVideo.publisher;
                    followLabelData.id = publisher.authorId;
                    // The publisher name goes into both displayName and name.
                    followLabelData.displayName = followLabelData.name = publisher.name;
                    followLabelData.logo = publisher.authorLogo;
                    followLabelData.followType = publisher.type;
                    FollowManager.getInstance().follow(followLabelData, null);
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = followLabelData.id;
                    builder.channelId = channelId;
                    builder.sourceType = "1";
                    builder.action = "follow";
                    builder.refer = getRefer();
                    NewsUtils.reportNewsEvent(builder.build());
                    // This passes the opposite of the button's followed flag as read when the
                    // listener runs.
                    loadFollowRecommend(!buttonView.followed);
                });
            }
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    @Override
    public Report.Builder createViewReportBuilder(ListArticle article) {
        ListVideo listVideo = null;
        // itemId stays empty when there is no video. When the first video has them, tags carries
        // its first blurred image URL and extras carries its first cover URL.
        String id = "";
        if (null != article.videos && article.videos.size() > 0) {
            listVideo = article.videos.get(0);
            id = listVideo.id;
        }
        Report.Builder builder = new Report.Builder();
        builder.itemId = id;
        builder.title = article.title;
        builder.action = "01";
        builder.refer = getRefer();
        builder.channelId = channelId;
        builder.followTopics = getSpecialCoverageId(article);
        builder.sourceType = "1";
        if (listVideo != null) {
            if (listVideo.fuzzyImgUrls != null && listVideo.fuzzyImgUrls.size() > 0) {
                builder.tags = Collections.singletonList(listVideo.fuzzyImgUrls.get(0));
            }
            if (listVideo.coverUrls != null && listVideo.coverUrls.size() > 0) {
                builder.extras = Collections.singletonList(listVideo.coverUrls.get(0));
            }
        }
        return builder;
    }
}
