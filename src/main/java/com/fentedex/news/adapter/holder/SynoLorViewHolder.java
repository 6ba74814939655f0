/*
 * Binds a list row for a special coverage entry, which it reads from
 * ListArticle.specialCoverageVO, showing its title, first thumbnail, publish time and comment
 * count. initView sends clicks on both the row and the not-interested icon to onClick.
 * bindExtraViews stores the coverage object as the tag of both views so that onClick can read it
 * back. A row click opens SynoLorActivity with the coverage id and sends the report from
 * createReportBuilder. An icon click opens ReportActivity with the whole article.
 * createViewReportBuilder builds the matching view report, which differs only in its action code.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.SpecialCoverageVOBean;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.synolor.SynoLorActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;
import app.util2.TextFormatter;
import app.util2.TimeUtils;

public class SynoLorViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleView, publishTimeView;
    public TextView commentNumView;
    public ImageView picView;
    public View commentPicView;
    public ImageView notInterestView;

    public SynoLorViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleView = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.title);
        picView = itemView.findViewById(R.id.pic);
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
        SpecialCoverageVOBean specialCoverageVO = article.specialCoverageVO;
        // Both click targets carry the coverage object as their tag, and onClick casts v.getTag()
        // to SpecialCoverageVOBean, so a tag of any other type here would break that cast.
        itemView.setTag(specialCoverageVO);
        notInterestView.setTag(specialCoverageVO);
        // The picture and title are reset first because a recycled holder may still show the last
        // row's content. When the coverage or its thumbnails are missing, the default drawable and
        // an empty title stay in place.
        picView.setImageResource(R.drawable.ic_default);
        titleView.setText(null);
        setReadState(titleView, article.isClicked);
        if (specialCoverageVO != null) {
            titleView.setText(specialCoverageVO.getTitle());
            // Only the first thumbnail is loaded. picView is made visible here, but this method
            // never hides it.
            if (specialCoverageVO.getThumbnails() != null && specialCoverageVO.getThumbnails().size() > 0) {
                picView.setVisibility(View.VISIBLE);
                ImageUtil.loadViewImage(picView, specialCoverageVO.getThumbnails().get(0), null, R.drawable.ic_default, R.drawable.ic_default);
            }
        }
        publishTimeView.setText(TimeUtils.formatTimestamp(article.postTime, false, isAudioSource()));
        commentNumView.setText(TextFormatter.formatThousandsInt(article.commentNum));

        // With zero comments the icon and the count are both hidden; any other count shows both,
        // with the text from formatThousandsInt.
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
        // The tag is null when the bound article had no coverage. Then no screen opens, and
        // createReportBuilder also returns null, so a row click does nothing.
        SpecialCoverageVOBean tag = (SpecialCoverageVOBean) v.getTag();
        if(v.getId() != R.id.not_interest){
            if (tag != null) {
                SynoLorActivity.start(activity,tag.getId(),null,getRefer());
            }
            Report.Builder builder = createReportBuilder(item);
            if (builder != null) {
                NewsUtils.reportNewsEvent(builder.build());
            }
        }else{
            // The not-interested path passes the bound item, not the tag, because ReportActivity
            // expects the whole ListArticle.
            ReportActivity.start(activity,item,channelId,null,false);
        }

    }

    /**
     * report for click
     */
    @Override
    public Report.Builder createReportBuilder(ListArticle article) {
        // The builder stays null when there is no coverage object, and callers must check for
        // that. The click report uses action "10", while the view report below uses "01". Both use
        // sourceType "8" and the coverage id as itemId.
        Report.Builder builder = null;
        SpecialCoverageVOBean specialCoverageVO = article.specialCoverageVO;
        if (specialCoverageVO != null) {
            builder = new Report.Builder();
            builder.channelId = channelId;
            builder.itemId = article.specialCoverageVO.getId();
            builder.title = specialCoverageVO.getTitle();
            builder.sourceType = "8";

            builder.action = "10";
            builder.refer = getRefer();
        }
        return builder;
    }

    /**
     * report for view
     */
    @Override
    public Report.Builder createViewReportBuilder(ListArticle article) {
        // This is the same as createReportBuilder except for action "01", and it also returns null
        // when the article has no coverage.
        Report.Builder builder = null;
        SpecialCoverageVOBean specialCoverageVO = article.specialCoverageVO;
        if (specialCoverageVO != null) {
            builder = new Report.Builder();
            builder.channelId = channelId;
            builder.itemId = article.specialCoverageVO.getId();
            builder.title = specialCoverageVO.getTitle();
            builder.sourceType = "8";

            builder.action = "01";
            builder.refer = getRefer();
        }
        return builder;
    }

    /**
     * bindPayload
     */
    @Override
    public void bindPayload(int position, ArticleListView articleListView, List<Object> payloads) {

    }
}
