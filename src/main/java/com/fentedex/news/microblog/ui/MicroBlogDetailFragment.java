/*
 * Shows one microblog post in full. The article read from the fragment arguments in onCreate
 * decides, by its type, what onCreateView shows: a photo grid, a text card over a background
 * image, an inline video player, a link preview or a reposted original. Around that content it
 * adds the title, topic chips, the tribe card and the share buttons. RxBus subscriptions made in
 * onCreate keep the post's comment, like, repost and share state in step with events and ask the
 * bottom action bar to redraw; they are disposed in onDestroy. For video posts the fragment also
 * listens to its player to send playback reports, and pauses or stops the shared player as it is
 * paused and resumed.
 */
package com.fentedex.news.microblog.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import com.fentedex.common.widget.RatioLayout;
import com.fentedex.news.adapter.holder.MicroBlogFeedVideoViewHolder;
import com.fentedex.news.data.HashTag;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.data.TopicVOBean;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.microblog.ui.view.PhotoGroupView;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.OriginContentLayout;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.news.player.widget.BaseVideoView;
import com.transsnet.news.more.ngblog.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.CachePrefs;
import app.util.ClickableTextBuilder;
import app.util.ImageUtil;
import app.util.RxBus;
import app.offline.select.AppUtils;
import app.message.PostEvent;
import app.message.TagEvent;
import app.message.TitleEvent;
import app.message.ToggleEvent;
import app.chat.helper.AppHelper;
import app.media.PlayerController;
import app.media.download.PicDownloader;
import app.microblog.listener.CommentClickInterceptor;
import app.microblog.listener.HashTagFollowListener;
import app.microblog.listener.OriginContentClickListener;
import app.microblog.listener.TribeClickListener;
import app.network.MediaTrackUtils;
import app.media.event.PlaybackEvents;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Acts as the click listener for the three share icons and as the playback listener of its own
 * player view, so every share and playback report it sends carries refer microblog_detail and
 * sourceType 4.
 */
public class MicroBlogDetailFragment extends Fragment implements View.OnClickListener, BaseVideoView.PlaybackEventListener {


    public RatioLayout videoContainer;
    public OriginContentLayout originalContentLayout;
    public BottomActionView actionButtons;
    public TextView tvTitle;
    public ViewGroup titleTopicsContainer;
    /**
     * Created in onCreate with the activity, given the article in onCreateView, and shared by the
     * video download button and the repost layout.
     */
    public MicroBlogFeedVideoViewHolder.DownloadClickListener videoDownloadListener;
    /**
     * Post shown by this fragment, read from the "article" argument; it stays null without
     * arguments, and then the event handlers, click handlers and content setup skip their work.
     * The RxBus handlers change its counters in place.
     */
    public ListArticle article;
    public PhotoGroupView photoGroup;
    public BaseVideoView playerView;
    /**
     * Read only by stopPlayStat, together with isPaused; it starts true.
     */
    public boolean isVisible = true;
    public ImageView downloadButton;
    /**
     * Label of the post kind (micro_blog_image, micro_blog_text, micro_blog_video, micro_blog_link
     * or micro_blog_repost), set in the type branch of onCreateView and passed to the action bar;
     * other types leave it unchanged.
     */
    public String contentTypeParam;
    public ViewGroup linkContainer;
    public ViewGroup smallContainer;
    public ViewGroup bigContainer;
    public TextView linkTitleSmall;
    public TextView linkTitleBig;
    public ImageView linkImage;
    public TextView tvHostBig;
    public TextView tvHostSmall;

    public CardView cardTribe;
    public CircleImageView ivTribeLogo;
    public TextView tvTribeName;
    /**
     * True between onPause and onResume; stopPlayStat does nothing while it is set.
     */
    public boolean isPaused = false;
    public AppCompatImageView shareFb;
    public AppCompatImageView shareWhatsapp;
    public AppCompatImageView shareTwitter;
    /**
     * Set by startPlayStat when a video post is paused and cleared by stopPlayStat, so stop() runs
     * at most once per pause.
     */
    public boolean isVideoStarted = false;

    public FrameLayout postTextCard;
    public ImageView postTextBackground;
    public TextView postTextAutosize;

