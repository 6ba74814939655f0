/*
 * Shows a feed article as a boutique comment card. The commenter's name, avatar and time come from
 * topicVO, and the comment line is prefixed by a rounded badge drawn with a span. bindExtraViews
 * fills the card and replaces the action bar interceptor with one that opens the article. onClick
 * treats taps differently by view: the card opens the article, the comment text also raises
 * fromBigPictureComment, author taps do nothing, and other taps only mark the card as read.
 * onFollowClick follows the publisher with type "Audio", or opens the podcast author page if the
 * publisher is already followed.
 */
package com.fentedex.news.adapter.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.App;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.feed.ArticleListView;
import app.follow2.FollowManager;
import app.identity.NewsUtils;
import app.report.Report;
import app.ui.views.TextSizeRoundSpan;
import app.util.ImageUtil;
import app.util2.TimeUtils;
import com.google.android.gms.common.util.CollectionUtils;

public class BoutiqueCommentViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener, FollowButton.FollowListener {
    public LinearLayout cardView;
    public CircleImageView logoView;
    public LinearLayout authorGroup;
    public TextView nameView;
    public TextView timeView;
    public TextView titleView;
    public TextView newsTitleView;
    public CircleImageView previewView;
    public BottomActionView actionButtons;
    /**
     * Raised only by a tap on the comment text. createDetailIntent reads it and clears it.
     */
    public boolean fromBigPictureComment;


    public BoutiqueCommentViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        logoView = itemView.findViewById(R.id.iv_logo);
        authorGroup = itemView.findViewById(R.id.view_group_author);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
        titleView = itemView.findViewById(R.id.tv_title);
        cardView = itemView.findViewById(R.id.card);
        newsTitleView = itemView.findViewById(R.id.newsTitle);
        previewView = itemView.findViewById(R.id.iv_preview);
        actionButtons = itemView.findViewById(R.id.action_buttons);

