/*
 * Fills a pre-inflated card with one ListArticle. setMdata first hides every section and resets
 * the media card's ratio, so a reused view keeps nothing from an earlier article. Style 52 either
 * shows a deletion reason and stops, or swaps mdata to its nested originContent. The publisher
 * header, the title (through applyHashTags) and up to five topic chips are then filled. Last, a
 * switch on the content's showStyle reveals the matching media, link, vote or text section.
 */
package com.news.publication.widget;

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

import androidx.cardview.widget.CardView;
import androidx.core.widget.TextViewCompat;

import app.identity.NewsUtils;
import app.util.ClickableTextBuilder;
import app.util.ImageUtil;
import app.res.drawable.Drawable2;
import app.post.module.Layouts;
import app.res.drawable.Strings;
import app.res.drawable.ViewIds;
import app.util2.TimeUtils;
import app.chat.helper.AppHelper;
import com.google.android.gms.common.util.CollectionUtils;

import com.fentedex.common.widget.FlowLayout;
import com.fentedex.common.widget.RatioLayout;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.HashTag;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.data.TopicVOBean;

import java.util.ArrayList;
import java.util.List;

public class OriginContentLayout extends FrameLayout {

    /**
     * After setMdata with style 52 this holds the nested originContent, not the article passed in.
     */
    public ListArticle mdata;

    public LinearLayout repostLayout;
    // repost info
    public CircleImage publisherImage;
    public TextView publisherName;
    public TextView postTime;
    public TextView title;

    //repost info ended

    // if it's a origin delete post
    public TextView originDeleteReason;

    // show content
    public FlowLayout topicsContainer;

    public RatioLayout mediaCard;
    public CircleImage mediaImage;
    public ImageView mediaType;
    public TextView mediaDuration;
    public LinearLayout voteCard;
    public TextView voteText;
    //postText
    public RatioLayout postTextCard;
    public ImageView postTextBackground;
    public TextView postTextView;
    //link card image
    public CardView linkImageCard;
    public ImageView linkImage;
    public TextView linkImageTitle;
    public TextView linkImageUrl;

    //link card default
    public LinearLayout linkDefault;
    public TextView linkDefaultUrl;

    public OriginContentLayout(Context context) {
        this(context, null);
    }

    public OriginContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before any findViewById below can find its
        // children.
        inflate(getContext(), Layouts.post_layout_original_content, this);

        repostLayout = findViewById(ViewIds.repost_content);
        publisherImage = findViewById(ViewIds.publisher_image);
        publisherName = findViewById(ViewIds.publisher_name);
        postTime = findViewById(ViewIds.posttime);
        title = findViewById(ViewIds.title);
        topicsContainer = findViewById(ViewIds.title_topics_container);

        mediaCard = findViewById(ViewIds.media_card);
        mediaImage = findViewById(ViewIds.media_image);
        mediaType = findViewById(ViewIds.media_type);
        mediaDuration = findViewById(ViewIds.media_duration);
        voteCard = findViewById(ViewIds.vote_card);
        voteText = findViewById(ViewIds.vote_text);

        postTextCard = findViewById(ViewIds.post_text_card);
        postTextBackground = findViewById(ViewIds.post_text_background);
        postTextView = findViewById(ViewIds.post_text_textview);

        linkImageCard = findViewById(ViewIds.link_image_card);
        linkImage = findViewById(ViewIds.link_image);
        linkImageTitle = findViewById(ViewIds.link_image_title);
        linkImageUrl = findViewById(ViewIds.link_image_url);

        linkDefault = findViewById(ViewIds.link_default);
        linkDefaultUrl = findViewById(ViewIds.link_default_url);

        originDeleteReason = findViewById(ViewIds.originDeleteResaon);

        //post text auto size
        TextViewCompat.setAutoSizeTextTypeWithDefaults(postTextView , TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // Post text shrinks uniformly to fit its box, from 22dip down to 1dip in 1dip steps.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(postTextView,1,22,1,TypedValue.COMPLEX_UNIT_DIP);

    }

