/*
 * Binds a ListArticle into a headline list row and handles taps on it. bindExtraViews first resets
 * the recycled row to hidden defaults, then fills it by article type: special coverage, live, or a
 * regular article with optional audio chips, followed by publisher, time, topic tag and read
 * color. The row and both audio containers share onClick, which reads the article back from the
 * view tag set during binding, so a row must be bound before it can be clicked. A click may start
 * audio, marks the article read, routes to the coverage, live or detail screen and sends a click
 * report, while createViewReportBuilder builds the matching exposure report.
 */
package com.fentedex.news.adapter.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.SpecialCoverageVOBean;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.lorvazo.LorvaZoActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.report.Report;
import app.audio.service.PlaylistCache;
import app.feed.ArticleListView;
import app.util2.TimeUtils;
import app.chat.helper.AppHelper;

public class HeadlineListViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {
    public CircleImageView picView;
    public TextView titleText;
    public TextView sourceText;
    public TextView publishTimeText;
    /**
     * For an audio article only one of the two audio containers is made visible: the normal one
     * when a size and URL are present, the error one otherwise; both send their clicks to onClick.
     */
    public View audioErrorContainer;
    public View audioNormalContainer;
    public ImageView audioErrorEarphoneView;
    public ImageView audioNormalEarphoneView;
    public TextView audioSizeText;
    public TextView audioDurationText;
    public ViewGroup rlContainer;
    public ViewGroup synoLorContainer;
    public TextView synoLorText;

    public View liveContainer;
    public TextView liveStatusText;