        // All five views share onClick, which tells them apart by view id.
        logoView.setOnClickListener(this);
        authorGroup.setOnClickListener(this);
        titleView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        cardView.setOnClickListener(this);
    }

    @Override
    public void bindPayload(int position, ArticleListView articleList, List<Object> payloads) {
        super.bindPayload(position, articleList, payloads);
        if (CollectionUtils.isEmpty(payloads)) {
            bindExtraViews();
        }else {
            // Unlike BigPicViewHolder, every payload is handled, and each one is cast to String
            // and passed to actionButtons.refresh.
            for (Object o : payloads) {
                String payload = (String) o;
                switch (payload) {
                    default:
                        actionButtons.refresh(payload, item);
                        break;
                }
            }

        }
    }

    @Override
    public Intent createDetailIntent(ListArticle article) {
        Intent intent = super.createDetailIntent(article);
        intent.putExtra("is_from_big_picture_comment", fromBigPictureComment);
        // Reset after one use, so later detail intents carry false.
        fromBigPictureComment = false;
        return intent;
    }

    @Override
    public Report.Builder createReportBuilder(ListArticle article) {
        // Reports from this card use sourceType "7" and action "10".
        Report.Builder bd = new Report.Builder();
        bd.channelId = this.channelId;
        bd.itemId = article.id;
        bd.sourceType = "7";
        bd.refer = getRefer();
        bd.action = "10";
        return bd;
    }

    @Override
    public void bindExtraViews() {
        if (item == null) {
            return;
        }
        ListArticle article = item;
        if (article != null) {
            // Without topicVO, the name, avatar and time keep the values from the previous
            // binding.
            if (article.topicVO != null) {
                nameView.setText(article.topicVO.getCommentUserName());
                ImageUtil.loadImage(logoView.getContext(), article.topicVO.getCommentUserLogo(),logoView, R.drawable.ic_default, R.drawable.ic_default);
                timeView.setText(TimeUtils.formatTimestamp(article.postTime, false, true));
            }
        }

        if (article != null) {
            // A null title is shown as "".
            String title = article.title == null ? "" : article.title;
            newsTitleView.setText(title);
            // A null topicVO gives an empty comment, but the badge is still added.
            String finalStr = article.topicVO == null ? "" : article.topicVO.getComment();
            String tag = AppContext.context.getString(R.string.boutique);
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            int textBgColor = Color.parseColor("#ffeff1");
            // Badge style: 4dp corner radius and 10sp text, with 5dp horizontal and 4dp vertical
            // padding.
            int textRadius = NewsUtils.dpToPx(App.getContext(), 4);
            int textSizeColor = Color.parseColor("#ff3a4f");
            int textSize = NewsUtils.spToPx(AppContext.context, 10.0F);
            TextSizeRoundSpan colorSpan = new TextSizeRoundSpan(textBgColor, textRadius, textSizeColor, textSize);
            colorSpan.paddingY = NewsUtils.dpToPx(AppContext.context, 4);
            colorSpan.paddingX = NewsUtils.dpToPx(AppContext.context, 5);
            SpannableString badge = new SpannableString(tag);
            // The span covers only the tag's characters, from 0 to tag.length(), so the space and
            // the comment appended after it are not styled.
            badge.setSpan(colorSpan, 0, tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.append(badge).append(" ").append(finalStr);
            titleView.setText(spannableString);
            if (TextUtils.isEmpty(titleView.getText())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }
            setReadState(titleView, article.isClicked);
            if (!CollectionUtils.isEmpty(article.imgUrls)) {
                // Only the first image is used. A card without images gets the default drawable so
                // recycled views do not keep an old preview.
                ImageUtil.loadImage(AppContext.context, article.imgUrls.get(0), previewView, R.drawable.ic_default, R.drawable.ic_default);
            } else {
                previewView.setImageResource(R.drawable.ic_default);
            }
        }
        actionButtons.bind(item, getRefer(), activity, channelId);
        // A new interceptor is set on every bind and captures this article. It opens the article
        // with true as the second argument and reports the click as intercepted.
        actionButtons.clickInterceptor = new BottomActionView.ClickInterceptor() {
            @Override
            public boolean isIntercepted() {
                onArticleClick(article, true);
                return true;
            }
        };
    }

    @Override
    public void onClick(View view) {
        ListArticle article = item;
        if (article == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_logo:
            // Taps on the logo or author row are consumed with no action.
            case R.id.view_group_author: {
                break;
            }
            case R.id.card:
            // Opens the article without raising fromBigPictureComment.
            case R.id.listen_logo_bg: {
                onArticleClick(article, false);
                break;
            }
            case R.id.tv_title: {
                // The flag is raised before onArticleClick so that createDetailIntent can pass it
                // on.
                fromBigPictureComment = true;
                onArticleClick(article, false);
                break;
            }
            // Any other tap, including the item view, marks the article as read and recolors the
            // comment text, but does not navigate.
            default:
                article.isClicked = true;
                titleView.setTextColor(view.getResources().getColor(R.color.blue_grey));
                break;
        }
    }

    @Override
    public void onFollowClick(FollowButton followButton) {
        ListArticle article = item;
        // Nothing happens without a publisher and a non-empty authorId.
        if (article != null && article.publisher != null && !TextUtils.isEmpty(article.publisher.authorId)) {
            if (article.publisher.isFollow) {
                PodcastAuthorActivity.start(activity, article.publisher.authorId);
            }else {
                FollowLabelData followLabelData = new FollowLabelData();
                followLabelData.id = article.publisher.authorId;
                followLabelData.isFollowed = article.publisher.isFollow;
                followLabelData.displayName = followLabelData.name = article.publisher.name;
                followLabelData.logo = article.publisher.authorLogo;
                // The follow type is fixed to "Audio" here, whereas BigPicViewHolder uses the
                // publisher's own type.
                followLabelData.followType = "Audio";
                FollowManager.getInstance().follow(followLabelData, new FollowManager.FollowCallback() {
                    @Override
                    public void onError(@Nullable Throwable throwable) {

                    }
                    @Override
                    public void onFollowChanged(boolean isFollow) {
                        article.publisher.isFollow = isFollow;
                    }
                });
                // Called right after the follow request, without waiting for the callback.
                loadFollowRecommend(!followButton.followed);
            }
        }
    }

    @Override
    public Report.Builder createViewReportBuilder(ListArticle article) {
        Report.Builder bd = new Report.Builder();
        bd.title = article.title;
        bd.channelId = this.channelId;
        // The item id is read from this.item rather than from the article parameter.
        bd.itemId = this.item.id;
        bd.followTopics = getSpecialCoverageId(article);
        bd.sourceType = "7";
        bd.action = "01";
        bd.refer = getRefer();
        return bd;
    }
}
