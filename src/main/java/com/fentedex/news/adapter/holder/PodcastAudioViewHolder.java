/*
 * Renders a compact podcast row with a title and subtitle, a cover, a play-state badge, the
 * publisher name, the publish time, the duration and a play count. initView finds the views and
 * makes the row, the play badge and the not-interested icon clickable. bindExtraViews fills all of
 * them from the current item and clears text or hides groups when data is missing, so a reused row
 * keeps nothing from its last item. onClick sends the not-interested icon to ReportActivity. Every
 * other tap opens a special-topic screen or the podcast detail and reports a click event.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.synolor.SynoLorActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.chat.helper.AppHelper;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;
import app.feed.ArticleListView;
import app.util2.TextFormatter;
import app.util2.TimeUtils;

public class PodcastAudioViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public ImageView coverImage;
    public TextView durationText;
    public TextView titleView;
    public TextView sourceText;
    public TextView publishTimeText;
    public TextView commentNumText;
    public ImageView notInterestIcon;
    public View playContainer;
    public ImageView earphoneIcon;
    public View commentPic;
    public ImageView commentIcon;

    public PodcastAudioViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment,
                     @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleView = itemView.findViewById(com.transsnet.news.more.ngblog.R.id.title);
        commentIcon = itemView.findViewById(R.id.comment_icon);
        coverImage = itemView.findViewById(R.id.pic);
        playContainer = itemView.findViewById(R.id.listening_normal_container_layout);
        earphoneIcon = itemView.findViewById(R.id.listening_normal_earphone_view);
        durationText = itemView.findViewById(R.id.listening_duration_view);
        sourceText = itemView.findViewById(R.id.source);
        publishTimeText = itemView.findViewById(R.id.publish_time);
        commentNumText = itemView.findViewById(R.id.comment_num);
        notInterestIcon = itemView.findViewById(R.id.not_interest);
        commentPic = itemView.findViewById(R.id.comment_pic);
        // Only these three views trigger onClick, which separates just the not-interested icon
        // from everything else.
        playContainer.setOnClickListener(this);
        notInterestIcon.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindExtraViews() {
        if (item == null) {
            return;
        }
        String title = getDisplayTitle(item);
        titleView.setText(AppHelper.appendSubTitle(item, title));
        setReadState(titleView, item.isClicked);
        // Only the first image URL is used as the cover. A null or empty list shows the default
        // drawable.
        if (item.imgUrls != null && item.imgUrls.size() > 0) {
            ImageUtil.loadViewImage(coverImage, item.imgUrls.get(0), null,
                    R.drawable.ic_default, R.drawable.ic_default);
        } else {
            coverImage.setImageResource(R.drawable.ic_default);
        }
        // A playing item gets a white earphone on a red background, and an idle item gets a black
        // one on white.
        if (item.isAudioPlaying) {
            earphoneIcon.setImageResource(R.drawable.svg_listening_earphone_white);
            playContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
        } else {
            earphoneIcon.setImageResource(R.drawable.svg_listening_earphone_black);
            playContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
        }
        // Without a publisher the source text is cleared, so the previous row's name does not
        // stay.
        if (item.publisher != null) {
            sourceText.setText(item.publisher.name);
        } else {
            sourceText.setText("");
        }
        // The first flag here is true and the third comes from isAudioSource(), while the big card
        // passes false and true.
        publishTimeText.setText(TimeUtils.formatTimestamp(item.postTime, true, isAudioSource()));
        AudioVO audioVO = item.audioVO;
        if (audioVO != null) {
            durationText.setText(AppHelper.formatDuration(audioVO.audioTime));
            // The play count reuses the comment slot: the icon is swapped to a listen icon. The
            // whole commentPic group hides when the count is zero or less, or when there is no
            // audio data.
            if (audioVO.viewNum > 0) {
                commentIcon.setImageResource(R.drawable.svg_listen);
                commentNumText.setText(TextFormatter.formatThousandsInt(audioVO.viewNum));
                commentPic.setVisibility(View.VISIBLE);
            } else {
                commentNumText.setText("");
                commentPic.setVisibility(View.GONE);
            }
        } else {
            // With no audio data the duration and count are cleared, so a recycled row does not
            // show an earlier item's values.
            durationText.setText("");
            commentNumText.setText("");
            commentPic.setVisibility(View.GONE);
        }
    }

    /**
     * Partial updates do nothing here, so a change only appears after a full bind.
     */
    @Override
    public void bindPayload(int position, ArticleListView listView, List<Object> payloads) {

    }

    @Override
    public void onClick(View v) {
        if(item == null){
            return;
        }
        int id = v.getId();

        // Every tap except the not-interested icon marks the item read, recolors the title right
        // away and opens content.
        if (id != R.id.not_interest) {
            item.isClicked = true;
            titleView.setTextColor(v.getResources().getColor(R.color.blue_grey));
            // The special topic opens only when a topic id exists and the current screen is not
            // already a SynoLorActivity. Otherwise the podcast detail opens.
            if(item.specialCoverageVO != null
                    && !TextUtils.isEmpty(item.specialCoverageVO.getId())
                    && !(activity instanceof SynoLorActivity)) {
                SynoLorActivity.start(activity, item.specialCoverageVO.getId(),
                        item, getRefer());
            } else {
                PodcastDetailActivity.launch(activity, item.id);
            }
            // The click event carries the bound item's id, the current refer and the special-topic
            // id.
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelId;
            builder.itemId = item.id;
            builder.sourceType = "6";
            builder.action = "10";
            builder.refer = getRefer();
            builder.followTopics = getSpecialCoverageId(item);
            NewsUtils.reportNewsEvent(builder.build());
        } else {
            // The not-interested icon opens ReportActivity with the item and channel, and it sends
            // no click event from here.
            ReportActivity.start(activity, item, channelId, null, false);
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