    public HeadlineListViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View view) {
        this.picView = view.findViewById(R.id.iv_pic);
        this.titleText = view.findViewById(R.id.title_text);
        this.sourceText = view.findViewById(R.id.source);
        this.publishTimeText = view.findViewById(R.id.publish_time);

        this.audioErrorContainer = view.findViewById(R.id.listening_error_container_layout);
        this.audioNormalContainer = view.findViewById(R.id.listening_normal_container_layout);
        this.audioErrorEarphoneView = view.findViewById(R.id.listening_error_earphone_view);
        this.audioNormalEarphoneView = view.findViewById(R.id.listening_normal_earphone_view);
        this.audioSizeText = view.findViewById(R.id.listening_size_view);
        this.audioDurationText = view.findViewById(R.id.listening_duration_view);

        this.rlContainer = view.findViewById(R.id.rl);
        this.synoLorContainer = view.findViewById(R.id.view_special_topic);
        this.synoLorText = view.findViewById(R.id.tv_special_topic);

        this.liveContainer = itemView.findViewById(R.id.live_container);
        this.liveStatusText = itemView.findViewById(R.id.tv_live_status);


        audioErrorContainer.setOnClickListener(this);
        audioNormalContainer.setOnClickListener(this);
    }

    /**
     * Shows the title, source and time of an article already opened in blue_grey and unread ones
     * in white; called at the end of each bind and right after a click, so the row changes color
     * without a rebind.
     */
    public final void updateTextColor(boolean isRead) {
        int color;
        if (isRead) {
            color = AppContext.context.getResources().getColor(R.color.blue_grey);
        } else {
            color = AppContext.context.getResources().getColor(R.color.white);
        }
        titleText.setTextColor(color);
        sourceText.setTextColor(color);
        publishTimeText.setTextColor(color);
    }

    @Override
    public void bindExtraViews() {
        final ListArticle article = item;

        SpecialCoverageVOBean specialCoverageVO = article.specialCoverageVO;

        // Reset every optional view first: the holder is reused for other articles, so a live
        // badge or audio chip from a previous item would otherwise stay visible.
        titleText.setMaxLines(3);
        audioErrorContainer.setVisibility(View.GONE);
        audioNormalContainer.setVisibility(View.GONE);
        audioDurationText.setVisibility(View.GONE);
        liveContainer.setVisibility(View.GONE);
        picView.setImageResource(R.drawable.ic_default);
        // 20: special coverage, 22: YouTube live
        if (20 == article.getType()) {
            if (specialCoverageVO != null) {
                titleText.setText(specialCoverageVO.getTitle());
                // Only the first thumbnail is loaded; with none, the ic_default picture set above
                // stays.
                if (specialCoverageVO.getThumbnails() != null && specialCoverageVO.getThumbnails().size() > 0) {
                    ImageUtil.loadViewImage(picView, specialCoverageVO.getThumbnails().get(0), null, R.drawable.ic_default, R.drawable.ic_default);
                }
            }
        } else if (22 == article.getType()) {
            titleText.setMaxLines(2);
            titleText.setText(article.title);
            if (article.imgUrls != null && article.imgUrls.size() > 0) {
                ImageUtil.loadViewImage(picView, article.imgUrls.get(0), null, R.drawable.ic_default, R.drawable.ic_default);
            }
            liveContainer.setVisibility(View.VISIBLE);
            // The sub style picks the badge: 11 shows the day label of postTime, 12 the
            // upper-cased live string and 13 the upper-cased end string on a different background;
            // any other value hides the badge again.
            switch (article.subStyle) {
                case 11:
                    liveContainer.setBackgroundResource(R.drawable.shape_live_bg);
                    liveStatusText.setText(TimeUtils.formatDayLabel(article.postTime));
                    break;
                case 12:
                    liveContainer.setBackgroundResource(R.drawable.shape_live_bg);
                    liveStatusText.setText(AppContext.context.getString(R.string.live).toUpperCase());
                    break;
                case 13:
                    liveContainer.setBackgroundResource(R.drawable.shape_live_end_bg);
                    liveStatusText.setText(AppContext.context.getString(R.string.end).toUpperCase());
                    break;
                default:
                    liveContainer.setVisibility(View.GONE);
                    break;
            }
        } else {
            titleText.setText(article.title);
            if (article.imgUrls != null && article.imgUrls.size() > 0) {
                ImageUtil.loadViewImage(picView, article.imgUrls.get(0), null, R.drawable.ic_default, R.drawable.ic_default);
            }
            // Audio chips need both the isAudio flag and an audioVO; the containers carry the
            // article as tag so onClick can find it when a chip is tapped.
            if (article.isAudio && article.audioVO != null) {
                audioErrorContainer.setTag(article);
                audioNormalContainer.setTag(article);
                AudioVO audioVO = article.audioVO;
                // A positive size and a non-empty URL select the normal chip with the formatted
                // size; a zero or negative size, or an empty URL, falls back to the error chip,
                // which shows no size.
                if (!(audioVO.audioSize <= 0) && !TextUtils.isEmpty(audioVO.audioUrl)) {
                    audioNormalContainer.setVisibility(View.VISIBLE);
                    audioSizeText.setText(AppHelper.formatMegabytes(audioVO.audioSize));

                    // The playing state inverts the chip: red background with white earphone and
                    // text, otherwise white background with black earphone and charcoal text.
                    if (article.isAudioPlaying) {
                        audioNormalEarphoneView.setImageResource(R.drawable.svg_listening_earphone_white);
                        audioNormalContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                        // -1 is the color int 0xFFFFFFFF, opaque white.
                        audioSizeText.setTextColor(-1);
                    } else {
                        audioNormalEarphoneView.setImageResource(R.drawable.svg_listening_earphone_black);
                        audioNormalContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                        audioSizeText.setTextColor(audioSizeText.getContext().getResources().getColor(R.color.charcoal_grey));
                    }

                    audioErrorContainer.setVisibility(View.GONE);
                } else {
                    audioErrorContainer.setVisibility(View.VISIBLE);
                    if (article.isAudioPlaying) {
                        audioErrorEarphoneView.setImageResource(R.drawable.svg_listening_earphone_white);
                        audioErrorContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                    } else {
                        audioErrorEarphoneView.setImageResource(R.drawable.svg_listening_earphone_black);
                        audioErrorContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                    }

                    audioNormalContainer.setVisibility(View.GONE);
                }

                // The duration shows for either chip whenever audioTime is positive, whether or
                // not the size and URL were valid.
                if (audioVO.audioTime > 0) {
                    audioDurationText.setVisibility(View.VISIBLE);
                    audioDurationText.setText(AppHelper.formatDuration(audioVO.audioTime));
                } else {
                    audioDurationText.setVisibility(View.GONE);
                }
            } else {
                audioErrorContainer.setVisibility(View.GONE);
                audioNormalContainer.setVisibility(View.GONE);
                audioDurationText.setVisibility(View.GONE);
            }
        }

        if (article.publisher != null) {
            sourceText.setVisibility(View.VISIBLE);
            sourceText.setText(article.publisher.name);
        } else {
            sourceText.setVisibility(View.GONE);
        }

        // For a live item with sub style 11 the badge already shows the day label of postTime, so
        // the time line is left empty.
        if (22 == article.getType() && article.subStyle == 11) {
            publishTimeText.setText("");
        } else {
            publishTimeText.setText(TimeUtils.formatTimestamp(article.postTime, true, isAudioSource()));
        }

        // The row's tag is what onClick reads back; it is set on every bind so a recycled row
        // opens its current article.
        itemView.setOnClickListener(this);
        itemView.setTag(article);

        // A non-empty coverage id swaps the source and time block for a topic tag, e.g. tips
        // "Elections" renders as "#Elections".
        if (specialCoverageVO != null && !TextUtils.isEmpty(specialCoverageVO.getId())) {
            rlContainer.setVisibility(View.GONE);
            synoLorContainer.setVisibility(View.VISIBLE);
            synoLorText.setText(String.format("#%s", specialCoverageVO.getTips()));
        } else {
            rlContainer.setVisibility(View.VISIBLE);
            synoLorContainer.setVisibility(View.GONE);
        }

        // isClicked drives the read color, so a row tapped earlier stays blue_grey after it is
        // rebound.
        updateTextColor(article.isClicked);
    }

    /**
     * Caches the data source's audio article list under its playlist name before launching
     * NewsDetailActivity, and passes that same name as play_list_name; the article is also marked
     * clicked in the data source so later binds show it as read.
     */
    public void openDetail(ListArticle article) {

        PlaylistCache.getInstance().putArticleList(dataSource.getPlayListName(), dataSource.getAudioArticleList());

        dataSource.setClicked(article.id, true);

        reportRecommendClick(article.id);
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("key_news_id", article.id);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("key_like_number", article.likeNum);
        intent.putExtra("article", article);
        intent.putExtra("play_list_name", dataSource.getPlayListName());

        activity.startActivity(intent);
        NewsUtils.logEvent("news_clicked", new Object[]{"channel", channelId});
    }

    @Override
    public void onClick(View v) {
        ListArticle article = (ListArticle) v.getTag();
        int id = v.getId();
        if ((id == R.id.listening_error_container_layout || id == R.id.listening_normal_container_layout) && !article.isAudioPlaying) {
            playAudio(article);
        }
        article.isClicked = true;
        updateTextColor(true);
        SpecialCoverageVOBean specialCoverageVO = article.specialCoverageVO;
        // Routing order: a coverage link wins unless the current screen is already
        // SynoLorActivity. Live items come next, and everything else opens the detail screen.
        if (specialCoverageVO != null && !TextUtils.isEmpty(specialCoverageVO.getId()) && !(activity instanceof SynoLorActivity)) {
            // A type 20 item is the coverage itself, so no article id is passed; any other article
            // that belongs to a coverage passes its own id along.
            String articleId = null;
            if (20 != article.getType()) {
                articleId = article.id;
            }
            SynoLorActivity.startByArticleId(activity, specialCoverageVO.getId(), articleId, getRefer());
        } else if (22 == article.getType()) {
            LorvaZoActivity.start(activity, article.id);
        } else {
            openDetail(article);
        }

        // A type 20 item sends two click reports: this one with sourceType 8 and the coverage id,
        // and the general one with sourceType 0 from the else branch below.
        if (20 == article.getType() && specialCoverageVO != null) {
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelId;
            builder.itemId = specialCoverageVO.getId();
            builder.sourceType = "8";
            builder.refer = "headline_list";
            builder.action = "10";
            NewsUtils.reportNewsEvent(builder.build());
        }
        if (22 == article.getType()) {
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelId;
            builder.itemId = article.id;
            builder.title = article.title;
            builder.sourceType = "9";
            builder.refer = "headline_list";
            builder.action = "10";
            builder.followTopics = getSpecialCoverageId(article);
            NewsUtils.reportNewsEvent(builder.build());
        } else {
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelId;
            builder.itemId = article.id;
            builder.sourceType = "0";
            builder.refer = "headline_list";
            builder.action = "10";
            // actionParam marks audio articles with "listen" and stays null otherwise.
            builder.actionParam = article.isAudio ? "listen" : null;
            builder.followTopics = getSpecialCoverageId(article);
            NewsUtils.reportNewsEvent(builder.build());
        }
    }

    @Override
    public void bindPayload(int position, ArticleListView rv, List payloads) {

    }

    @Override
    public Report.Builder createViewReportBuilder(ListArticle article) {
        if (article.getType() == 20) {
            SpecialCoverageVOBean specialCoverageVO = article.specialCoverageVO;
            if (specialCoverageVO != null) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = specialCoverageVO.getId();
                builder.title = specialCoverageVO.getTitle();
                builder.action = "01";
                builder.refer = getRefer();
                builder.channelId = channelId;
                builder.sourceType = "8";
                builder.followTopics = getSpecialCoverageId(article);
                return builder;
            }
            return null;
        }

        if (article.getType() == 22) {
            Report.Builder builder = new Report.Builder();
            builder.itemId = article.id;
            builder.title = article.title;
            builder.action = "01";
            builder.refer = getRefer();
            builder.channelId = channelId;
            builder.sourceType = "9";
            builder.followTopics = getSpecialCoverageId(article);
            return builder;
        }

        Report.Builder builder = new Report.Builder();
        builder.itemId = article.id;
        builder.title = article.title;
        builder.action = "01";
        builder.refer = getRefer();
        builder.channelId = channelId;
        builder.actionParam = article.isAudio ? "listen" : null;
        builder.sourceType = "0";
        builder.followTopics = getSpecialCoverageId(article);
        return builder;

    }
}
