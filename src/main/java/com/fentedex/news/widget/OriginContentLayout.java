package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.cardview.widget.CardView;

import com.fentedex.common.widget.FlowLayout;
import com.fentedex.common.widget.RatioLayout;
import com.fentedex.news.adapter.holder.MicroBlogFeedVideoViewHolder;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.HashTag;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.data.TopicVOBean;
import com.google.android.gms.common.util.CollectionUtils;
import com.news.publication.widget.CircleImage;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.chat.helper.AppHelper;
import app.offline.select.AppUtils;
import app.ui.views.OriginContentInflateListener;
import app.util.ClickableTextBuilder;
import app.util.ImageUtil;
import app.util2.TimeUtils;

/**
 * The original content shown inside a repost (feed row and micro-blog detail). Its views are
 * inflated off the main thread; OriginContentInflateListener looks them up and binds the article
 * that was set meanwhile.
 */
public class OriginContentLayout extends FrameLayout {

    public ListArticle article;
    public MicroBlogFeedVideoViewHolder.DownloadClickListener videoDownloadListener;

    public LinearLayout repostContent;
    public CircleImage publisherImage;
    public TextView publisherName;
    public TextView postTime;
    public TextView title;
    public FlowLayout titleTopicsContainer;
    public RatioLayout mediaCard;
    public CircleImage mediaImage;
    public ImageView mediaType;
    public TextView mediaDuration;
    public ImageView videoDownload;
    public LinearLayout voteCard;
    public TextView voteText;
    public RatioLayout postTextCard;
    public ImageView postTextBackground;
    public TextView postTextView;
    public CardView linkImageCard;
    public ImageView linkImage;
    public TextView linkImageTitle;
    public TextView linkImageUrl;
    public LinearLayout linkDefault;
    public TextView linkDefaultUrl;
    public TextView originDeleteReason;

    public OriginContentLayout(Context context) {
        this(context, null);
    }

