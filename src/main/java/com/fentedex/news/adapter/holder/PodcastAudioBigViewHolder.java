/*
 * Renders a large podcast card with a publisher row (avatar, name, time and follow button), a
 * title, a preview image, a play-state badge, the duration, a play count and a bottom action bar.
 * initView looks up the views once and makes this holder the click and follow listener.
 * bindExtraViews fills the views from the current item, and bindPayload lets a partial update
 * refresh only the follow button or one action. Taps go to the author page, a special-topic screen
 * or the podcast detail, and each reports an event. Follow taps go through FollowManager, and the
 * result is written back into item.publisher so that later binds show it.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.App;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;
import app.feed.ArticleListView;
import app.util2.TextFormatter;
import app.util2.TimeUtils;
import app.follow2.FollowManager;
import app.chat.helper.AppHelper;
import com.google.android.gms.common.util.CollectionUtils;
import app.context.AppContext;

public class PodcastAudioBigViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener, FollowButton.FollowListener {

    public CircleImageView previewImage;
    public TextView durationText;
    public TextView playNumText;
    public AppCompatImageView listenLogo;
    public View listenLogoBg;

    public CircleImageView logoView;
    public TextView nameView;
    public TextView freeView;
    public TextView titleView;
    public TextView timeView;
    public FollowButton followButton;

    public BottomActionView actionButtons;
    public ViewGroup authorContainer;
    public View labelLayout;

    public PodcastAudioBigViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment,
                                     @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        labelLayout = itemView.findViewById(R.id.ll_label);
        logoView = itemView.findViewById(R.id.iv_logo);
        authorContainer = itemView.findViewById(R.id.view_group_author);
        titleView = itemView.findViewById(R.id.tv_title);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
        followButton = itemView.findViewById(R.id.fb_follow);
        freeView = itemView.findViewById(R.id.tv_free);
        previewImage = itemView.findViewById(R.id.iv_preview);
        listenLogoBg = itemView.findViewById(R.id.listen_logo_bg);
        listenLogo = itemView.findViewById(R.id.listen_logo);
        durationText = itemView.findViewById(R.id.tv_duration);
        playNumText = itemView.findViewById(R.id.tv_play_num);
        actionButtons = itemView.findViewById(R.id.action_buttons);

        // The follow button takes both of its label texts from the subscribe and subscribed
        // strings. They are set once per holder because they do not depend on the bound item.
        String followingText = AppContext.context.getString(R.string.btn_subscribed);
        String followText = AppContext.context.getString(R.string.btn_subscribe);
        followButton.followingText = followingText;
        followButton.followText = followText;

        // All of these views report to onClick, which tells them apart by view id. Any id without
        // its own case falls into the default branch that opens the item, so the card itself and
        // the listen badge both behave as "open". A newly added clickable view needs its own case
        // to do anything else.
        logoView.setOnClickListener(this);
        authorContainer.setOnClickListener(this);
        itemView.setOnClickListener(this);
        listenLogoBg.setOnClickListener(this);
        followButton.setFollowListener(this);
    }

    @Override
    public void bindExtraViews() {
        if (item == null) {
            return;
        }
        // This local is what the comment interceptor below captures, so a tap on it uses the
        // article from this bind.
        ListArticle article = item;

        //publisher starts
        boolean isLabelEmpty = !(article != null && article.publisher != null &&
                (!TextUtils.isEmpty(article.publisher.authorId)
                        || !TextUtils.isEmpty(article.publisher.name)
                        || !TextUtils.isEmpty(article.publisher.logo)
                        || !TextUtils.isEmpty(article.publisher.authorLogo)));

        // The label row hides only when there is no publisher or when all of authorId, name, logo
        // and authorLogo are empty. For example, a publisher with only logo set still shows the
        // row, but with the default avatar, because the avatar is loaded from authorLogo alone.
        if (isLabelEmpty) {
            labelLayout.setVisibility(View.GONE);
        } else {
            labelLayout.setVisibility(View.VISIBLE);
            nameView.setText(article.publisher.name);
            if (!TextUtils.isEmpty(article.publisher.authorLogo)) {
                // The VIP badge is applied from isVip and role before the avatar image loads, and
                // only when there is an authorLogo to show.
                logoView.setVip(article.publisher.isVip, article.publisher.role);
                ImageUtil.loadViewImage(logoView, article.publisher.authorLogo, null,
                        R.drawable.ic_default, R.drawable.ic_default);
            } else {
                logoView.setImageResource(R.drawable.ic_default);
            }

            timeView.setText(TimeUtils.formatTimestamp(article.postTime, false, true));
        }
        //publisher ends

        updateFollowView(article);

        if (article != null) {
            String articleTitle = article.title;
            // A null title becomes empty before appendSubTitle adds any subtitle. The title view
            // hides only when the combined text is still empty, for example when there is neither
            // a title nor a subtitle.
            if (articleTitle == null) {
                articleTitle = "";
            }
            titleView.setText(AppHelper.appendSubTitle(article, articleTitle));
            if (TextUtils.isEmpty(titleView.getText())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }
            // The flag passed here is the one onClick sets, so a rebind after a tap keeps the read
            // style.
            setReadState(titleView, article.isClicked);
        }

        // A new interceptor is installed on every bind. Its isIntercepted opens the podcast
        // comment screen for this bind's article and then returns false.
        actionButtons.bind(item, getRefer(), activity, channelId);
        actionButtons.clickInterceptor = new BottomActionView.ClickInterceptor() {
            @Override
            public boolean isIntercepted() {
                PodcastDetailActivity.launchComment(activity, article.id);
                return false;
            }
        };

        // Only the first image URL is used. A null or empty list falls back to the default
        // drawable.
        if (!CollectionUtils.isEmpty(article.imgUrls)) {
            ImageUtil.loadImage(App.getContext(), article.imgUrls.get(0), previewImage, R.drawable.ic_default, R.drawable.ic_default);
        } else {
            previewImage.setImageResource(R.drawable.ic_default);
        }

        AudioVO audioVO = article.audioVO;
        // A playing item shows a white earphone on a red background, and an idle item shows a
        // black earphone on a white one.
        if (audioVO != null) {
            if (article.isAudioPlaying) {
                listenLogo.setImageResource(R.drawable.svg_listening_earphone_white);
                listenLogoBg.setBackgroundResource(R.drawable.shape_red_bg_15dp);
            } else {
                listenLogo.setImageResource(R.drawable.svg_listening_earphone_black);
                listenLogoBg.setBackgroundResource(R.drawable.shape_white_bg_15dp);
            }
            durationText.setText(AppHelper.formatDuration(audioVO.audioTime));
            playNumText.setText(TextFormatter.formatThousandsInt(audioVO.viewNum));
            // A count of zero or less hides the number. INVISIBLE keeps its space in the layout.
            playNumText.setVisibility(audioVO.viewNum <= 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void bindPayload(int position, ArticleListView listView, List<Object> payloads) {
        // With no payload the whole card is rebound. Otherwise only the first payload is read, and
        // it must be a String or the cast throws: "follow" refreshes just the follow button, and
        // any other value goes to the action bar's refresh.
        if (CollectionUtils.isEmpty(payloads)) {
            bindExtraViews();
        } else {
            String action = (String) payloads.get(0);
            switch (action) {
                case "follow":
                    updateFollowView(item);
                    break;
                default:
                    actionButtons.refresh(action, item);
                    break;
            }
        }
    }

    /**
     * freeView shows only while the publisher is not followed and its chargeType is 1. Being
     * followed, or a missing item or publisher, hides it.
     */
    public final void setFollowState(boolean isFollow) {
        followButton.setFollowed(isFollow);
        if (!isFollow
                && item != null
                && item.publisher != null) {
            freeView.setVisibility(item.publisher.chargeType == 1 ? View.VISIBLE : View.GONE);
        } else {
            freeView.setVisibility(View.GONE);
        }
    }

    /**
     * The follow button appears only for a publisher with canFollow and a non-empty authorId. In
     * every other case both the button and freeView are hidden. A null article leaves the views as
     * they are.
     */
    public final void updateFollowView(ListArticle article) {
        if (article == null) {
            return;
        }
        if (article.publisher != null
                && article.publisher.canFollow
                && !TextUtils.isEmpty(article.publisher.authorId)) {
            followButton.setVisibility(View.VISIBLE);
            setFollowState(article.publisher.isFollow);
        } else {
            followButton.setVisibility(View.GONE);
            freeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        ListArticle article = item;
        if (article == null) {
            return;
        }
        // The logo and the author container open the author page, and only when a publisher
        // exists. Every other id counts as opening the item.
        int id = v.getId();

        switch (id) {
            case R.id.iv_logo:
            case R.id.view_group_author:
                if (article.publisher != null) {
                    PodcastAuthorActivity.start(activity, article.publisher.authorId);
                }
                break;
            default:
                // The item is marked read and the title is recolored at once, without waiting for
                // a rebind.
                article.isClicked = true;
                titleView.setTextColor(v.getResources().getColor(R.color.blue_grey));
                // The special topic opens only when a topic id exists and the current screen is
                // not already a SynoLorActivity. In every other case the podcast detail
                // opens.
                if(item.specialCoverageVO != null
                        && !TextUtils.isEmpty(item.specialCoverageVO.getId())
                        && !(activity instanceof SynoLorActivity)) {
                    SynoLorActivity.start(activity, item.specialCoverageVO.getId(),
                            item, getRefer());
                } else {
                    PodcastDetailActivity.launch(activity, article.id);
                }
                // The click event is reported after navigation starts. It uses the same source and
                // action codes as the compact podcast row, and it attaches the special-topic id.
                Report.Builder builder = new Report.Builder();
                builder.channelId = channelId;
                builder.itemId = article.id;
                builder.sourceType = "6";
                builder.action = "10";
                builder.refer = getRefer();
                builder.followTopics = getSpecialCoverageId(article);
                NewsUtils.reportNewsEvent(builder.build());
                break;
        }
    }

    @Override
    public void onFollowClick(FollowButton followButton) {
        ListArticle data = item;
        // Both branches below need the publisher's authorId, so the tap is ignored without one.
        if (data == null || data.publisher == null || TextUtils.isEmpty(data.publisher.authorId)) {
            return;
        }
        // A tap while already following does not unfollow. It re-asserts the followed state and
        // opens the author page.
        if (data.publisher.isFollow) {
            setFollowState(true);
            PodcastAuthorActivity.start(activity, data.publisher.authorId);
        } else {
            FollowLabelData author = new FollowLabelData();
            author.id = data.publisher.authorId;
            author.isFollowed = data.publisher.isFollow;
            author.name = data.publisher.name;
            author.displayName = data.publisher.name;
            author.logo = data.publisher.authorLogo;
            author.followType = "Audio";
            // On success the returned state is stored in publisher.isFollow, so rebinds and the
            // "follow" payload agree. On error the button is reset to the stored value, which is
            // still false in this branch.
            FollowManager.getInstance().follow(author, new FollowManager.FollowCallback() {
                @Override
                public void onFollowChanged(boolean isFollowed) {
                    data.publisher.isFollow = isFollowed;
                    setFollowState(isFollowed);
                }

                @Override
                public void onError(@Nullable Throwable throwable) {
                    setFollowState(data.publisher.isFollow);
                }
            });
            // The subscribe event is sent as soon as the request is made, before its result
            // arrives. It uses the author id as itemId.
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelId;
            builder.itemId = author.id;
            builder.sourceType = "6";
            builder.action = "subscribe";
            builder.refer = getRefer();
            NewsUtils.reportNewsEvent(builder.build());
        }
    }

    @Override
    public Report.Builder createViewReportBuilder(ListArticle item) {
        Report.Builder builder = new Report.Builder();
        builder.title = item.title;
        builder.channelId = channelId;
        builder.itemId = this.item.id;
        builder.sourceType = "6";
        builder.action = "01";
        builder.refer = getRefer();
        builder.followTopics = getSpecialCoverageId(item);
        return builder;
    }
}
