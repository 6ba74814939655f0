/*
 * Shows a horizontal row of headline cards from a list of ListArticle items, each inflated from
 * one layout and filled by the inner HeadlineViewHolder. Binding picks a style by article type: 20
 * is a special coverage card, 22 is a live card, and any other type is a plain article that may
 * carry an audio badge. Binding then sends an impression report with action "01". A click on the
 * audio badge can replace the shared player's playlist with this adapter's audio articles, named
 * "HEADLINE_HORIZONTAL_LIST" plus channelId, and start playback. Unless an audio click returns
 * early, the click then caches that list, marks the article read, opens a screen and sends a click
 * report with action "10". The holders read the adapter's articles and channelId at bind and click
 * time, so both must be set before rows are bound.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;
import app.util.RxBus;
import listening.audio.AudioPlayer;
import listening.audio.PositionEvent;
import app.audio.service.AudioPlayerConnector;
import app.audio.service.PlaylistCache;
import app.util2.TimeUtils;
import com.fentedex.news.adapter.holder.BaseSimpleViewHolder;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.SpecialCoverageVOBean;
import com.fentedex.news.fragment.FootballTabFragment;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.lorvazo.LorvaZoActivity;
import com.transsnet.news.more.ngblog.R;
import app.chat.helper.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the articles and channel for the row; the view holders read both through the outer
 * instance.
 */
