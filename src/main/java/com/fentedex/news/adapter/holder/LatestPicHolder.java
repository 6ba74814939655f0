/*
 * Binds one ListArticle to a feed row with its title, first picture, publisher, post time, comment
 * count, editor-picks badge and an audio badge, and routes taps on the row. initView looks up the
 * views once and registers this holder as the click listener for the row, the not-interest button
 * and both audio badges. bindExtraViews tags those views with the current item, so onClick reads
 * the article from the tapped view's tag and not from the item field. A recycled holder is bound
 * again for another article, so each branch sets every attribute it touches.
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
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.chat.helper.AppHelper;
import app.feed.ArticleListView;
import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.util2.TextFormatter;
import app.util2.TimeUtils;

public class LatestPicHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleText;
    public com.fentedex.news.widget.CircleImageView picImage;
    public ImageView notInterestButton;
    public CircleImageView logoImage;
    public TextView sourceText;
    public TextView publishTimeText;
    public View commentPicIcon;
    public TextView commentNumText;
    public View editorPicksContainer;
    public TextView listeningSizeView;
    public TextView listeningDurationView;
    public ImageView listeningNormalEarphone;
    public ImageView listeningErrorEarphone;
    public View listeningNormalContainer;
    public View listeningErrorContainer;


    public LatestPicHolder(@NonNull FragmentActivity hostActivity, @NonNull Fragment hostFragment, @NonNull View itemView) {
        super(hostActivity, hostFragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleText = itemView.findViewById(R.id.title_text);
        picImage = itemView.findViewById(R.id.pic);
        notInterestButton = itemView.findViewById(R.id.not_interest);
        logoImage = itemView.findViewById(R.id.logo_img);
        sourceText = itemView.findViewById(R.id.source);
        publishTimeText = itemView.findViewById(R.id.publish_time);
        commentPicIcon = itemView.findViewById(R.id.comment_pic);
        commentNumText = itemView.findViewById(R.id.comment_num);

        // One listener serves every clickable view; onClick tells them apart by view id.
        notInterestButton.setOnClickListener(this);

        this.itemView.setOnClickListener(this);

        editorPicksContainer = itemView.findViewById(R.id.editor_picks_container);

        listeningErrorContainer = itemView.findViewById(R.id.listening_error_container_layout);
        listeningNormalContainer = itemView.findViewById(R.id.listening_normal_container_layout);
        listeningErrorEarphone = itemView.findViewById(R.id.listening_error_earphone_view);
        listeningNormalEarphone = itemView.findViewById(R.id.listening_normal_earphone_view);
        listeningSizeView = itemView.findViewById(R.id.listening_size_view);
        listeningDurationView = itemView.findViewById(R.id.listening_duration_view);

        // Both audio badges share the listener and are handled by the same branch of onClick.
        listeningErrorContainer.setOnClickListener(this);
        listeningNormalContainer.setOnClickListener(this);

    }

    @Override
    public void bindExtraViews() {
        ListArticle article = item;
        // onClick casts the tapped view's tag to ListArticle, so these tags must be set before any
        // tap; the audio badges get their tags only in the audio branch below.
        itemView.setTag(item);
        notInterestButton.setTag(item);
        String title = getDisplayTitle(article);
        titleText.setText(AppHelper.appendSubTitle(article, title));

        setReadState(titleText, article.isClicked);

        // Only the first URL is loaded; a null or empty list sets the picture to GONE, so it takes
        // no space in the row.
        if (article.imgUrls != null && article.imgUrls.size() != 0) {
            picImage.setVisibility(View.VISIBLE);
            ImageUtil.loadViewImage(picImage, article.imgUrls.get(0), null, R.drawable.ic_default, R.drawable.ic_default);
        } else {
            picImage.setVisibility(View.GONE);
        }

        if (article.publisher != null) {
            sourceText.setVisibility(View.VISIBLE);
            // Caps the publisher name at 120 dp, converted to pixels for the current screen
            // density.
            sourceText.setMaxWidth(NewsUtils.dpToPx(sourceText.getContext(), 120));
            sourceText.setText(article.publisher.name);
        } else {
            sourceText.setVisibility(View.GONE);
        }

        publishTimeText.setText(TimeUtils.formatTimestamp(article.postTime, true, isAudioSource()));

        int commentNum = article.commentNum;
        // Only an exact zero hides both the icon and the number; any other count is shown through
        // formatThousandsInt.
        if (commentNum == 0) {
            commentPicIcon.setVisibility(View.GONE);
            commentNumText.setVisibility(View.GONE);
        } else {
            commentNumText.setText(TextFormatter.formatThousandsInt(commentNum));
            commentPicIcon.setVisibility(View.VISIBLE);
            commentNumText.setVisibility(View.VISIBLE);
        }

        if (item.isEditorPicks) {
            editorPicksContainer.setVisibility(View.VISIBLE);
        } else {
            editorPicksContainer.setVisibility(View.GONE);
        }

        final AudioVO audioVO = item.audioVO;
        // Both the isAudio flag and a non-null audioVO are needed; otherwise the else branch hides
        // both badges and the duration.
        if (item.isAudio && audioVO != null) {

            listeningErrorContainer.setTag(item);
            listeningNormalContainer.setTag(item);

            // Picks the badge variant: audioSize 0, or an empty or null audioUrl, shows the error
            // badge; audioSize 2500000 with a URL shows the normal badge with
            // formatMegabytes(2500000) as its text.
            if (audioVO.audioSize <= 0 || TextUtils.isEmpty(audioVO.audioUrl)) {
                listeningErrorContainer.setVisibility(View.VISIBLE);

                // A playing article gets a white earphone on a red background; any other gets a
                // black earphone on a white background.
                if (item.isAudioPlaying) {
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
                if (item.isAudioPlaying) {
                    listeningSizeView.setTextColor(Color.WHITE);

                    listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_white);
                    listeningNormalContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                } else {
                    // The grey text colour is set again here because a recycled row may still
                    // carry the white colour of an earlier playing article.
                    listeningSizeView.setTextColor(listeningSizeView.getContext().getResources().getColor(R.color.charcoal_grey));

                    listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_black);
                    listeningNormalContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                }

                listeningErrorContainer.setVisibility(View.GONE);
            }

            // The duration is shown only for a positive audioTime, whichever badge variant is
            // visible.
            if (audioVO.audioTime > 0) {
                listeningDurationView.setVisibility(View.VISIBLE);

                listeningDurationView.setText(AppHelper.formatDuration(audioVO.audioTime));
            } else {
                listeningDurationView.setVisibility(View.GONE);
            }

        } else {
            listeningErrorContainer.setVisibility(View.GONE);
            listeningNormalContainer.setVisibility(View.GONE);
            listeningDurationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindPayload(int position, ArticleListView articleListView, List<Object> payloads) {

    }

    @Override
    public void onClick(View v) {
        ListArticle article = (ListArticle) v.getTag();

        int id = v.getId();

        // A tap on either audio badge starts playback only if the article is not already playing,
        // then opens the article in both cases.
        if (id == R.id.listening_error_container_layout || id == R.id.listening_normal_container_layout) {
            if (!article.isAudioPlaying) {
                playAudio(article);
            }
            onArticleClick(article, false);
        } else if (id == R.id.not_interest) {
            TribeInfo extraReason = null;
            // Opens ReportActivity for this article and channel, with no extra reason passed.
            ReportActivity.start(activity, article, channelId, extraReason, false);
        } else {
            // In the channel with id "listening" a tap on the row also starts playback before the
            // article opens; in other channels it only opens the article.
            if (TextUtils.equals(channelId, "listening")) {
                if (!article.isAudioPlaying) {
                    playAudio(article);
                }
            }
            onArticleClick(article, false);
        }
    }
}
