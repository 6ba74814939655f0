/*
 * Binds a plain text article row: the title with its subtitle, the publisher name and logo, the
 * publish time and the comment count. initView sends clicks on the row and the not-interested icon
 * to onClick. bindExtraViews tags both views with the ListArticle so that onClick can recover it.
 * A row click marks the article as read, greys the title at once and hands the article to
 * onArticleClick. An icon click opens ReportActivity for the article.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.detailmore.ReportActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.chat.helper.AppHelper;
import app.feed.ArticleListView;
import app.offline.select.AppUtils;
import app.util.ImageUtil;
import app.util2.TextFormatter;
import app.util2.TimeUtils;

public class TextViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleView, publishTimeView;
    public TextView sourceView;
    public TextView commentNumView;
    public ImageView logoView;
    public View commentPicView;
    public ImageView notInterestView;

    public TextViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleView = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.title);
        sourceView = itemView.findViewById(R.id.source);
        logoView = itemView.findViewById(R.id.logo_img);
        publishTimeView = itemView.findViewById(R.id.publish_time);
        commentPicView = itemView.findViewById(R.id.comment_pic);
        commentNumView = itemView.findViewById(R.id.comment_num);
        notInterestView = itemView.findViewById(R.id.not_interest);
        notInterestView.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindExtraViews() {
        ListArticle article = item;
        // onClick casts these tags back to ListArticle, so both views must be tagged with the
        // article here.
        itemView.setTag(article);
        notInterestView.setTag(article);

        // The title text is getDisplayTitle's result with AppHelper.appendSubTitle applied on top.
        // The read styling is then set from the article's isClicked flag.
        String displayTitle = getDisplayTitle(article);
        titleView.setText(AppHelper.appendSubTitle(article, displayTitle));
        setReadState(titleView, article.isClicked);

        if (article.publisher != null) {
            // The logo is shown only when the publisher has a non-empty logo URL. Without a
            // publisher, both the source name and the logo are hidden.
            sourceView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            // limit the width of the source name
            sourceView.setMaxWidth(AppUtils.dpToPxFloat(sourceView.getContext(), 120.0F));
            sourceView.setText(article.publisher.name);
            if (!TextUtils.isEmpty(article.publisher.logo)) {
                logoView.setVisibility(View.VISIBLE);
                ImageUtil.loadViewImage(logoView, article.publisher.logo, null, R.drawable.ic_default, R.drawable.ic_default);
            } else {
                logoView.setVisibility(View.GONE);
            }
        } else {
            sourceView.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
        }
        // Passes true as the second argument, where SynoLorViewHolder passes false.
        publishTimeView.setText(TimeUtils.formatTimestamp(article.postTime, true, isAudioSource()));
        commentNumView.setText(TextFormatter.formatThousandsInt(article.commentNum));

        // The comment icon and count are hidden for zero comments and shown otherwise.
        if (article.commentNum == 0) {
            commentPicView.setVisibility(View.GONE);
            commentNumView.setVisibility(View.GONE);
        } else {
            commentPicView.setVisibility(View.VISIBLE);
            commentNumView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onClickListener with itemView and the not-interested button
     */
    @Override
    public void onClick(View v) {
        // This relies on bindExtraViews having tagged the clicked view with the article.
        ListArticle tag = (ListArticle) v.getTag();

        if (v.getId() == R.id.not_interest) {
            ReportActivity.start(activity, tag, channelId, null, false);
        } else {
            // Setting isClicked on the model means a later rebind through setReadState keeps the
            // read look. The colour is also set directly so the change shows without waiting for a
            // rebind.
            tag.isClicked = true;
            titleView.setTextColor(publishTimeView.getResources().getColor(R.color.blue_grey));
            onArticleClick(tag, false);
        }
    }

    /**
     * bindPayload
     */
    @Override
    public void bindPayload(int position, ArticleListView articleListView, List payloads) {

    }


}