public class HeadlineHorizontalAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public Fragment fragment;
    /**
     * Rows are bound by position in this list, and getAudioArticles filters it, so its order is
     * also the playback order.
     */
    public List<ListArticle> articles = new ArrayList<>();
    /**
     * Used as the report channel, appended to the playlist name and passed in the detail intent; a
     * null value is appended as the text "null" by both StringBuilder.append and string
     * concatenation.
     */
    public String channelId;

    public HeadlineHorizontalAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Builds a new list on each call with only the isAudio articles, in adapter order; an index in
     * this list is what the player seeks to, so the list must match the playlist set from it.
     */
    public static List<ListArticle> getAudioArticles(HeadlineHorizontalAdapter adapter) {
        List<ListArticle> playList = new ArrayList<>();
        for (ListArticle article : adapter.articles) {
            if (article.isAudio) {
                playList.add(article);
            }
        }
        return playList;
    }

    /**
     * Null-safe lookup: returns null when the article is null or has no special coverage, else the
     * coverage id, which goes into followTopics in reports.
     */
    public static String getSpecialCoverageId(HeadlineHorizontalAdapter adapter, ListArticle listArticle) {
        SpecialCoverageVOBean specialCoverageVO = listArticle == null ? null : listArticle.specialCoverageVO;
        return specialCoverageVO == null ? null : specialCoverageVO.getId();
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * The cast holds because onCreateViewHolder only creates HeadlineViewHolder instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseSimpleViewHolder) holder).bindData(position, articles.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup finalView, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(finalView.getContext()).inflate(R.layout.item_headline_horizontal, finalView, false);
        return new HeadlineViewHolder(activity, fragment, view);

    }

    /**
     * Binds one card and handles clicks on the card and on both audio badge containers; it uses
     * the outer adapter's channelId and articles.
     */
    public class HeadlineViewHolder extends BaseSimpleViewHolder implements View.OnClickListener {

        public View rootView;
        public CircleImageView thumbnail;
        public TextView titleText;
        public TextView sourceText;
        public TextView publishTimeText;
        public View listeningErrorContainer;
        public View listeningNormalContainer;
        public ImageView listeningErrorEarphone;
        public ImageView listeningNormalEarphone;
        public TextView listeningSizeText;
        public TextView listeningDurationText;
        // Set when the player's playlist has to be replaced with this headline list before playing
        public boolean needsPlaylistSync;

        public ViewGroup normalContainer;
        public ViewGroup synoLorContainer;
        public TextView synoLorText;
        public View liveContainer;
        public TextView liveStatusText;

        public HeadlineViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
            super(activity, fragment, itemView);
        }

        @Override
        public void bindData(int position, Object object) {
            ListArticle article = (ListArticle) object;
            SpecialCoverageVOBean specialCoverageVOBean = article.specialCoverageVO;

            // Rewrites the model's showStyle to 501 for type 21 articles before any view work;
            // nothing else in this class reads it.
            if (article.getType() == 21) {
                article.showStyle = 501;
            }

            // Holders are recycled, so the title line limit and every optional badge are reset
            // first, and each branch below shows only what its type needs.
            titleText.setMaxLines(3);
            listeningErrorContainer.setVisibility(View.GONE);
            listeningNormalContainer.setVisibility(View.GONE);
            listeningDurationText.setVisibility(View.GONE);
            liveContainer.setVisibility(View.GONE);

            // The placeholder is set before any load so a recycled card never shows the previous
            // image; it stays when there is no URL.
            thumbnail.setImageResource(R.drawable.ic_default);
            // Special coverage cards take the title and first thumbnail from the coverage bean,
            // not from the article.
            if (20 == article.getType()) {
                if (specialCoverageVOBean != null) {
                    titleText.setText(specialCoverageVOBean.getTitle());
                    if (specialCoverageVOBean.getThumbnails() != null && specialCoverageVOBean.getThumbnails().size() > 0) {
                        String url = specialCoverageVOBean.getThumbnails().get(0);
                        ImageUtil.loadViewImage(thumbnail, url, null, R.drawable.ic_default, R.drawable.ic_default);
                    }
                }
            } else if (22 == article.getType()) {
                // Live cards allow two title lines instead of three, to leave room for the live
                // badge.
                titleText.setMaxLines(2);
                titleText.setText(article.title);
                if (article.imgUrls != null && article.imgUrls.size() > 0) {
                    String url = article.imgUrls.get(0);
                    ImageUtil.loadViewImage(thumbnail, url, null, R.drawable.ic_default, R.drawable.ic_default);
                }
                liveContainer.setVisibility(View.VISIBLE);

                // subStyle 11 shows a day label for postTime, 12 shows the upper-cased "live"
                // string, 13 shows the upper-cased "end" string on the end background, and any
                // other value hides the badge.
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
                    String url = article.imgUrls.get(0);
                    ImageUtil.loadViewImage(thumbnail, url, null, R.drawable.ic_default, R.drawable.ic_default);
                }

                // The article is stored as the tag on both audio containers so onClick can read it
                // from whichever one is tapped.
                AudioVO audioVO = article.audioVO;
                listeningErrorContainer.setTag(article);
                listeningNormalContainer.setTag(article);
                if (article.isAudio && audioVO != null) {
                    // The normal badge needs both a positive size and a non-empty URL; for
                    // example, size 0 or an empty URL shows the error badge instead.
                    if (audioVO.audioSize > 0 && !TextUtils.isEmpty(audioVO.audioUrl)) {
                        listeningNormalContainer.setVisibility(View.VISIBLE);
                        listeningSizeText.setText(AppHelper.formatMegabytes(audioVO.audioSize));

                        // A playing article gets a red background with a white earphone, and a
                        // paused one gets a white background with a black earphone.
                        if (article.isAudioPlaying) {
                            listeningSizeText.setTextColor(Color.WHITE);
                            listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_white);
                            listeningNormalContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                        } else {
                            listeningSizeText.setTextColor(listeningSizeText.getContext().getResources().getColor(R.color.charcoal_grey));
                            listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_black);
                            listeningNormalContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                        }
                        listeningErrorContainer.setVisibility(View.GONE);
                    } else {
                        listeningErrorContainer.setVisibility(View.VISIBLE);

                        if (article.isAudioPlaying) {
                            listeningErrorEarphone.setImageResource(R.drawable.svg_listening_earphone_white);
                            listeningErrorContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                        } else {
                            listeningErrorEarphone.setImageResource(R.drawable.svg_listening_earphone_black);
                            listeningErrorContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                        }
                        listeningNormalContainer.setVisibility(View.GONE);
                    }

                    // Duration is shown for either badge whenever audioTime is positive.
                    if (audioVO.audioTime > 0) {
                        listeningDurationText.setVisibility(View.VISIBLE);
                        listeningDurationText.setText(AppHelper.formatDuration(audioVO.audioTime));
                    } else {
                        listeningDurationText.setVisibility(View.GONE);
                    }
                } else {
                    listeningErrorContainer.setVisibility(View.GONE);
                    listeningNormalContainer.setVisibility(View.GONE);
                    listeningDurationText.setVisibility(View.GONE);
                }

                // Both containers route to onClick, which tells the badge apart from the card by
                // view id.
                listeningNormalContainer.setOnClickListener(this);
                listeningErrorContainer.setOnClickListener(this);
            }
            // Impression report, action "01": sourceType is 8 for special coverage, 9 for live and
            // 0 otherwise; a type 20 article with no coverage bean sends no report.
            if (20 == article.getType()) {
                if (specialCoverageVOBean != null) {
                    Report.Builder builder = new Report.Builder();
                    builder.channelId = channelId;
                    builder.itemId = specialCoverageVOBean.getId();
                    builder.title = specialCoverageVOBean.getTitle();
                    builder.sourceType = "8";
                    builder.refer = "channel_list_headline";
                    builder.action = "01";
                    NewsUtils.reportNewsEvent(builder.build());
                }
            } else if (22 == article.getType()) {
                Report.Builder builder = new Report.Builder();
                builder.channelId = channelId;
                builder.itemId = article.id;
                builder.title = article.title;
                builder.sourceType = "9";
                builder.refer = "channel_list_headline";
                builder.action = "01";
                builder.followTopics = getSpecialCoverageId(HeadlineHorizontalAdapter.this, article);
                NewsUtils.reportNewsEvent(builder.build());
            } else if (fragment instanceof FootballTabFragment) {
                Report.Builder builder = new Report.Builder();
                builder.channelId = "football_tab";
                builder.itemId = article.id;
                builder.title = article.title;
                builder.sourceType = "0";
                builder.refer = "channel_list_headline";
                builder.action = "01";
                //添加指定topic
                builder.followTopics = getSpecialCoverageId(HeadlineHorizontalAdapter.this, article);
                NewsUtils.reportNewsEvent(builder.build());
            } else {
                Report.Builder reportBuilder = new Report.Builder();
                reportBuilder.channelId = channelId;
                reportBuilder.itemId = article.id;
                reportBuilder.title = article.title;
                reportBuilder.sourceType = "0";
                reportBuilder.refer = "channel_list_headline";
                reportBuilder.action = "01";
                //添加指定topic
                reportBuilder.followTopics = getSpecialCoverageId(HeadlineHorizontalAdapter.this, article);
                NewsUtils.reportNewsEvent(reportBuilder.build());
            }

            // A missing publisher clears the text so a recycled card does not keep the old name.
            ArticleSource source = article.publisher;
            if (source != null) {
                sourceText.setText(source.name);
            } else {
                sourceText.setText("");
            }

            // Live cards with subStyle 11 already show the day in the badge, so the publish time
            // is left blank.
            if (22 == article.getType() && article.subStyle == 11) {
                publishTimeText.setText("");
            } else {
                publishTimeText.setText(TimeUtils.formatTimestamp(article.postTime, true, false));
            }

            // The card carries its article as a tag for onClick.
            rootView.setTag(article);
            rootView.setOnClickListener(this);

            // Any type with a non-empty coverage id swaps the source and time area for a topic
            // label built from the tips; for example, tips "Elections" gives "#Elections".
            if (specialCoverageVOBean != null && !TextUtils.isEmpty(specialCoverageVOBean.getId())) {
                normalContainer.setVisibility(View.GONE);
                synoLorContainer.setVisibility(View.VISIBLE);
                synoLorText.setText(String.format("#%s", specialCoverageVOBean.getTips()));
            } else {
                normalContainer.setVisibility(View.VISIBLE);
                synoLorContainer.setVisibility(View.GONE);
            }

            // Colors follow the stored clicked flag so a recycled card shows the read state of its
            // own article.
            setTextColors(article.isClicked);
        }

        @Override
        public void onClick(View view) {
            // Every view given this listener carries the bound ListArticle as its tag.
            ListArticle article = (ListArticle) view.getTag();

            int viewId = view.getId();
            // Audio badge taps start playback only when the article is not already playing; in
            // either case the method goes on to the navigation below.
            if (viewId == R.id.listening_error_container_layout || viewId == R.id.listening_normal_container_layout) {
                if (!article.isAudioPlaying) {
                    AudioVO audioVO = article.audioVO;
                    if (audioVO == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(audioVO.audioUrl)) {
                        return;
                    }

                    // Decides whether the playlist must be replaced: no player yet, a different
                    // playlist name, or an article missing from the current list all set
                    // needsPlaylistSync. For example, channelId "12" gives the name
                    // "HEADLINE_HORIZONTAL_LIST12".
                    AudioPlayer player = AudioPlayerConnector.getInstance().audioPlayer;
                    if (player != null) {
                        List<ListArticle> list = player.getPlaylist();
                        String curPlayListName = player.getPlayListName();
                        String newPlayListName = new StringBuilder("HEADLINE_HORIZONTAL_LIST").append(channelId).toString();
                        boolean samePlaylist = TextUtils.equals(newPlayListName, curPlayListName);
                        if (samePlaylist) {
                            String articleId = article.id;
                            int repeatMode = -1;
                            // repeatMode ends as the article's index in the player's list, or -1
                            // if the list is null or empty, the id is null, or no entry matches.
                            if (!(list == null || list.isEmpty() || articleId == null)) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (TextUtils.equals(articleId, list.get(i).id)) {
                                        repeatMode = i;
                                        break;
                                    }
                                }

                            }
                            if (repeatMode == -1) {
                                needsPlaylistSync = true;
                            }
                        } else {
                            needsPlaylistSync = true;
                        }
                    } else {
                        needsPlaylistSync = true;
                    }

                    // Inside the callback the playlist is replaced first when flagged, and only
                    // then is the article's index looked up in the filtered audio list, so
                    // seekToIndex points into the list that was just set. An article whose isAudio
                    // is false is found only if another audio article shares its id.
                    AudioPlayerConnector.getInstance().connect((connectedPlayer) -> {
                        if (needsPlaylistSync) {
                            connectedPlayer.setPlaylist(new StringBuilder("HEADLINE_HORIZONTAL_LIST").append(channelId).toString(),
                                    getAudioArticles(HeadlineHorizontalAdapter.this));
                            needsPlaylistSync = false;
                        }

                        for (int i = 0; i < getAudioArticles(HeadlineHorizontalAdapter.this).size(); i++) {
                            if (TextUtils.equals(article.id, getAudioArticles(HeadlineHorizontalAdapter.this).get(i).id)) {
                                connectedPlayer.seekToIndex(i);
                                connectedPlayer.play();
                                break;
                            }
                        }
                    });

                    // Posts a PositionEvent on the app-wide RxBus subject right after asking for
                    // playback.
                    RxBus.Holder.INSTANCE.subject.onNext(new PositionEvent(1));

                    // Play report with action "audio_play"; actionParam is "listen" only for audio
                    // articles.
                    Report.Builder reportBuilder = new Report.Builder();
                    reportBuilder.channelId = channelId;
                    reportBuilder.itemId = article.id;
                    reportBuilder.sourceType = "0";
                    reportBuilder.refer = "channel_list_headline";
                    reportBuilder.action = "audio_play";
                    reportBuilder.actionParam = article.isAudio ? "listen" : null;
                    NewsUtils.reportNewsEvent(reportBuilder.build());
                }
            }

            // The audio list is cached under the same name the detail intent passes as
            // play_list_name.
            PlaylistCache.getInstance().putArticleList(new StringBuilder("HEADLINE_HORIZONTAL_LIST").append(channelId).toString(),
                    getAudioArticles(HeadlineHorizontalAdapter.this));

            // Marks the model so later binds of this article keep the read color.
            article.isClicked = true;
            setTextColors(true);

            // A non-empty coverage id opens SynoLorActivity for any type; skipId is the article id
            // except for type 20 cards, where it stays null.
            SpecialCoverageVOBean specialCoverageVOBean = article.specialCoverageVO;
            if (specialCoverageVOBean != null && !TextUtils.isEmpty(specialCoverageVOBean.getId())) {
                String skipId = null;
                if (20 != article.getType()) {
                    skipId = article.id;
                }
                SynoLorActivity.startByArticleId(activity, specialCoverageVOBean.getId(), skipId,
                        "channel_list_headline");
            } else if (22 == article.getType()) {
                LorvaZoActivity.start(activity, article.id);
            } else {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("key_news_id", article.id);
                intent.putExtra("channel_id", channelId);
                intent.putExtra("play_list_name", "HEADLINE_HORIZONTAL_LIST" + channelId);
                activity.startActivity(intent);
            }

            // Click report, action "10", with the same sourceType and channel rules as the
            // impression report; only the last two branches add "listen" for audio articles.
            if (20 == article.getType()) {
                if (specialCoverageVOBean != null) {
                    Report.Builder builder = new Report.Builder();
                    builder.channelId = channelId;
                    builder.title = specialCoverageVOBean.getTitle();
                    builder.itemId = specialCoverageVOBean.getId();
                    builder.sourceType = "8";
                    builder.refer = "channel_list_headline";
                    builder.action = "10";
                    NewsUtils.reportNewsEvent(builder.build());
                }
            } else if (22 == article.getType()) {
                Report.Builder builder = new Report.Builder();
                builder.channelId = channelId;
                builder.itemId = article.id;
                builder.title = article.title;
                builder.sourceType = "9";
                builder.refer = "channel_list_headline";
                builder.action = "10";
                builder.followTopics = getSpecialCoverageId(HeadlineHorizontalAdapter.this, article);
                NewsUtils.reportNewsEvent(builder.build());
            } else if (fragment instanceof FootballTabFragment) {
                Report.Builder builder = new Report.Builder();
                builder.channelId = "football_tab";
                builder.itemId = article.id;
                builder.title = article.title;
                builder.sourceType = "0";
                builder.refer = "channel_list_headline";
                builder.action = "10";
                builder.actionParam = article.isAudio ? "listen" : null;
                //添加指定topic
                builder.followTopics = getSpecialCoverageId(HeadlineHorizontalAdapter.this, article);
                NewsUtils.reportNewsEvent(builder.build());
            } else {
                Report.Builder builder = new Report.Builder();
                builder.channelId = channelId;
                builder.itemId = article.id;
                builder.title = article.title;
                builder.sourceType = "0";
                builder.refer = "channel_list_headline";
                builder.action = "10";
                builder.actionParam = article.isAudio ? "listen" : null;
                //添加指定topic
                builder.followTopics = getSpecialCoverageId(HeadlineHorizontalAdapter.this, article);
                NewsUtils.reportNewsEvent(builder.build());
            }
        }

        @Override
        public void initView(@NonNull View itemView) {
            // Sizes the thumbnail and its background to nine tenths of the screen width; for
            // example, a 1080 px wide screen gives 972 px. Both views get the same LayoutParams
            // instance.
            View iv_background;
            thumbnail = itemView.findViewById(R.id.iv_pic);
            iv_background = itemView.findViewById(R.id.iv_background);
            ConstraintLayout.LayoutParams itemParams = (ConstraintLayout.LayoutParams) thumbnail.getLayoutParams();
            int marginParams = activity.getResources().getDisplayMetrics().widthPixels * 9 / 10;
            itemParams.width = marginParams;
            thumbnail.setLayoutParams(itemParams);
            iv_background.setLayoutParams(itemParams);

            titleText = itemView.findViewById(R.id.title_text);
            sourceText = itemView.findViewById(R.id.source);
            publishTimeText = itemView.findViewById(R.id.publish_time);

            listeningErrorContainer = itemView.findViewById(R.id.listening_error_container_layout);
            listeningNormalContainer = itemView.findViewById(R.id.listening_normal_container_layout);

            listeningErrorEarphone = itemView.findViewById(R.id.listening_error_earphone_view);
            listeningNormalEarphone = itemView.findViewById(R.id.listening_normal_earphone_view);

            listeningSizeText = itemView.findViewById(R.id.listening_size_view);
            listeningDurationText = itemView.findViewById(R.id.listening_duration_view);

            normalContainer = itemView.findViewById(R.id.rl);
            synoLorContainer = itemView.findViewById(R.id.view_special_topic);
            synoLorText = itemView.findViewById(R.id.tv_special_topic);

            liveContainer = itemView.findViewById(R.id.live_container);
            liveStatusText = itemView.findViewById(R.id.tv_live_status);

            // The whole item view is the click target for the card.
            rootView = itemView;
        }

        /**
         * Read cards use blue_grey and unread cards use white for the title, source and time
         * together.
         */
        public final void setTextColors(boolean clicked) {
            int textColor = AppContext.context.getResources().getColor(clicked ? R.color.blue_grey : R.color.white);
            titleText.setTextColor(textColor);
            sourceText.setTextColor(textColor);
            publishTimeText.setTextColor(textColor);
        }

    }

}
