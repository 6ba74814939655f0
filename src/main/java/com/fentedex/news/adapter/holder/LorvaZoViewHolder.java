/*
 * Binds a feed article with a round cover image, a live-status badge, source, publish time and
 * comment count, and handles taps on it. bindExtraViews fills the views and tags both the row and
 * the not-interest button with the article. onClick reads that tag back to open either the report
 * screen or the article screen, and in the second case sends a click report built by
 * createReportBuilder. Payload binds leave this row unchanged.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.lorvazo.LorvaZoActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.chat.helper.AppHelper;
import app.context.AppContext;
import app.feed.ArticleListView;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;
import app.util2.TextFormatter;
import app.util2.TimeUtils;

public class LorvaZoViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleText;

    public CircleImageView coverImage;

    public View liveContainer;

    public TextView liveStatusText;

    public TextView sourceText;

    public TextView publishTimeText;

    public View commentIcon;

    public TextView commentNumText;

    public ImageView notInterestButton;

    public LorvaZoViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }


    @Override
    public void initView(@NonNull View itemView) {
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        coverImage = (CircleImageView) itemView.findViewById(R.id.iv_pic);
        liveContainer = itemView.findViewById(R.id.live_container);
        liveStatusText = (TextView) itemView.findViewById(R.id.tv_live_status);
        sourceText = (TextView) itemView.findViewById(R.id.source);
        publishTimeText = (TextView) itemView.findViewById(R.id.publish_time);
        commentIcon =  itemView.findViewById(R.id.comment_pic);
        commentNumText = (TextView) itemView.findViewById(R.id.comment_num);
        notInterestButton = (ImageView) itemView.findViewById(R.id.not_interest);
        // One listener serves both the row and the not-interest button, and onClick tells them
        // apart by view id.
        notInterestButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public Report.Builder createReportBuilder(ListArticle article) {
        Report.Builder builder = new Report.Builder();
        builder.channelId = channelId;
        builder.itemId = article.id;
        builder.title = article.title;
        builder.sourceType = "9";
        builder.action = "10";
        builder.refer = getRefer();
        builder.followTopics = getSpecialCoverageId(article);
        return builder;
    }

    @Override
    public void bindExtraViews() {
        ListArticle article = item;
        // A null item leaves the views as the previous bind set them.
        if (article == null) {
            return;
        }
        // onClick takes the article from these tags, so an untagged view ignores taps.
        itemView.setTag(article);

        notInterestButton.setTag(article);

        titleText.setText(AppHelper.appendSubTitle(article, article.title));
        // Passes the stored isClicked flag, which onClick sets to true.
        setReadState(titleText, article.isClicked);

        // Only the first image URL is loaded, with ic_default given for both fallback drawables. A
        // null or empty list skips the load.
        if (article.imgUrls != null && article.imgUrls.size() > 0) {
            ImageUtil.loadViewImage(coverImage, article.imgUrls.get(0),null,
                    R.drawable.ic_default, R.drawable.ic_default);
        }

        // The badge is shown first and hidden only by the default case. subStyle 11 shows the day
        // label of postTime. 12 shows the upper-cased live string on the live background, and 13
        // the upper-cased end string on the end background.
        liveContainer.setVisibility(View.VISIBLE);
        switch (article.subStyle) {
            case 11:
                liveContainer.setBackgroundResource(R.drawable.shape_live_bg);
                liveStatusText.setText(TimeUtils.formatDayLabel(article.postTime));
                break;
            case 12: //live
                liveContainer.setBackgroundResource(R.drawable.shape_live_bg);
                liveStatusText.setText(AppContext.context.getString(R.string.live).toUpperCase());
                break;
            case 13: //livecomplete
                liveContainer.setBackgroundResource(R.drawable.shape_live_end_bg);
                liveStatusText.setText(AppContext.context.getString(R.string.end).toUpperCase());
                break;
            default:
                liveContainer.setVisibility(View.GONE);
                break;
        }

        if (article.publisher != null) {
            sourceText.setVisibility(View.VISIBLE);
            sourceText.setText(article.publisher.name);
        } else {
            sourceText.setVisibility(View.GONE);
        }

        // For subStyle 11 the time text is blanked unless the host is MainActivity. Every other
        // case formats postTime and passes isAudioSource through.
        if (article.subStyle == 11 && !(activity instanceof MainActivity)) {
            publishTimeText.setText("");
        } else {
            publishTimeText.setText(TimeUtils.formatTimestamp(article.postTime, true, isAudioSource()));
        }

        int commentNum = article.commentNum;
        // A zero count hides both the icon and the number. Otherwise formatThousandsInt formats
        // the count and both views are shown.
        if (commentNum == 0) {
            commentIcon.setVisibility(View.GONE);
            commentNumText.setVisibility(View.GONE);
        } else {
            commentNumText.setText(TextFormatter.formatThousandsInt(commentNum));
            commentIcon.setVisibility(View.VISIBLE);
            commentNumText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        ListArticle article = (ListArticle) v.getTag();
        if (article == null) {
            return;
        }
        // The not-interest button opens ReportActivity and sends no click report.
        if (v.getId() == R.id.not_interest) {
            ReportActivity.start(activity, article, channelId, null, false);
        } else {
            // The flag is set on the article object itself and the title is recolored now, so the
            // read look shows before any rebind.
            article.isClicked = true;
            titleText.setTextColor(v.getResources().getColor(R.color.blue_grey));
            // An item with a special coverage id opens that topic, unless the user is already in
            // SynoLorActivity. That path returns before the click report is sent.
            if (article.specialCoverageVO != null && !TextUtils.isEmpty(article.specialCoverageVO.getId())
                    && !(activity instanceof SynoLorActivity)) {
                SynoLorActivity.start(activity, article.specialCoverageVO.getId(), article, getRefer());
                return;
            }
            // This is reached only when there is no topic to open. The click report is sent after
            // the article screen is started.
            LorvaZoActivity.start(activity, article.id);
            Report.Builder builder = createReportBuilder(article);
            NewsUtils.reportNewsEvent(builder.build());
        }
    }

    @Override
    public Report.Builder createViewReportBuilder(ListArticle article) {
        Report.Builder builder = new Report.Builder();
        builder.channelId = channelId;
        builder.itemId = article.id;
        builder.title = article.title;
        builder.sourceType = "9";
        builder.action = "01";
        builder.refer = getRefer();
        builder.followTopics = getSpecialCoverageId(article);
        return builder;
    }

    /**
     * Payloads have no effect on this row; it changes only on a full bind.
     */
    @Override
    public void bindPayload(int position, ArticleListView articleListView, List<Object> payloads) {

    }
}