    /**
     * Holds the RxBus subscriptions made in onCreate until onDestroy releases them.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Called from onPause after isPaused is set. For a video post (type 16) it marks the video as
     * interrupted and pauses the shared player; other post types are left alone.
     */
    public void startPlayStat() {
        if (article != null && article.getType() == 16) {
            isVideoStarted = true;
            PlayerController.obtain(AppContext.context).pause();
        }
    }

    /**
     * Called from onResume after isPaused is cleared. It resumes the player, through stop(), only
     * for a video post that was interrupted while the screen was visible. The flag is cleared
     * first, so a second resume does not resume it again.
     */
    public void stopPlayStat() {
        // Both flags must allow it, so a resume while isVisible is false leaves isVideoStarted set
        // for a later call.
        if (!isPaused && isVisible) {
            if (article != null && article.getType() == 16 && isVideoStarted) {
                isVideoStarted = false;
                PlayerController.obtain(AppContext.context).stop();
            }
        }
    }

    /**
     * Any seek is reported as a video_fullplay event with actionParam 1; the seek position is not
     * put in the report.
     */
    @Override
    public void onSeekTo(long seekTo) {
        if (article != null) {
            Report.Builder builder = new Report.Builder();
            builder.itemId = article.id;
            builder.sourceType = "4";
            builder.action = "video_fullplay";
            builder.refer = "microblog_detail";
            builder.actionParam = "1";
            NewsUtils.reportNewsEvent(builder.build());
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        if (article == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.share_fb: {
                AppUtils.shareArticle(getActivity(), article, "com.facebook.katana");
                Report.Builder builder = new Report.Builder();
                builder.itemId = article.id;
                builder.sourceType = "4";
                builder.action = "22";
                builder.refer = "microblog_detail";
                NewsUtils.reportNewsEvent(builder.build());
                break;
            }
            case R.id.share_twitter: {
                AppUtils.shareArticle(getActivity(), article, "com.twitter.android");
                Report.Builder builder = new Report.Builder();
                builder.itemId = article.id;
                builder.sourceType = "4";
                builder.action = "22";
                builder.refer = "microblog_detail";
                NewsUtils.reportNewsEvent(builder.build());
                break;
            }
            case R.id.share_whatsapp: {
                AppUtils.shareArticle(getActivity(), article, "com.whatsapp");
                Report.Builder builder = new Report.Builder();
                builder.itemId = article.id;
                builder.sourceType = "4";
                builder.action = "22";
                builder.refer = "microblog_detail";
                NewsUtils.reportNewsEvent(builder.build());
                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            article = getArguments().getParcelable("article");

        videoDownloadListener = new MicroBlogFeedVideoViewHolder.DownloadClickListener(getActivity());

        // Comment count: an event matches when its content equals the post's topicId. The
        // timestamp stops one event being counted twice: with commentTime 100, commentNum 3 and an
        // event at 200 with selected false, commentNum becomes 4 and commentTime 200; a repeat at
        // 200 only refreshes.
        Disposable disposable = RxBus.Holder.INSTANCE.observe(PostEvent.class).subscribe(event -> {
            if (event == null || article == null) {
                return;
            }
            if (TextUtils.equals(event.content, article.topicId)) {
                if (event.timestamp != article.commentTime) {
                    if (event.selected) {
                        // A selected event lowers the count, and the count never goes below zero.
                        if (article.commentNum > 0) {
                            article.commentNum--;
                        }
                    } else {
                        article.commentNum++;
                    }
                    article.commentTime = event.timestamp;
                }
                // Runs for every matching event, even a repeated one, and uses the actionButtons
                // view set in onCreateView.
                actionButtons.refresh("comment", null);
            }
        });
        disposables.add(disposable);

        // Like state: the count moves only when the new checked state differs from like. With like
        // "0" and likeNum 9, a checked event gives 10 and like "1", and the same event again
        // leaves 10.
        disposable = RxBus.Holder.INSTANCE.observe(ToggleEvent.class).subscribe(event -> {
            if (event == null || article == null) {
                return;
            }
            if (TextUtils.equals(event.key, article.topicId)) {
                boolean checked = event.checked;
                boolean oldChecked = "1".equals(article.like);
                if (checked && !oldChecked) {
                    article.likeNum++;
                } else if (!checked && oldChecked) {
                    article.likeNum--;
                }
                article.like = checked ? "1" : "0";
                actionButtons.refresh("like", null);
            }
        });

        disposables.add(disposable);

        // Repost: matches on the post id and only redraws the repost button; no counter changes
        // here. mapNonNull is applied before the subscriber.
        disposables.add(RxBus.Holder.INSTANCE.observe(TitleEvent.class).compose(NewsUtils::mapNonNull).subscribe(event -> {
            if (event == null || article == null) {
                return;
            }
            if (TextUtils.equals(event.title, article.id)) {
                actionButtons.refresh("repost", null);
            }
        }));

        // Share: the isShare flag lets the count rise once per post, so two matching events on a
        // post with shareNum 5 leave it at 6.
        disposable = RxBus.Holder.INSTANCE.observe(TagEvent.class).compose(NewsUtils::mapNonNull).subscribe(event -> {
            if (event == null || article == null) {
                return;
            }
            if (TextUtils.equals(event.tag, article.id) && !article.isShare) {
                article.shareNum++;
                article.isShare = true;
                actionButtons.refresh("share", null);
            }
        });
        disposables.add(disposable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_micro_blog_detail, container, false);
        videoContainer = (RatioLayout) view.findViewById(R.id.video_container);
        originalContentLayout = (OriginContentLayout) view.findViewById(R.id.originalContentLayout);
        actionButtons = (BottomActionView) view.findViewById(R.id.action_buttons);
        linkContainer = (ViewGroup) view.findViewById(R.id.link_container);
        smallContainer = (ViewGroup) view.findViewById(R.id.small_container);
        bigContainer = (ViewGroup) view.findViewById(R.id.big_container);
        linkTitleSmall = (TextView) view.findViewById(R.id.link_title_small);
        linkTitleBig = (TextView) view.findViewById(R.id.link_title_big);
        linkImage = (ImageView) view.findViewById(R.id.link_image);
        tvHostSmall = (TextView) view.findViewById(R.id.tv_host_small);
        tvHostBig = (TextView) view.findViewById(R.id.tv_host_big);

        cardTribe = (CardView) view.findViewById(R.id.card_tribe);
        ivTribeLogo = (CircleImageView) view.findViewById(R.id.iv_tribe_logo);
        tvTribeName = (TextView) view.findViewById(R.id.tv_tribe_name);

        postTextCard = view.findViewById(R.id.post_text_card);
        postTextBackground = view.findViewById(R.id.post_text_background);
        postTextAutosize = view.findViewById(R.id.post_text_autosize);
        // Uniform autosizing is switched on, then given its own range of 1 to 22 dip in steps of
        // 1, which replaces the defaults set just before.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(postTextAutosize, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(postTextAutosize, 1, 22, 1, TypedValue.COMPLEX_UNIT_DIP);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        titleTopicsContainer = (ViewGroup) view.findViewById(R.id.title_topics_container);

        photoGroup = (PhotoGroupView) view.findViewById(R.id.photo_group);
        playerView = (BaseVideoView) view.findViewById(R.id.player_view);
        downloadButton = (ImageView) view.findViewById(R.id.exo_download);
        shareFb = (AppCompatImageView) view.findViewById(R.id.share_fb);
        shareWhatsapp = (AppCompatImageView) view.findViewById(R.id.share_whatsapp);
        shareTwitter = (AppCompatImageView) view.findViewById(R.id.share_twitter);

        // The photo grid shows at most nine images.
        photoGroup.setMaxPhotoNum(9);
        shareFb.setOnClickListener(this);
        shareWhatsapp.setOnClickListener(this);
        shareTwitter.setOnClickListener(this);
        ListArticle mdata = article;
        // The action bar is bound even when the article is null, and the comment interceptor gets
        // the same article.
        actionButtons.bind(mdata, "microblog_detail", getActivity(), null);
        actionButtons.clickInterceptor = new CommentClickInterceptor(this, mdata);

        if (mdata != null) {
            String title = mdata.title;
            if (title == null) {
                title = "";
            }
            // A null title becomes empty, so the view hides. contentTypeParam is assigned only in
            // the type branch further down, so here it still holds whatever the field held before
            // this call.
            tvTitle.setText(AppHelper.highlightHashTags(getActivity(), tvTitle, title, mdata.hashTag, "microblog_detail", contentTypeParam, mdata.id));
            if (TextUtils.isEmpty(tvTitle.getText())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
            }
        }


        if (mdata != null) {
            // A special coverage entry adds one chip that opens SynoLorActivity. It takes one of
            // five chip slots, so related topics are capped at four with it and five without;
            // seven topics plus special coverage give five chips in all.
            boolean isSynoLor = mdata.specialCoverageVO != null;
            // Hidden first, and shown only when a chip is added.
            titleTopicsContainer.setVisibility(View.GONE);
            if (isSynoLor) {
                String tips = mdata.specialCoverageVO.getTips();
                titleTopicsContainer.setVisibility(View.VISIBLE);
                titleTopicsContainer.addView(AppUtils.createHashtagView(getContext(), tips, v -> SynoLorActivity.start(getActivity(), mdata.specialCoverageVO.getId(), null, "")));
            }

            TopicVOBean topicVO = mdata.topicVO;
            if (topicVO != null && topicVO.getTopicList() != null && !topicVO.getTopicList().isEmpty()) {
                titleTopicsContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < topicVO.getTopicList().size() && i < (isSynoLor ? 4 : 5); i++) {
                    RelatedTopicsBean relatedTopicsBean = topicVO.getTopicList().get(i);
                    titleTopicsContainer.addView(AppUtils.createHashtagView(getContext(), relatedTopicsBean.getTopicName(), v -> NewsTopicHomepageActivity.launch(getActivity(), relatedTopicsBean.getTopicId())));
                }
            }
        }

        if (mdata != null) {

            // Shadows the field with the same reference, so the lambdas below capture this local.
            ListArticle article = this.article;
            videoDownloadListener.article = article;
            // Every content area starts hidden and the download tag starts false; the branch for
            // the post type then shows only its own area. Types other than 15, 150, 16, 7000 and
            // 7002 show none.
            videoContainer.setVisibility(View.GONE);
            photoGroup.setVisibility(View.GONE);
            postTextCard.setVisibility(View.GONE);
            linkContainer.setVisibility(View.GONE);

            originalContentLayout.setVisibility(View.GONE);
            originalContentLayout.setVideoDownloadListener(videoDownloadListener);

            if (null != downloadButton) {
                downloadButton.setTag(false);
            }

            List<MicroBlog> microblogVOS = article.microblogVOS;
            if (article.getType() == 15) {
                contentTypeParam = "micro_blog_image";
                actionButtons.setActionParam(contentTypeParam);
                photoGroup.setVisibility(View.VISIBLE);
                //如果仅含单张图片，则展示高度自适应
                if (microblogVOS != null && microblogVOS.size() == 1) {
                    photoGroup.updateRatio(microblogVOS.get(0).width, microblogVOS.get(0).height, true);
                }
                // A null list is walked as empty, so the grid gets two empty lists; size() is
                // reached only inside the loop, where the list is not null. The second argument to
                // getMicroBlogUrl is true when there is more than one photo.
                ArrayList<String> fuzzyUrls = new ArrayList<>();
                ArrayList<String> photoUrls = new ArrayList<>();
                for (MicroBlog microBlog : microblogVOS != null ? microblogVOS : new ArrayList<MicroBlog>()) {
                    fuzzyUrls.add(microBlog.fuzzyUrl);
                    photoUrls.add(AppHelper.getMicroBlogUrl(microBlog, microblogVOS.size() != 1));
                }
                photoGroup.setPhotos(photoUrls, fuzzyUrls);
                // Tapping photo pos opens the photo activity at that index and reports
                // action_image_open.
                photoGroup.setPhotoClickListener(pos -> {
                    MicroBlogPhotoActivity.start(getContext(), article, pos);
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = article.id;
                    builder.sourceType = "4";
                    builder.action = "action_image_open";
                    builder.refer = "microblog_detail";
                    NewsUtils.reportNewsEvent(builder.build());
                });
            } else if (article.getType() == 150) {
                contentTypeParam = "micro_blog_text";
                actionButtons.setActionParam(contentTypeParam);
                // The text card is used only when a background picture is set; without one the
                // post shows just the title set above.
                String background = article.backgroundPic;
                if (!TextUtils.isEmpty(background)) {
                    tvTitle.setVisibility(View.GONE);
                    postTextCard.setVisibility(View.VISIBLE);
                    List<HashTag> hashTags = article.hashTag;
                    CharSequence content = article.title;
                    if (hashTags != null) {
                        // Each hashtag becomes a link over its start and length in the title, in
                        // its own color or the default #493de8. Color.parseColor throws
                        // IllegalArgumentException for a color string it cannot parse.
                        ClickableTextBuilder builder = new ClickableTextBuilder(content);
                        for (HashTag tag : hashTags) {
                            String color = tag.getColor();
                            if (color == null) {
                                color = "#493de8";
                            }
                            int ch = Color.parseColor(color);
                            builder.addLink(tag.getStart(), tag.getLength(), ch, new HashTagFollowListener(this, tag));
                        }
                        // The movement method lets the links receive taps; it is set only when at
                        // least one tag exists.
                        if (hashTags.size() > 0) {
                            postTextAutosize.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        content = builder;
                    }
                    postTextAutosize.setText(content);
                    ImageUtil.loadViewImage(postTextBackground, background, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                }
            } else if (article.getType() == 16) {
                contentTypeParam = "micro_blog_video";
                actionButtons.setActionParam(contentTypeParam);
                videoContainer.setVisibility(View.VISIBLE);


                if (microblogVOS != null && microblogVOS.size() > 0) {

                    MicroBlog microBlog = microblogVOS.get(0);
                    if (null != microBlog) {
                        // A portrait or square video (height at least width) gets a 1:1 container;
                        // a wider one keeps the layout's own ratio.
                        if (microBlog.height >= microBlog.width) {
                            videoContainer.setRatio(1.0f);
                        }
                        playerView.videoUrl = microBlog.originUrl;
                        playerView.videoTitle = "201";
                        playerView.setActivity(getActivity());
                        playerView.setPreviewDuration(AppHelper.formatTime(microBlog.videoTime));
                        playerView.getPreview().setScaleType(ImageView.ScaleType.CENTER_CROP);
                        playerView.setEventListener(this);

                        if (null != downloadButton) {
                            // The tag now holds the MicroBlog in place of the false set earlier,
                            // and clicks go to videoDownloadListener.
                            downloadButton.setTag(microBlog);
                            downloadButton.setOnClickListener(videoDownloadListener);

                            if (article.getType() == 16) {
                                // 2: downloading, 3: downloaded
                                int downloadStatus = PicDownloader.getDownloadStatus(microBlog.originUrl);
                                if (downloadStatus == 2) {
                                    downloadButton.setImageResource(R.drawable.video_loading);
                                } else if (downloadStatus == 3) {
                                    downloadButton.setImageResource(R.drawable.video_done);
                                } else {
                                    downloadButton.setImageResource(R.drawable.ic_news_video_download);
                                }
                            }
                            // A sensitive publisher always hides the button. Otherwise it is
                            // hidden when videoTime is over 1800 and shown at 1800 or less.
                            // INVISIBLE keeps its space in the layout.
                            if (article.publisher != null && article.publisher.isSensitive) {
                                downloadButton.setVisibility(View.INVISIBLE);
                            } else {
                                downloadButton.setVisibility(microBlog.videoTime > 1800 ? View.INVISIBLE : View.VISIBLE);
                            }
                        }

                        ImageUtil.loadImageWithThumbnail(getContext(), microBlog.thumbnail, microBlog.fuzzyUrl, playerView.getPreview());
                        // Playback starts at once on Wi-Fi. On other networks it starts unless the
                        // autoplay_non_wifi preference is false, and that preference defaults to
                        // true.
                        if (MediaTrackUtils.isWifiConnected(AppContext.context)
                                || CachePrefs.getNewsPrefs().getBoolean("autoplay_non_wifi", true)) {
                            playerView.startPlayback();
                        }
                    }
                }
            } else if (article.getType() == 7000) {
                contentTypeParam = "micro_blog_link";
                actionButtons.setActionParam(contentTypeParam);
                linkContainer.setVisibility(View.VISIBLE);
                smallContainer.setVisibility(View.GONE);
                bigContainer.setVisibility(View.GONE);

                // Without a MicroBlog entry, the link container stays visible with both layouts
                // hidden and no click handler.
                if (microblogVOS != null && microblogVOS.size() > 0) {
                    MicroBlog microBlog = microblogVOS.get(0);
                    String linkImage = microBlog.linkImage;
                    String linkTitle = microBlog.linkTitle;
                    String linkUrl = microBlog.linkUrl;
                    // No link image selects the small layout, and an image selects the big one.
                    // Both fall back to the URL when the link title is empty, and both show the
                    // host from AppHelper.getHost.
                    if (TextUtils.isEmpty(linkImage)) {
                        smallContainer.setVisibility(View.VISIBLE);
                        bigContainer.setVisibility(View.GONE);
                        linkTitleSmall.setText(TextUtils.isEmpty(linkTitle) ? linkUrl : linkTitle);
                        tvHostSmall.setText(AppHelper.getHost(linkUrl));
                    } else {
                        smallContainer.setVisibility(View.GONE);
                        bigContainer.setVisibility(View.VISIBLE);
                        linkTitleBig.setText(TextUtils.isEmpty(linkTitle) ? linkUrl : linkTitle);
                        tvHostBig.setText(AppHelper.getHost(linkUrl));
                        ImageUtil.loadViewImage(this.linkImage, linkImage, null, R.drawable.ic_default, R.drawable.ic_default);
                    }
                    // Opens the URL through the UIBusService router; if the lookup returns null,
                    // the tap does nothing.
                    linkContainer.setOnClickListener(v -> {
                        UIRouter router = NewsUtils.getService(UIBusService.class);
                        if (null != router) {
                            router.openUri(linkUrl, null);
                        }
                    });
                }

            } else if (article.getType() == 7002) {
                contentTypeParam = "micro_blog_repost";
                actionButtons.setActionParam(contentTypeParam);
                // The repost layout draws the original post from the whole article and handles its
                // own taps through OriginContentClickListener.
                originalContentLayout.setVisibility(View.VISIBLE);
                originalContentLayout.setMdata(article);
                originalContentLayout.setVideoDownloadListener(videoDownloadListener);
                originalContentLayout.setOnClickListener(new OriginContentClickListener(this, article));
            }
        }

        if (mdata != null) {
            TribeInfo tribeInfo = mdata.tribeInfo;
            // The tribe card shows only when the tribe has a non-empty name. A missing logo falls
            // back to the default follow drawable, which also serves as the placeholder and error
            // image while loading.
            if (tribeInfo != null && !TextUtils.isEmpty(tribeInfo.name)) {
                cardTribe.setVisibility(View.VISIBLE);
                tvTribeName.setText(tribeInfo.name);

                if (!TextUtils.isEmpty(tribeInfo.logo)) {
                    ImageUtil.loadImage(getContext(), tribeInfo.logo, ivTribeLogo, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                } else {
                    ivTribeLogo.setImageResource(R.drawable.ic_follow_default);
                }

                cardTribe.setOnClickListener(new TribeClickListener(this, tribeInfo));
            } else {
                cardTribe.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeResource(disposables);
        if (null != article && article.getType() == 16) {
            PlayerController.obtain(AppContext.context).release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        startPlayStat();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        stopPlayStat();
    }


    @Override
    public void onProgressUpdate(long position, long duration) {
        if (article != null) {
            String actionParam = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(position * 1.0f / duration);
            Report.Builder builder = new Report.Builder();
            builder.itemId = article.id;
            builder.sourceType = "4";
            builder.action = "video_progress";
            builder.refer = "microblog_detail";
            builder.intervalTime = position;
            builder.actionParam = actionParam;
            NewsUtils.reportNewsEvent(builder.build());
        }
    }

    @Override
    public void onPositionChanged(long position) {
        if (article != null) {
            Report.Builder builder = new Report.Builder();
            builder.itemId = article.id;
            builder.sourceType = "4";
            builder.action = "first_frame";
            builder.refer = "microblog_detail";
            builder.intervalTime = position;
            NewsUtils.reportNewsEvent(builder.build());
        }

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        PlaybackEvents.notifyVideoSizeChanged(this, width, height);
    }

    @Override
    public void onPlayStarted() {
    }

    @Override
    public void onPlayBlocked() {

    }

    @Override
    public void onCompletion() {
        PlaybackEvents.notifyCompletion(this);
    }
}
