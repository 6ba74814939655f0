/*
 * Shared binding and tap handling for micro-blog feed items; subclasses supply getSourceName and
 * may extend initView and bindExtraViews. initView finds the views and registers this holder as
 * the click listener, follow listener and bottom-bar interceptor, so it must run before any bind.
 * bindExtraViews resets and then fills the pin or feature badge, the publisher header, the follow
 * button, the tribe label, the title and the bottom action bar from item. bindPayload refreshes
 * only the follow state or the bottom bar. onClick routes taps by view id to the tribe, author or
 * topic/detail page, and each route sends its own report event.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.ReadMoreTextView;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.report.Report;
import app.feed.ArticleListView;
import app.follow2.FollowManager;
import app.main.news.football.presenter.NewsListPresenter;
import app.util2.TimeUtils;
import app.chat.helper.AppHelper;

public abstract class MicroBlogFeedBaseViewHolder extends BaseViewHolder<ListArticle> implements
        View.OnClickListener, FollowButton.FollowListener, BottomActionView.ClickInterceptor {

    public CircleImageView logoView;
    public TextView titleView;
    public TextView nameView;
    public TextView timeView;
    public FollowButton followButton;
    public BottomActionView bottomActionView;
    /**
     * Null until the tribe ViewStub has been inflated by a bind that shows a tribe name.
     */
    @Nullable
    public TextView tribeNameView;
    public ViewStub tribeViewStub;
    public View labelLayout;
    public ViewGroup authorView;

    /**
     * Found only after the pin ViewStub is inflated, so it stays null until the first bind of a
     * pinned item.
     */
    @Nullable
    public View pinView;
    /**
     * Also lives in the pin ViewStub layout and stays null until the first bind of a featured item
     * that is not pinned.
     */
    @Nullable
    public View featureView;
    public ViewStub pinViewStub;

    public MicroBlogFeedBaseViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initView(@NonNull View view) {
        logoView = view.findViewById(R.id.iv_logo);
        titleView = view.findViewById(R.id.tv_title);
        nameView = view.findViewById(R.id.tv_name);
        timeView = view.findViewById(R.id.tv_time);
        followButton = view.findViewById(R.id.fb_follow);
        labelLayout = view.findViewById(R.id.ll_label);
        bottomActionView = view.findViewById(R.id.action_buttons);
        authorView = view.findViewById(R.id.view_group_author);
        tribeViewStub = view.findViewById(R.id.container_tribe_viewstub);
        pinViewStub = view.findViewById(R.id.container_pin_feature_viewstub);

        logoView.setOnClickListener(this);
        authorView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        followButton.setFollowListener(this);
        // Lets the bottom bar defer to isIntercepted before it acts on a tap.
        bottomActionView.clickInterceptor = this;
    }

    @Override
    public void bindPayload(int position, ArticleListView dataSource, List<Object> payloads) {
        // Expects at least one payload whose first element is a String. follow refreshes only the
        // follow button, and any other action is forwarded to the bottom bar.
        super.bindPayload(position, dataSource, payloads);
        String action = (String) payloads.get(0);
        switch (action) {
            case "follow":
                updateFollow(item);
                break;
            default:
                bottomActionView.refresh(action, null);
                break;
        }
    }

    @Override
    public Report.Builder createReportBuilder(ListArticle data) {
        Report.Builder reportBuilder = new Report.Builder();
        reportBuilder.channelId = channelId;
        reportBuilder.itemId = data.id;
        reportBuilder.sourceType = "4";
        reportBuilder.refer = getRefer();
        reportBuilder.action = "10";
        reportBuilder.intervalTime = 0L;
        reportBuilder.actionParam = getSourceName();
        reportBuilder.followTopics = getSpecialCoverageId(data);
        return reportBuilder;
    }

    @Override
    public void bindExtraViews() {
        if (item != null) {
            // The stub and both badges are hidden first so a recycled holder drops the previous
            // item's badge. Once the stub is inflated, ViewStub.setVisibility applies to the
            // inflated layout.
            pinViewStub.setVisibility(View.GONE);

            if (pinView != null) {
                pinView.setVisibility(View.GONE);
            }

            if (featureView != null) {
                featureView.setVisibility(View.GONE);
            }

            // isTop takes precedence: a pinned item that is also featured shows only the pin
            // badge.
            if (item.isTop) {
                pinViewStub.setVisibility(View.VISIBLE);
                pinView = itemView.findViewById(R.id.view_pin);
                pinView.setVisibility(View.VISIBLE);
            } else if (item.isFeatured) {
                pinViewStub.setVisibility(View.VISIBLE);
                featureView = itemView.findViewById(R.id.view_feature);
                featureView.setVisibility(View.VISIBLE);
            }
        }

        // The header shows when the publisher has at least one of authorId, name, logo or
        // authorLogo. For example, a publisher with only logo set still shows the header, and its
        // avatar falls back to ic_default because authorLogo is empty.
        if (item != null
                && item.publisher != null
                && !(TextUtils.isEmpty(item.publisher.authorId)
                && TextUtils.isEmpty(item.publisher.name)
                && TextUtils.isEmpty(item.publisher.logo)
                && TextUtils.isEmpty(item.publisher.authorLogo))) {

            labelLayout.setVisibility(View.VISIBLE);
            nameView.setText(item.publisher.name);

            // Only authorLogo drives the avatar image and the VIP badge; the logo field is ignored
            // here.
            if (!TextUtils.isEmpty(item.publisher.authorLogo)) {
                logoView.setVip(item.publisher.isVip, item.publisher.role);
                ImageUtil.loadViewImage(logoView, item.publisher.authorLogo,
                        null, R.drawable.ic_default, R.drawable.ic_default);
            } else {
                logoView.setImageResource(R.drawable.ic_default);
            }

            timeView.setText(TimeUtils.formatTimestamp(item.postTime, false, true));
        } else {
            labelLayout.setVisibility(View.GONE);
        }

        // Runs even when the header is hidden, so the follow button's visibility is decided
        // separately from the header's.
        updateFollow(item);

        tribeViewStub.setVisibility(View.GONE);
        // The tribe label is not shown inside TribeHomePageActivity or when the tribe name is
        // empty. It is hidden first on every bind to clear recycled state.
        if (item != null && item.tribeInfo != null && !(activity instanceof TribeHomePageActivity)) {
            TribeInfo tribeInfo = item.tribeInfo;
            if (!TextUtils.isEmpty(tribeInfo.name)) {
                tribeViewStub.setVisibility(View.VISIBLE);
                tribeNameView = itemView.findViewById(R.id.tv_tribe_name);
                View tvName = itemView.findViewById(R.id.tribe_ll);
                if (tribeNameView != null) {
                    tribeNameView.setText(tribeInfo.name);
                }
                // Sends taps on the tribe row to the tribe_ll case of onClick.
                tvName.setOnClickListener(this);
            }
        }

        if (item != null) {
            // isClicked is set by onClick, so items already opened keep the secondary text colour
            // after rebinding.
            if (item.isClicked) {
                titleView.setTextColor(BaseViewHolder.TEXT_COLOR_SECONDARY);
            } else {
                titleView.setTextColor(BaseViewHolder.TEXT_COLOR_PRIMARY);
            }
            String title = item.title == null ? "" : item.title;

            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                // Hashtags are highlighted first, then the subtitle is appended to the result, so
                // the subtitle itself is never scanned for hashtags.
                CharSequence sequence = AppHelper.highlightHashTagsWithUserId(activity, channelId, titleView, title, item.hashTag, getRefer(),getSourceName(),item.id);
                sequence = AppHelper.appendSubTitle(item, sequence);
                titleView.setText(sequence);
            }
        }

        bottomActionView.bind(item, getRefer(), activity, channelId);
        bottomActionView.setActionParam(getSourceName());
    }

    @Override
    public void hideFollowRecommend() {
        // Besides the base behaviour, this hides the tribe label, the publisher header and the
        // follow button.
        super.hideFollowRecommend();
        tribeViewStub.setVisibility(View.GONE);
        labelLayout.setVisibility(View.GONE);
        followButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (item == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tribe_ll:
                if (item.tribeInfo == null) {
                    return;
                }
                TribeInfo tribeInfo = item.tribeInfo;
                // Opens the tribe page, then reports open_tribe_page with the tribe id as itemId
                // and sourceType 11.
                TribeHomePageActivity.start(itemView.getContext(), tribeInfo.id);
                Report.Builder reportBuilder = new Report.Builder();
                reportBuilder.channelId = channelId;
                reportBuilder.itemId = tribeInfo.id;
                reportBuilder.sourceType = "11";
                reportBuilder.action = "open_tribe_page";
                reportBuilder.refer = getRefer();
                NewsUtils.reportNewsEvent(reportBuilder.build());
                break;
            case R.id.iv_logo:
            case R.id.view_group_author:
                // Author taps are ignored in a publisher list whose newsListType is 8.
                if (dataSource instanceof NewsListPresenter && ((NewsListPresenter) dataSource).model.newsListType == 8) {
                    return;
                }
                // Reports a header event with the author id as followTopics, then opens the
                // author's follow page. Nothing happens when the item has no publisher.
                if (item.publisher != null) {
                    Report.Builder authorReport = new Report.Builder();

                    authorReport.itemId = item.getId();
                    authorReport.channelId = channelId;
                    authorReport.sourceType = "4";
                    authorReport.action = "header";
                    authorReport.actionParam = getSourceName();
                    authorReport.refer = getRefer();
                    authorReport.followTopics = item.publisher.authorId;
                    NewsUtils.reportNewsEvent(authorReport.build());
                    //跳转链接
                    FollowLabelData labelData = new FollowLabelData();
                    labelData.id = item.publisher.authorId;
                    labelData.followType = item.publisher.type;
                    AppHelper.openFollowPage(activity, labelData, getRefer());
                }
                break;
            default:
                // The title turns blue_grey immediately; later binds use TEXT_COLOR_SECONDARY
                // because isClicked is now true.
                item.isClicked = true;
                titleView.setTextColor(v.getResources().getColor(R.color.blue_grey));
                // Items with a special coverage id open the topic page, unless already inside
                // SynoLorActivity. All other items open the detail page.
                if (item.specialCoverageVO != null
                        && !TextUtils.isEmpty(item.specialCoverageVO.getId())
                        && !(activity instanceof SynoLorActivity)) {
                    SynoLorActivity.start(activity, item.specialCoverageVO.getId(), item, getRefer());
                } else {
                    MicroBlogDetailActivity.launch(activity, channelId, item, false);
                }
                // The click report is sent after navigation has started, and is built by
                // createReportBuilder.
                NewsUtils.reportNewsEvent(createReportBuilder(item).build());
                break;
        }
    }

    /**
     * Shows the follow button only when the publisher can be followed, has a non-empty authorId
     * and is not the signed-in user. For example, when the signed-in user's id equals authorId the
     * button is hidden; with no account it is shown. Every other case hides the button.
     */
    public final void updateFollow(ListArticle article) {
        if (article == null) {
            return;
        }
        if (article.publisher != null
                && article.publisher.canFollow
                && !TextUtils.isEmpty(article.publisher.authorId)) {
            String authorId = article.publisher.authorId;
            // The follow button is hidden only for the signed-in user's own posts
            boolean isOtherUser = AccountHelper.getInstance().getAccount() == null
                    || AccountHelper.getInstance().userInfo == null
                    || !TextUtils.equals(authorId, AccountHelper.getInstance().userInfo.id);
            if (isOtherUser) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setFollowed(article.publisher.isFollow);
                return;
            }
        }
        followButton.setVisibility(View.GONE);
    }

    @Override
    public boolean isIntercepted() {
        // Opens the detail page with the final flag true whenever the bottom bar asks, then
        // returns false to it.
        if (item != null) {
            MicroBlogDetailActivity.launch(activity, channelId, item, true);
        }
        return false;
    }

    @Override
    public void onFollowClick(FollowButton button) {

        // The item is captured so the follow callbacks write to this article even if the holder is
        // later rebound to another one.
        ListArticle article = item;

        if (article == null
                || article.publisher == null
                || TextUtils.isEmpty(article.publisher.authorId)) {
            return;
        }

        // An author already followed is not unfollowed here; the button is set back to followed
        // and the author's follow page opens.
        if (article.publisher.isFollow) {
            followButton.setFollowed(true);
            if (article.publisher != null) {
                //跳转链接
                FollowLabelData labelData = new FollowLabelData();
                labelData.id = article.publisher.authorId;
                labelData.followType = article.publisher.type;
                AppHelper.openFollowPage(activity, labelData, getRefer());
            }
        } else {
            FollowLabelData labelData = new FollowLabelData();
            labelData.id = article.publisher.authorId;
            labelData.isFollowed = article.publisher.isFollow;
            labelData.displayName = labelData.name = article.publisher.name;
            labelData.logo = article.publisher.authorLogo;
            labelData.followType = article.publisher.type;
            // The callback writes the server result back to publisher.isFollow and the button. On
            // error the button is restored from the stored isFollow.
            FollowManager.getInstance().follow(labelData, new FollowManager.FollowCallback() {
                @Override
                public void onFollowChanged(boolean isFollow) {
                    article.publisher.isFollow = isFollow;
                    followButton.setFollowed(isFollow);
                }

                @Override
                public void onError(@Nullable Throwable e) {
                    followButton.setFollowed(article.publisher.isFollow);
                }
            });

            // The follow report is sent as soon as the request is issued, before its outcome is
            // known.
            Report.Builder reportBuilder = new Report.Builder();
            reportBuilder.itemId = article.id;
            reportBuilder.channelId = channelId;
            reportBuilder.sourceType = "4";
            reportBuilder.action = "follow";
            reportBuilder.refer = getRefer();
            NewsUtils.reportNewsEvent(reportBuilder.build());
            // Passes the inverse of the button's followed flag as it reads right after the request
            // is issued.
            loadFollowRecommend(!button.followed);
        }
    }

    @Override
    public void onChannelIdChanged(String hashTag) {
        Report.Builder reportBuilder = new Report.Builder();
        reportBuilder.itemId = item.id;
        reportBuilder.channelId = channelId;
        reportBuilder.sourceType = "4";
        reportBuilder.action = "hashtag";
        reportBuilder.actionParam = getSourceName();
        reportBuilder.refer = getRefer();
        reportBuilder.followTopics = hashTag;
        NewsUtils.reportNewsEvent(reportBuilder.build());
    }

    /**
     * Used as the actionParam of reports and passed to title hashtag highlighting and the bottom
     * bar.
     */
    public abstract String getSourceName();

    @Override
    public Report.Builder createViewReportBuilder(ListArticle data) {

        String truncated = "0";

        if (titleView instanceof ReadMoreTextView) {
            if (((ReadMoreTextView) titleView).truncated) {
                truncated = "1";
            }
        }

        Report.Builder reportBuilder = new Report.Builder();
        reportBuilder.itemId = data.id;
        reportBuilder.title = data.title;
        reportBuilder.action = "01";
        reportBuilder.refer = getRefer();
        reportBuilder.channelId = channelId;
        StringBuilder progress = new StringBuilder();
        progress.append(truncated).append(":");
        progress.append(data.microblogVOS != null ? data.microblogVOS.size() : "0");
        reportBuilder.progress = progress.toString();
        reportBuilder.actionParam = getSourceName();
        reportBuilder.sourceType = "4";
        reportBuilder.followTopics = getSpecialCoverageId(data);
        // tags collects each image's fuzzyUrl. extras holds the webpUrl for a single-image post
        // and the thumbnails otherwise; both stay unset when there are no images.
        if (data.microblogVOS != null && data.microblogVOS.size() > 0) {
            ArrayList<String> tags = new ArrayList<>();
            ArrayList<String> preloads = new ArrayList<>();
            for (MicroBlog vo : data.microblogVOS) {
                tags.add(vo.fuzzyUrl);
                if (data.microblogVOS.size() == 1) {
                    preloads.add(vo.webpUrl);
                } else {
                    preloads.add(vo.thumbnail);
                }
            }
            reportBuilder.tags = tags;
            reportBuilder.extras = preloads;
        }
        return reportBuilder;
    }
}