    public void setMdata(ListArticle article) {
        this.mdata = article;
        // A null article returns before the reset below, so the views keep whatever the previous
        // article showed.
        if(mdata == null) {
            return;
        }
        originDeleteReason.setVisibility(GONE);

        repostLayout.setVisibility(GONE);
        title.setVisibility(GONE);
        mediaCard.setVisibility(GONE);
        // Cases 5 and 6 change the ratio and width, so both are restored here for the next
        // article.
        mediaCard.setRatio(1.77f);
        mediaCard.setWidthRatioInParent(1.0f);
        postTextCard.setVisibility(GONE);
        voteCard.setVisibility(GONE);
        linkDefault.setVisibility(GONE);
        linkImageCard.setVisibility(GONE);
        mediaType.setVisibility(GONE);
        mediaDuration.setVisibility(GONE);

        //repost style check
        if(mdata.showStyle == 52
                && mdata.originContent == null) {
            originDeleteReason.setVisibility(VISIBLE);
            // An empty or null reason falls back to the generic deleted-post string.
            if(TextUtils.isEmpty(mdata.originDeleteReason)) {
                originDeleteReason.setText(Strings.post_post_deleted);
            } else {
                originDeleteReason.setText(mdata.originDeleteReason);
            }
            return;
        } else if (mdata.showStyle == 52) {
            // From here on mdata is the original content, not the article passed in. applyHashTags
            // is given mdata.title, so it has to run after this swap.
            mdata = mdata.originContent;
        }

        repostLayout.setVisibility(VISIBLE);

        // content and mdata point at the same object here, after any style 52 swap.
        ListArticle content = mdata;
        ArticleSource articleSource = content.publisher;

        // The header stays hidden unless a publisher is present.
        publisherName.setVisibility(View.GONE);
        publisherImage.setVisibility(View.GONE);
        postTime.setVisibility(View.GONE);
        if (articleSource != null) {
            publisherName.setVisibility(View.VISIBLE);
            publisherImage.setVisibility(View.VISIBLE);
            postTime.setVisibility(View.VISIBLE);
            publisherName.setText(articleSource.name);
            // authorLogo is used only when logo is null; an empty logo string is still chosen over
            // it.
            String imgUrl = articleSource.logo == null ? articleSource.authorLogo : articleSource.logo;

            ImageUtil.loadViewImage(publisherImage, imgUrl, null,
                    Drawable2.post_ic_follow_default,
                    Drawable2.post_ic_follow_default);

            String publishTime = TimeUtils.formatTimestamp(content.postTime, false, true);
            postTime.setText(publishTime);
        }
        // Runs after the swap, so the title and hash tags come from the content that is shown; the
        // title view appears only when that title is non-null.
        applyHashTags(mdata.title, mdata.hashTag);

        // 添加topic的TAG标签
        if (topicsContainer != null) {
            topicsContainer.setVisibility(GONE);
        }
        // Chips from an earlier article would pile up on reuse, so the container is emptied before
        // new ones are added.
        if (topicsContainer != null && topicsContainer.getChildCount() > 0) {
            topicsContainer.removeAllViews();
        }
        TopicVOBean topicVO = mdata.topicVO;
        if (topicVO != null) {
            List<RelatedTopicsBean> topicList = topicVO.topicList;
            if (topicList != null && !topicList.isEmpty()) {
                if (topicsContainer != null) {
                    topicsContainer.setVisibility(VISIBLE);
                }
                // at most 5 topics are shown
                for (int index = 0; index < topicVO.topicList.size() && index < 5; index++) {
                    RelatedTopicsBean topic = topicVO.topicList.get(index);
                    if (topicsContainer != null) {
                        Context context = getContext();
                        TextView topicView = new TextView(context);
                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Each chip gets a 4dp end margin, is capped at 200dp wide, and is cut off
                        // with an ellipsis on one line.
                        params.setMarginEnd(NewsUtils.dpToPx(context, 4));
                        topicView.setLayoutParams(params);
                        topicView.setTextColor(Color.parseColor("#493de8"));
                        topicView.setPadding(0, 0, 0, 0);
                        topicView.setMaxWidth(NewsUtils.dpToPx(context, 200));
                        topicView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                        topicView.setSingleLine();
                        topicView.setEllipsize(TextUtils.TruncateAt.END);
                        // The chip text is the topic name prefixed with "#".
                        topicView.setText(String.format("#%s", topic.topicName));
                        topicsContainer.addView(topicView);
                    }
                }
            }
        }


        // The switch uses the showStyle of the shown content, which after a swap is
        // originContent's style, not 52.
        switch (mdata.showStyle) {
            case 1:
            case 2:
            case 7:
                //show image
                if (!CollectionUtils.isEmpty(mdata.imgUrls)) {
                    mediaCard.setVisibility(View.VISIBLE);
                    ImageUtil.loadViewImage(mediaImage, mdata.imgUrls.get(0), null,
                            Drawable2.post_ic_follow_default,
                            Drawable2.post_ic_follow_default);
                }

                AudioVO audio = content.audioVO;
                boolean isShowAudio = content.isAudio;
                // The listen badge and duration need both the isAudio flag and a non-null audioVO.
                if (isShowAudio && audio != null) {
                    mediaType.setVisibility(View.VISIBLE);
                    mediaDuration.setVisibility(View.VISIBLE);
                    mediaType.setImageResource(Drawable2.ic_icons_listen_btn);
                    String duration = AppHelper.formatTime(audio.audioTime);
                    mediaDuration.setText(duration);
                }
                break;
            case 201:
            case 202:
                // Card and badges are made visible before the video list is checked.
                mediaCard.setVisibility(View.VISIBLE);
                mediaType.setVisibility(View.VISIBLE);
                mediaDuration.setVisibility(View.VISIBLE);

                // Only the first video is used; an empty or null list gives null.
                ListVideo listVideo = CollectionUtils.isEmpty(mdata.videos) ? null : mdata.videos.get(0);
                if (listVideo == null) {
                    break;
                }
                // Replaces the title set earlier with the video's title, unstyled; a null video
                // title leaves the earlier title in place.
                applyHashTags(listVideo.title, null);
                mediaType.setImageResource(Drawable2.post__icon_video);
                mediaDuration.setText(listVideo.duration);
                //show image
                if (!CollectionUtils.isEmpty(listVideo.coverUrls)) {
                    String videUrl = listVideo.coverUrls.get(0);
                    ImageUtil.loadViewImage(mediaImage, videUrl, null,
                            Drawable2.post_ic_follow_default,
                            Drawable2.post_ic_follow_default);
                }
                break;
            // Only the first microblog's link is shown.
            case 51:
                List<MicroBlog> microBlogs = mdata.microblogVOS;
                if (microBlogs != null && microBlogs.size() > 0) {
                    MicroBlog microBlog = mdata.microblogVOS.get(0);
                    String linkImg = microBlog.linkImage;
                    String linkTitle = microBlog.linkTitle;
                    String link = microBlog.linkUrl;

                    //show link
                    if (TextUtils.isEmpty(linkImg)) {
                        //default show layout
                        linkDefault.setVisibility(View.VISIBLE);
                        linkImageCard.setVisibility(View.GONE);
                        linkDefaultUrl.setText(TextUtils.isEmpty(linkTitle) ? link : linkTitle);

                    } else {
                        //content have image
                        linkDefault.setVisibility(View.GONE);
                        linkImageCard.setVisibility(View.VISIBLE);
                        linkImageTitle.setText(TextUtils.isEmpty(linkTitle) ? link : linkTitle);
                        // The image card shows only the link's host; an empty link is passed
                        // through unchanged.
                        linkImageUrl.setText(TextUtils.isEmpty(link) ? link : Uri.parse(link).getHost());
                        ImageUtil.loadViewImage(linkImage, linkImg, null,
                                Drawable2.post_ic_follow_default, Drawable2.post_ic_follow_default);
                    }
                }
                break;
            case 600:
                // Hides the title that applyHashTags made visible, so only the vote card shows.
                title.setVisibility(GONE);
                voteCard.setVisibility(VISIBLE);
                // Expects voteVO to be non-null for this style; a null voteVO throws here.
                voteText.setText(mdata.voteVO.title);
                break;
            case 5:
                microBlogs = mdata.microblogVOS;
                if (microBlogs != null && microBlogs.size() > 0) {
                    mediaCard.setVisibility(VISIBLE);
                    // Holds one entry per microblog, in order, so index 0 always lines up with the
                    // first microblog.
                    List<String> backgroundImages = new ArrayList<>();
                    for (MicroBlog microBlog : microBlogs) {
                        // Only type 1 entries give a URL, and webpUrl wins over originUrl; every
                        // other entry gets an empty placeholder.
                        if(microBlog != null &&
                            microBlog.type == 1) {
                            if(!TextUtils.isEmpty(microBlog.webpUrl)){
                                backgroundImages.add(microBlog.webpUrl);
                            } else if(!TextUtils.isEmpty(microBlog.originUrl)) {
                                backgroundImages.add(microBlog.originUrl);
                            } else {
                                backgroundImages.add("");
                            }
                        } else {
                            backgroundImages.add("");
                        }
                    }
                    // Only the first entry is loaded, even when later microblogs have images.
                    ImageUtil.loadViewImage(mediaImage,backgroundImages.get(0),null,
                            Drawable2.post_ic_follow_default,Drawable2.post_ic_follow_default);
                    // This branch makes the card square and 70% of the parent's width; the next
                    // setMdata restores 1.77 and full width.
                    mediaCard.setRatio(1.0f);
                    mediaCard.setWidthRatioInParent(0.7f);

                } else if (! TextUtils.isEmpty(mdata.backgroundPic)) {
                    title.setVisibility(View.GONE);
                    postTextCard.setVisibility(VISIBLE);
                    postTextView.setText(mdata.title);
                    ImageUtil.loadViewImage(postTextBackground,mdata.backgroundPic,null,
                            Drawable2.post_ic_follow_default,Drawable2.post_ic_follow_default);
                } else {
                    postTextCard.setVisibility(GONE);
                }
                break;
            case 6:
                microBlogs = mdata.microblogVOS;
                if (microBlogs != null && microBlogs.size() > 0) {
                    mediaCard.setVisibility(VISIBLE);
                    mediaType.setVisibility(VISIBLE);
                    mediaDuration.setVisibility(VISIBLE);
                    // Uses the first microblog as the video, taking its thumbnail and its
                    // duration.
                    MicroBlog videoBlog = microBlogs.get(0);
                    ImageUtil.loadViewImage(mediaImage, videoBlog.thumbnail, null,
                            Drawable2.post_ic_follow_default, Drawable2.post_ic_follow_default);
                    mediaType.setImageResource(Drawable2.post__icon_video);
                    mediaDuration.setText(AppHelper.formatTime(videoBlog.videoTime));
                    // landscape videos keep the wide ratio
                    if (videoBlog.width > videoBlog.height) {
                        mediaCard.setRatio(1.77f);
                    } else {
                        mediaCard.setRatio(1.0f);
                    }
                }
                break;
            case 400:
            case 401:
                //show image
                if (!CollectionUtils.isEmpty(mdata.imgUrls)) {
                    mediaCard.setVisibility(VISIBLE);
                    ImageUtil.loadViewImage(mediaImage, mdata.imgUrls.get(0), null,
                            Drawable2.post_ic_follow_default,
                            Drawable2.post_ic_follow_default);
                }
                // Unlike cases 1, 2 and 7, the listen badge here needs only a non-null audioVO,
                // with no isAudio flag.
                audio = mdata.audioVO;
                if (audio != null) {
                    mediaType.setVisibility(VISIBLE);
                    mediaDuration.setVisibility(VISIBLE);
                    mediaType.setImageResource(Drawable2.ic_icons_listen_btn);
                    mediaDuration.setText(AppHelper.formatTime(audio.audioTime));
                }
                break;

            default:
                break;
        }
    }


    /**
     * Does nothing when the text is null. With a null tag list the text is set unstyled, and the
     * title view is made visible in both cases.
     */
    public final void applyHashTags(String text, List<HashTag> hashTagList) {
        if (text == null) {
            return;
        }
        CharSequence span = text;
        Context context = getContext();
        if (hashTagList != null) {
            //动态设置HashTag颜色
            ClickableTextBuilder builder = new ClickableTextBuilder(text);
            // Each tag colours the characters from start up to start + length, e.g. start 3 and
            // length 5 colours indices 3 to 7, using its own colour or the default.
            for (HashTag hashTag : hashTagList) {
                String color = hashTag.color;
                if (color == null) {
                    color = "#493de8";
                }

                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse, and setSpan needs the range to lie inside the text.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                        hashTag.start, hashTag.start + hashTag.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }
            // The builder itself becomes the displayed text, carrying the colour spans.
            span = builder;
        }
        title.setVisibility(VISIBLE);
        title.setText(span);
    }

}