    public OriginContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new AsyncLayoutInflater(context).inflate(R.layout.post_layout_original_content, this,
                new OriginContentInflateListener(this));
    }

    public void setVideoDownloadListener(MicroBlogFeedVideoViewHolder.DownloadClickListener listener) {
        this.videoDownloadListener = listener;
        if (videoDownload != null) {
            videoDownload.setOnClickListener(listener);
        }
    }

    /**
     * Keeps the article and, once the views exist, shows it. Every section is hidden first so a
     * reused view never keeps the previous article's cards.
     */
    public void setMdata(ListArticle listArticle) {
        this.article = listArticle;
        if (listArticle == null || repostContent == null) {
            return;
        }
        originDeleteReason.setVisibility(GONE);
        repostContent.setVisibility(GONE);
        title.setVisibility(GONE);
        mediaCard.setVisibility(GONE);
        mediaCard.setRatio(1.77f);
        mediaCard.setWidthRatioInParent(1.0f);
        postTextCard.setVisibility(GONE);
        voteCard.setVisibility(GONE);
        linkDefault.setVisibility(GONE);
        linkImageCard.setVisibility(GONE);
        mediaType.setVisibility(GONE);
        mediaDuration.setVisibility(GONE);
        videoDownload.setVisibility(GONE);

        ListArticle content = listArticle;
        // A repost (style 52) shows its original; a deleted original shows the reason instead.
        if (listArticle.showStyle == 52) {
            if (listArticle.originContent == null) {
                originDeleteReason.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(listArticle.originDeleteReason)) {
                    originDeleteReason.setText(R.string.post_post_deleted);
                } else {
                    originDeleteReason.setText(listArticle.originDeleteReason);
                }
                return;
            }
            content = listArticle.originContent;
        }

        repostContent.setVisibility(VISIBLE);
        ArticleSource source = content.publisher;
        publisherName.setVisibility(GONE);
        publisherImage.setVisibility(GONE);
        postTime.setVisibility(GONE);
        if (source != null) {
            publisherName.setVisibility(VISIBLE);
            publisherImage.setVisibility(VISIBLE);
            postTime.setVisibility(VISIBLE);
            publisherName.setText(source.name);
            String logo = source.logo == null ? source.authorLogo : source.logo;
            ImageUtil.loadImage(getContext(), logo, publisherImage, R.drawable.post_ic_follow_default, R.drawable.post_ic_follow_default);
            postTime.setText(TimeUtils.formatPublishDate(content.postTime));
        }
        showTitle(content, content.title, content.hashTag);
        showTopics(content.topicVO);

        List<MicroBlog> microBlogs = content.microblogVOS;
        switch (content.showStyle) {
            case 1:
            case 2:
            case 7:
                showCover(content.imgUrls);
                AudioVO audio = content.audioVO;
                if (content.isAudio && audio != null) {
                    showMediaBadge(R.drawable.ic_icons_listen_btn, AppHelper.formatTime(audio.audioTime));
                }
                break;
            case 201:
            case 202:
                if (content.videos != null && !content.videos.isEmpty() && content.videos.get(0) != null) {
                    ListVideo video = content.videos.get(0);
                    showTitle(content, video.title, null);
                    showCover(video.coverUrls);
                    mediaCard.setVisibility(VISIBLE);
                    showMediaBadge(R.drawable.post__icon_video, video.duration);
                }
                break;
            case 51:
                if (microBlogs != null && !microBlogs.isEmpty()) {
                    MicroBlog microBlog = microBlogs.get(0);
                    String linkTitle = TextUtils.isEmpty(microBlog.linkTitle) ? microBlog.linkUrl : microBlog.linkTitle;
                    if (TextUtils.isEmpty(microBlog.linkImage)) {
                        linkDefault.setVisibility(VISIBLE);
                        linkDefaultUrl.setText(linkTitle);
                    } else {
                        linkImageCard.setVisibility(VISIBLE);
                        linkImageTitle.setText(linkTitle);
                        linkImageUrl.setText(TextUtils.isEmpty(microBlog.linkUrl) ? microBlog.linkUrl : Uri.parse(microBlog.linkUrl).getHost());
                        ImageUtil.loadImage(getContext(), microBlog.linkImage, linkImage, R.drawable.post_ic_follow_default, R.drawable.post_ic_follow_default);
                    }
                }
                break;
            case 600:
                if (content.voteVO != null) {
                    title.setVisibility(GONE);
                    voteCard.setVisibility(VISIBLE);
                    voteText.setText(content.voteVO.getTitle());
                }
                break;
            case 5:
                if (microBlogs != null && !microBlogs.isEmpty()) {
                    // Image posts show the first picture in a square card at 70% of the width.
                    MicroBlog first = microBlogs.get(0);
                    String image = "";
                    if (first != null && first.type == 1) {
                        image = !TextUtils.isEmpty(first.webpUrl) ? first.webpUrl : first.originUrl;
                    }
                    mediaCard.setVisibility(VISIBLE);
                    ImageUtil.loadImage(getContext(), image, mediaImage, R.drawable.post_ic_follow_default, R.drawable.post_ic_follow_default);
                    mediaCard.setRatio(1.0f);
                    mediaCard.setWidthRatioInParent(0.7f);
                } else if (!TextUtils.isEmpty(content.backgroundPic)) {
                    title.setVisibility(GONE);
                    postTextCard.setVisibility(VISIBLE);
                    postTextView.setText(content.title);
                    ImageUtil.loadImage(getContext(), content.backgroundPic, postTextBackground, R.drawable.post_ic_follow_default, R.drawable.post_ic_follow_default);
                }
                break;
            case 6:
                if (microBlogs != null && !microBlogs.isEmpty()) {
                    MicroBlog videoBlog = microBlogs.get(0);
                    mediaCard.setVisibility(VISIBLE);
                    ImageUtil.loadImage(getContext(), videoBlog.thumbnail, mediaImage, R.drawable.post_ic_follow_default, R.drawable.post_ic_follow_default);
                    showMediaBadge(R.drawable.post__icon_video, AppHelper.formatTime(videoBlog.videoTime));
                    mediaCard.setRatio(videoBlog.width > videoBlog.height ? 1.77f : 1.0f);
                    // The download button carries the micro-blog its listener saves.
                    videoDownload.setVisibility(VISIBLE);
                    videoDownload.setTag(videoBlog);
                    if (videoDownloadListener != null) {
                        videoDownloadListener.article = content;
                    }
                    videoDownload.setOnClickListener(videoDownloadListener);
                }
                break;
            case 400:
            case 401:
                showCover(content.imgUrls);
                if (content.audioVO != null) {
                    showMediaBadge(R.drawable.ic_icons_listen_btn, AppHelper.formatTime(content.audioVO.audioTime));
                }
                break;
            default:
                break;
        }
    }

    public final void showCover(List<String> urls) {
        if (!CollectionUtils.isEmpty(urls)) {
            mediaCard.setVisibility(VISIBLE);
            ImageUtil.loadImage(getContext(), urls.get(0), mediaImage, R.drawable.post_ic_follow_default, R.drawable.post_ic_follow_default);
        }
    }

    public final void showMediaBadge(int iconRes, String duration) {
        mediaType.setVisibility(VISIBLE);
        mediaDuration.setVisibility(VISIBLE);
        mediaType.setImageResource(iconRes);
        mediaDuration.setText(duration);
    }

    /**
     * Title text with its hashtags coloured; a content without a title shows none.
     */
    public final void showTitle(ListArticle content, String text, List<HashTag> hashTags) {
        if (text == null) {
            return;
        }
        CharSequence shown = text;
        if (hashTags != null) {
            ClickableTextBuilder builder = new ClickableTextBuilder(text);
            for (HashTag hashTag : hashTags) {
                String color = hashTag.getColor() == null ? "#493de8" : hashTag.getColor();
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), hashTag.getStart(),
                        hashTag.getStart() + hashTag.getLength(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            shown = builder;
        }
        title.setVisibility(VISIBLE);
        title.setText(shown);
    }

    /**
     * At most five "#topic" labels, rebuilt on every bind.
     */
    public final void showTopics(TopicVOBean topicVO) {
        titleTopicsContainer.removeAllViews();
        titleTopicsContainer.setVisibility(GONE);
        if (topicVO == null || topicVO.getTopicList() == null || topicVO.getTopicList().isEmpty()) {
            return;
        }
        titleTopicsContainer.setVisibility(VISIBLE);
        List<RelatedTopicsBean> topics = topicVO.getTopicList();
        for (int i = 0; i < topics.size() && i < 5; i++) {
            TextView topicView = new TextView(getContext());
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(AppUtils.dpToPxInt(getContext(), 4));
            topicView.setLayoutParams(params);
            topicView.setTextColor(Color.parseColor("#493de8"));
            topicView.setMaxWidth(AppUtils.dpToPxInt(getContext(), 200));
            topicView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            topicView.setSingleLine();
            topicView.setEllipsize(TextUtils.TruncateAt.END);
            topicView.setText(String.format("#%s", topics.get(i).getTopicName()));
            titleTopicsContainer.addView(topicView);
        }
    }
}
