/*
 * Shows one feed article as a big-picture card, with a cover image, a title and source host, a
 * publisher row with a follow button, and a chip for audio articles. initView looks up every view
 * once and registers this holder both as the click listener and as the bottom action bar's
 * interceptor. bindPayload then either rebinds the whole card through bindExtraViews or refreshes
 * only the follow button or one part of the action bar. isIntercepted and createDetailIntent share
 * the fromBigPictureComment flag: the interceptor raises it just before onArticleClick, and
 * createDetailIntent copies it into the intent and lowers it again.
 */
package com.fentedex.news.adapter.holder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.widget.FlowLayout;
import com.fentedex.common.widget.RatioLayout;
import com.fentedex.news.App;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.follow.homepage.ArticleAuthorActivity;
import com.fentedex.news.newsdetail.original.OriginalCommentPageActivity;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.NiceImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.Collections;
import java.util.List;

import app.ads.AppConfig;
import app.chat.helper.AppHelper;
import app.config2.ReaderModeSettings;
import app.feed.ArticleListView;
import app.follow2.FollowManager;
import app.identity.NewsUtils;
import app.newsdetail.ArticleWebConfig;
import app.report.Report;
import app.util.ImageUtil;
import app.util2.TimeUtils;
import com.google.android.gms.common.util.CollectionUtils;

public class BigPicViewHolder extends BaseViewHolder<ListArticle> implements BottomActionView.ClickInterceptor, View.OnClickListener {

    public LinearLayout cardContainer;
    public RatioLayout newsCoverViewContainer;
    public NiceImageView newsCoverView;
    public TextView listeningDurationView;
    public TextView listeningSizeView;
    public AppCompatImageView listeningEarphoneView;
    public LinearLayout listeningNormalContainer;
    public FlowLayout titleTopicsContainer;
    public TextView newsTitleView;
    public AppCompatTextView hostView;
    public CircleImageView logoView;
    public LinearLayout authorGroup;
    public TextView nameView;
    public TextView timeView;
    public TextView freeView;
    public FollowButton followButton;
    public AppCompatImageView followRecommendView;
    public View labelLayout;
    public BottomActionView actionButtons;
    /**
     * Set to true only in isIntercepted, right before onArticleClick. Each createDetailIntent call
     * reads it into the intent and then clears it.
     */
    public boolean fromBigPictureComment;

