/*
 * Draws a single-image news row: the title with its read state, an optional first image, the
 * publisher name and logo, the publish time and the comment count. Audio articles also get a
 * listening badge showing size, duration and play state. bindExtraViews stores the article as a
 * tag on each clickable view, and the single onClick handler registered in initView reads it back,
 * so binding must happen before any click. onClick plays audio where relevant and opens the
 * article, or opens the report screen for the not-interested button.
 */
package com.fentedex.news.adapter.holder;

import android.graphics.Color;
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
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.util.ImageUtil;
import app.feed.ArticleListView;
import app.util2.TextFormatter;
import app.util2.TimeUtils;
import app.chat.helper.AppHelper;

// 单图
public class SinglePicViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleView;
    public ImageView picView;
    public View picContainer;
    public TextView sourceView;
    public ImageView logoView;
    public TextView publishTimeView;
    public TextView commentNumView;
    public ImageView notInterestView;
    public View commentPicView;

    /**
     * These are two alternative audio badges. The error one is shown when the audio has no
     * positive size or no URL, and the normal one otherwise. For audio articles exactly one is
     * visible; for other articles neither is.
     */
    public View listeningErrorContainer;
    public View listeningNormalContainer;

    public ImageView listeningErrorEarphone;
    public ImageView listeningNormalEarphone;

    public TextView listeningSizeView;
    public TextView listeningDurationView;

    public SinglePicViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View v) {
        titleView = v.findViewById(com.transsnet.news.more.ngblog.R.id.title);
        picView = v.findViewById(R.id.pic);
        sourceView = v.findViewById(R.id.source);
        logoView = v.findViewById(R.id.logo_img);
        publishTimeView = v.findViewById(R.id.publish_time);
        commentPicView = v.findViewById(R.id.comment_pic);
        commentNumView = v.findViewById(R.id.comment_num);
        notInterestView = v.findViewById(R.id.not_interest);
        notInterestView.setOnClickListener(this);
        // The row, the not-interested button and both audio badges share this holder as listener;
        // onClick tells them apart by view id.
        v.setOnClickListener(this);
        picContainer = v.findViewById(R.id.pic_container);

        listeningErrorContainer = v.findViewById(R.id.listening_error_container_layout);
        listeningNormalContainer = v.findViewById(R.id.listening_normal_container_layout);

        listeningErrorEarphone = v.findViewById(R.id.listening_error_earphone_view);
        listeningNormalEarphone = v.findViewById(R.id.listening_normal_earphone_view);

        listeningSizeView = v.findViewById(R.id.listening_size_view);
        listeningDurationView = v.findViewById(R.id.listening_duration_view);


        listeningErrorContainer.setOnClickListener(this);
        listeningNormalContainer.setOnClickListener(this);

    }

    @Override
    public void bindPayload(int position, ArticleListView view, List<Object> payloads) {
    }

    @Override
    public void bindExtraViews() {
        // Resets the picture left by any previous binding; it is made visible again only when
        // imgUrls has an entry.
        picView.setImageDrawable(null);
        picView.setVisibility(View.GONE);
        ListArticle article = item;
        // onClick casts these tags back to ListArticle; the audio badges get their tags further
        // down, and only for audio articles.
        itemView.setTag(article);
        notInterestView.setTag(article);
        String title = getDisplayTitle(article);
        titleView.setText(AppHelper.appendSubTitle(article, title));
        setReadState(titleView, article.isClicked);

        // Only the first URL is shown; a null or empty list hides the whole picture container.
        if (article.imgUrls != null && article.imgUrls.size() > 0) {
            picContainer.setVisibility(View.VISIBLE);
            picView.setVisibility(View.VISIBLE);
            ImageUtil.loadViewImage(picView, article.imgUrls.get(0), null, R.drawable.ic_default, R.drawable.ic_default);
        } else {
            picContainer.setVisibility(View.GONE);
        }
        if (article.publisher != null) {
            sourceView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            sourceView.setText(article.publisher.name);
            // With a publisher but an empty logo, the name still shows and only the logo is
            // hidden.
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
        publishTimeView.setText(TimeUtils.formatTimestamp(article.postTime, true, isAudioSource()));
        commentNumView.setText(TextFormatter.formatThousandsInt(article.commentNum));
        // A count of 0 hides both the comment icon and the number; any other count shows the
        // TextFormatter result.
        if (article.commentNum == 0) {
            commentPicView.setVisibility(View.GONE);
            commentNumView.setVisibility(View.GONE);
        } else {
            commentPicView.setVisibility(View.VISIBLE);
            commentNumView.setVisibility(View.VISIBLE);
        }
        AudioVO audioVO = article.audioVO;
        if (article.isAudio && audioVO != null) {
            listeningErrorContainer.setTag(article);
            listeningNormalContainer.setTag(article);
            // An audioSize of 0 or less, or an empty URL, selects the error badge; for example,
            // audioSize 0 with a valid URL still shows the error badge.
            if (audioVO.audioSize <= 0 || TextUtils.isEmpty(audioVO.audioUrl)) {
                listeningErrorContainer.setVisibility(View.VISIBLE);
                // While playing, the badge shows a white earphone on a red background; otherwise
                // it shows a black earphone on a white background.
                if (article.isAudioPlaying) {
                    listeningErrorEarphone.setImageResource(R.drawable.svg_listening_earphone_white);
                    listeningErrorContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                } else {
                    listeningErrorEarphone.setImageResource(R.drawable.svg_listening_earphone_black);
                    listeningErrorContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                }
                listeningNormalContainer.setVisibility(View.GONE);
            } else {
                listeningNormalContainer.setVisibility(View.VISIBLE);
                listeningSizeView.setText(AppHelper.formatMegabytes(audioVO.audioSize));
                if (article.isAudioPlaying) {
                    listeningSizeView.setTextColor(Color.WHITE);
                    listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_white);
                    listeningNormalContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                } else {
                    // When not playing, the size text goes back to charcoal grey so a recycled row
                    // that was playing does not keep white text.
                    listeningSizeView.setTextColor(listeningSizeView.getContext().getResources().getColor(R.color.charcoal_grey));
                    listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_black);
                    listeningNormalContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                }
                listeningErrorContainer.setVisibility(View.GONE);
            }
            // Duration is shown only for a positive audioTime, regardless of which badge is used.
            if (audioVO.audioTime <= 0) {
                listeningDurationView.setVisibility(View.GONE);
            } else {
                listeningDurationView.setVisibility(View.VISIBLE);
                listeningDurationView.setText(AppHelper.formatDuration(audioVO.audioTime));
            }
        } else {
            // Non-audio articles, and audio ones without an audioVO, hide every listening view.
            listeningErrorContainer.setVisibility(View.GONE);
            listeningNormalContainer.setVisibility(View.GONE);
            listeningDurationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        ListArticle article = (ListArticle) v.getTag();
        int viewId = v.getId();
        if (viewId == R.id.listening_error_container_layout
                || viewId == R.id.listening_normal_container_layout) {
            // A badge tap starts playback only if the article is not already playing, so a second
            // tap does not restart it; either way the article then opens.
            if (!article.isAudioPlaying) {
                playAudio(article);
            }
            onArticleClick(article, false);
        } else if (viewId == R.id.not_interest) {
            // The not-interested button opens the report screen with this row's channel id instead
            // of opening the article.
            ReportActivity.start(activity, article, this.channelId, null, false);
        } else {
            // In the "listening" channel, a tap on the row itself also starts playback, again only
            // if not already playing, before the article opens.
            if (TextUtils.equals(channelId, "listening")) {
                if (!article.isAudioPlaying) {
                    playAudio(article);
                }
            }
            onArticleClick(article, false);
        }
    }

}