    public BigPicViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        labelLayout = itemView.findViewById(R.id.ll_label);
        logoView = itemView.findViewById(R.id.iv_logo);
        authorGroup = itemView.findViewById(R.id.view_group_author);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
        followButton = itemView.findViewById(R.id.fb_follow);
        freeView = itemView.findViewById(R.id.tv_free);
        followRecommendView = itemView.findViewById(R.id.iv_follow_recommend);
        titleTopicsContainer = itemView.findViewById(R.id.title_topics_container);
        cardContainer = itemView.findViewById(R.id.card_container);
        newsCoverViewContainer = itemView.findViewById(R.id.news_cover_view_container);
        newsCoverView = itemView.findViewById(R.id.news_cover_view);
        listeningNormalContainer = itemView.findViewById(R.id.listening_normal_container_layout);
        listeningEarphoneView = itemView.findViewById(R.id.listening_normal_earphone_view);
        listeningSizeView = itemView.findViewById(R.id.listening_size_view);
        listeningDurationView = itemView.findViewById(R.id.listening_duration_view);
        newsTitleView = itemView.findViewById(R.id.news_title_view);
        hostView = itemView.findViewById(R.id.tv_host_big);
        actionButtons = itemView.findViewById(R.id.action_buttons);
        // The logo, the author row, the whole card and the listening chip all go to onClick, which
        // tells them apart by view id. The card itself takes the default branch.
        logoView.setOnClickListener(this);
        authorGroup.setOnClickListener(this);
        // Taps on the bottom action bar are routed through isIntercepted, which opens either the
        // detail page or the comment page.
        actionButtons.clickInterceptor = this;
        itemView.setOnClickListener(this);
        listeningNormalContainer.setOnClickListener(this);
    }

    @Override
    public void bindPayload(int position, ArticleListView articleList, List<Object> payloads) {
        super.bindPayload(position, articleList, payloads);
        // No payload means a full rebind. With payloads present, only the first one is read, and
        // it is cast to String.
        if (CollectionUtils.isEmpty(payloads)) {
            bindExtraViews();
        }else {
            String payload = (String) payloads.get(0);
            switch (payload) {
            // A "follow" payload rebinds only the follow button. Any other key is passed on for
            // actionButtons to refresh that part.
            case "follow": {
                bindFollowButton(item);
                break;
            }
            default:
                actionButtons.refresh(payload, item);
                break;
            }
        }
    }

    @Override
    public Intent createDetailIntent(ListArticle article) {
        Intent intent = super.createDetailIntent(article);
        intent.putExtra("is_from_big_picture_comment", fromBigPictureComment);
        // Cleared after one use, so a later detail intent carries false unless isIntercepted
        // raises the flag again.
        fromBigPictureComment = false;
        return intent;
    }

    @Override
    public void bindExtraViews() {
        ListArticle article = item;
        // The action bar is bound before the rest of the card.
        actionButtons.bind(article, getRefer(), activity, channelId);
        // With no publisher, the label row, logo, name and time are not touched, so they keep
        // whatever an earlier binding or hideFollowRecommend left.
        if (article.publisher != null) {
            labelLayout.setVisibility(View.VISIBLE);
            // Avatar fallback: with no logo URL and no name, the default drawable is shown. With a
            // name, a bitmap is drawn from its first character, so "abc" gives "a".
            if (TextUtils.isEmpty(article.publisher.authorLogo)) {
                if (TextUtils.isEmpty(article.publisher.name)) {
                    logoView.setImageResource(R.drawable.ic_default);
                }else {
                    logoView.setImageBitmap(ImageUtil.createAvatarBitmap(App.getContext(), article.publisher.name.substring(0,1)));
                }
            }else {
                // The VIP badge is set only on the branch where a logo URL exists.
                logoView.setVip(article.publisher.isVip, article.publisher.role);
                ImageUtil.loadImage(App.getContext(), article.publisher.authorLogo, logoView, R.drawable.ic_default, R.drawable.ic_default);
            }
            if (!TextUtils.isEmpty(article.publisher.name)) {
                nameView.setText(article.publisher.name);
            }else {
                // Cleared explicitly so a recycled card does not keep the previous publisher's
                // name.
                nameView.setText("");
            }
            //时间
            timeView.setText(TimeUtils.formatTimestamp(article.postTime, false, true));
        }
        // bindFollowButton changes the button only when the publisher can be followed. Otherwise
        // the button's state is left as it was.
        bindFollowButton(article);

        // 标题
        String title = getDisplayTitle(article);
        newsTitleView.setText(AppHelper.appendSubTitle(article, title));
        // The host label is hidden when getHost returns null or "".
        String host = AppHelper.getHost(article.originUrl);
        hostView.setText(host);
        hostView.setVisibility(TextUtils.isEmpty(host) ? View.GONE : View.VISIBLE);
        // fuzzy stays "" unless both imgUrls and fuzzyImgUrls are non-empty. Only the first entry
        // of each list is used.
        String fuzzy = "";
        if (!CollectionUtils.isEmpty(article.imgUrls)) {
            if (article.fuzzyImgUrls != null && article.fuzzyImgUrls.size() != 0) {
                fuzzy = article.fuzzyImgUrls.get(0);
            }
            ImageUtil.loadWebpThumbnail(newsCoverView.getContext(), article.imgUrls.get(0), fuzzy, newsCoverView, R.drawable.ic_default, R.drawable.ic_default);
        } else {
            // Reset to the default drawable so a recycled card does not show the previous cover.
            newsCoverView.setImageResource(R.drawable.ic_default);
        }
        // Read articles are dimmed to alpha 0.6. Unread ones are shown at 1.
        setContentAlpha(article.isClicked);
        // For non-audio articles, or audio with a null audioVO, the listening views are not
        // changed here.
        if (article.isAudio) {
            // 显示listen和播放button
            AudioVO audioVO = article.audioVO;
            if (audioVO != null) {
                // With a size of 0 or less, or no URL, the chip is shown without its size text.
                // For example, audioSize 0 hides listeningSizeView.
                if (audioVO.audioSize <= 0 || TextUtils.isEmpty(audioVO.audioUrl)) {
                    listeningNormalContainer.setVisibility(View.VISIBLE);
                    listeningSizeView.setVisibility(View.GONE);
                    // Playing state: a white earphone on a red background. Otherwise a black
                    // earphone on a white background.
                    if (article.isAudioPlaying) {
                        listeningEarphoneView.setImageResource(R.drawable.svg_listening_earphone_white);
                        listeningNormalContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                    }else {
                        listeningEarphoneView.setImageResource(R.drawable.svg_listening_earphone_black);
                        listeningNormalContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                    }
                }else {
                    listeningNormalContainer.setVisibility(View.VISIBLE);
                    listeningSizeView.setVisibility(View.VISIBLE);
                    listeningSizeView.setText(AppHelper.formatMegabytes(audioVO.audioSize));
                    if (article.isAudioPlaying) {
                        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
                        listeningSizeView.setTextColor(-1);
                        listeningEarphoneView.setImageResource(R.drawable.svg_listening_earphone_white);
                        listeningNormalContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                    }else {
                        listeningSizeView.setTextColor(listeningSizeView.getContext().getResources().getColor(R.color.charcoal_grey));
                        listeningEarphoneView.setImageResource(R.drawable.svg_listening_earphone_black);
                        listeningNormalContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                    }
                }
                // The duration is shown only when audioTime is above 0. Otherwise its visibility
                // is left unchanged.
                if (audioVO.audioTime > 0) {
                    listeningDurationView.setVisibility(View.VISIBLE);
                    listeningDurationView.setText(AppHelper.formatDuration(audioVO.audioTime));
                }
            }
        }
    }

    @Override
    public void hideFollowRecommend() {
        super.hideFollowRecommend();
        // After super runs, the label row, the follow button and all three listening views are
        // hidden.
        labelLayout.setVisibility(View.GONE);
        followButton.setVisibility(View.GONE);
        listeningNormalContainer.setVisibility(View.GONE);
        listeningDurationView.setVisibility(View.GONE);
        listeningSizeView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        ListArticle article = item;
        // Taps that arrive while no article is bound are ignored.
        if (article == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_logo:
            case R.id.view_group_author:
                // The author page opens only when there is a non-empty authorId. Without one, the
                // tap opens the article and dims the card, like a card tap.
                if (article.publisher != null && !TextUtils.isEmpty(article.publisher.authorId)) {
                    ArticleAuthorActivity.start(activity, article.publisher.authorId);
                }else {
                    onArticleClick(article, false);
                    setContentAlpha(true);
                }
                break;
            case R.id.listening_normal_container_layout:
                // The chip starts playback only if the audio is not already playing. It then opens
                // the article either way, and the alpha is not changed.
                if (!article.isAudioPlaying) {
                    playAudio(article);
                }
                onArticleClick(article, false);
                break;
            default:
                onArticleClick(article, false);
                setContentAlpha(true);
                break;
        }
    }

    public final void setContentAlpha(boolean isClicked) {
        // Only the logo, name, time and title are dimmed. The cover image keeps its alpha.
        float alpha = isClicked ? 0.6F : 1F;
        logoView.setAlpha(alpha);
        nameView.setAlpha(alpha);
        timeView.setAlpha(alpha);
        newsTitleView.setAlpha(alpha);
    }

    public final void bindFollowButton(ListArticle article) {
        // All three conditions must hold. Otherwise the button's visibility and listeners are not
        // touched.
        if (article.publisher != null && article.publisher.canFollow && !TextUtils.isEmpty(article.publisher.authorId)) {
            followButton.setVisibility(View.VISIBLE);
            // For a publisher already followed, tapping the button opens the author page instead
            // of following again.
            if (article.publisher.isFollow) {
                followButton.setFollowed(true);
                followButton.setOnClickListener(view -> {
                    if (article.publisher != null) {
                        ArticleAuthorActivity.start(activity, article.publisher.authorId);
                    }
                });
            }else {
                followButton.setFollowed(false);
                // The follow request uses a null callback, so publisher.isFollow is not updated
                // here. The event is reported afterwards, and loadFollowRecommend receives the
                // negation of clickedButton.followed.
                followButton.setFollowListener(clickedButton -> {
                    FollowLabelData followLabelData = new FollowLabelData();
                    followLabelData.id = article.publisher.authorId;
                    // The publisher name fills both displayName and name.
                    followLabelData.displayName = followLabelData.name = article.publisher.name;
                    followLabelData.logo = article.publisher.authorLogo;
                    followLabelData.followType = article.publisher.type;
                    FollowManager.getInstance().follow(followLabelData, null);
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = article.id;
                    builder.channelId = channelId;
                    builder.sourceType = "0";
                    builder.action = "follow";
                    builder.refer = "channel_list";
                    builder.actionParam = article.publisher.authorId;
                    NewsUtils.reportNewsEvent(builder.build());
                    loadFollowRecommend(!clickedButton.followed);
                });
            }
        }
    }

    @Override
    public boolean isIntercepted() {
        // With no bound article, this returns true without navigating anywhere.
        ListArticle article = item;
        if (article == null) {
            return true;
        }
        // Starts from the global reader-mode setting, and the checks below may override it.
        boolean readerMode = ReaderModeSettings.readerMode;
        try {
            if (article.isAudio || ArticleWebConfig.isFastModeUrl(article.originUrl)) {
                readerMode = true;
            }else {
                if (article.publisher != null && AppConfig.isSensitivePublisher(article.publisher.name)) {
                    readerMode = false;
                } else if (article.originUrl != null) {
                    Uri uri = Uri.parse(article.originUrl);
                    if (uri != null && AppConfig.isSensitivePublisher(uri.getHost())) {
                        readerMode = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In reader mode, the flag is raised so the next detail intent carries it. Otherwise the
        // comment page opens, and its third argument is true only when commentNum is 0.
        if (readerMode) {
            fromBigPictureComment = true;
            onArticleClick(article, false);
        }else {
            OriginalCommentPageActivity.start(activity, article, article.commentNum == 0);
        }
        // Every path with a bound article returns false after navigating.
        return false;
    }

    @Override
    public Report.Builder createViewReportBuilder(ListArticle article) {
        // The view report uses action "01", actionParam "abstract" and sourceType "0". The first
        // cover URL goes into extras and the first fuzzy URL into tags, and each is left unset
        // when its list is empty.
        Report.Builder bd = new Report.Builder();
        bd.itemId = article.id;
        bd.title = article.title;
        bd.action = "01";
        bd.refer = getRefer();
        bd.channelId = channelId;
        bd.actionParam = "abstract";
        bd.sourceType = "0";
        bd.followTopics = getSpecialCoverageId(article);
        if (article.imgUrls != null && article.imgUrls.size() > 0) {
            bd.extras = Collections.singletonList(article.imgUrls.get(0));
        }
        if (article.fuzzyImgUrls != null && article.fuzzyImgUrls.size() > 0) {
            bd.tags = Collections.singletonList(article.fuzzyImgUrls.get(0));
        }
        return bd;
    }
}
