/*
 * Shows related-news cards in a RecyclerView and handles taps on them. setData copies the list and
 * stamps each article's recommend index. Each bind fills a card and, for audio articles, an audio
 * chip, and attaches an exposure report. A tap on an audio chip starts playback through
 * AudioPlayerConnector, first fetching the full audio playlist when the article is not already
 * queued. The adapter-wide audioLatch makes that fetched playlist wait until the connect callback
 * has run. Any tap that is not stopped early marks the card read, reports the click and opens
 * NewsDetailActivity.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.holder.BaseSimpleViewHolder;
import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.widget.base.exposure.view.ExCardView;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import listening.audio.AudioPlayer;
import listening.audio.PositionEvent;
import app.audio.service.AudioPlayerConnector;
import app.util.TaskExecutor;
import app.feed.ArticleListCallback;
import app.feed.DataCallback;
import app.util2.ThreadHelper;
import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.report.Report;
import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.util.RxBus;
import app.chat.helper.AppHelper;

public class RelatedNewsAdapter extends RecyclerView.Adapter {
    public Fragment fragment;
    public Activity activity;
    public String channelId;

    public List<ListArticle> articles = new ArrayList<>();

    /**
     * Picks the report refer for both exposure and click reports: "comment_recommend" when true,
     * "list_related" otherwise.
     */
    public boolean commentRecommend;
    /**
     * Shared by every holder and replaced on each loadFeedAudio call. It is counted down in the
     * player connect callback, and the playlist fetch waits on it, so the fetched playlist is
     * installed only after that callback has run.
     */
    public CountDownLatch audioLatch;

    public RelatedNewsAdapter(Fragment fragment, Activity activity, String channelId) {
        this.activity = activity;
        this.fragment = fragment;
        this.channelId = channelId;
    }

    /**
     * Replaces the contents rather than keeping the caller's list, then numbers the articles by
     * order. For example, three articles get indexOfRecommend 0, 1 and 2, which the click report
     * later sends as its progress.
     */
    public void setData(List<ListArticle> articleList) {
        articles.clear();
        articles.addAll(articleList);

        int cur = 0;
        for (ListArticle article : articles) {
            article.indexOfRecommend = cur++;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates RelatedNewsViewHolder2.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseSimpleViewHolder) holder).bindData(position, articles.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_news, parent, false);
        return new RelatedNewsViewHolder2(activity, fragment, view);
    }

    /**
     * Binds one related article and acts as the click listener for the card and for both audio
     * chip containers. The card and chip tags hold the bound ListArticle, which is how onClick
     * finds its article.
     */
    public class RelatedNewsViewHolder2 extends BaseSimpleViewHolder implements View.OnClickListener {

        public CardView cardView;
        public AppCompatImageView newsImage;
        public TextView titleView;
        public TextView authorView;

        public View listeningErrorContainer;
        public View listeningNormalContainer;
        public ImageView listeningErrorEarphone;
        public ImageView listeningNormalEarphone;
        public TextView listeningSizeView;
        public TextView listeningDurationView;

        /**
         * Set when this tap queued a playlist fetch. It tells the connect callback to play the
         * article directly, once.
         */
        public boolean pendingPlay;

        public RelatedNewsViewHolder2(@NonNull Activity activity,
                                         @NonNull Fragment fragment,
                                         @NonNull View itemView) {
            super(activity, fragment, itemView);
        }

        @Override
        public void initView(@NonNull View itemView) {
            cardView = itemView.findViewById(R.id.root_view);
            newsImage = itemView.findViewById(R.id.iv_news);
            titleView = itemView.findViewById(R.id.tv_title);
            authorView = itemView.findViewById(R.id.tv_author);
            listeningErrorContainer = itemView.findViewById(R.id.listening_error_container_layout);
            listeningNormalContainer = itemView.findViewById(R.id.listening_normal_container_layout);
            listeningErrorEarphone = itemView.findViewById(R.id.listening_error_earphone_view);
            listeningNormalEarphone = itemView.findViewById(R.id.listening_normal_earphone_view);
            listeningSizeView = itemView.findViewById(R.id.listening_size_view);
            listeningDurationView = itemView.findViewById(R.id.listening_duration_view);
            // Only the chip containers get their listener here; the card's listener is set in
            // bindData.
            listeningErrorContainer.setOnClickListener(this);
            listeningNormalContainer.setOnClickListener(this);
        }

        @Override
        public void bindData(int position, Object data) {
            ListArticle article = (ListArticle) data;
            cardView.setTag(article);

            // Resets to the placeholder first so a recycled holder never keeps the previous
            // article's image. Only the first URL is loaded.
            newsImage.setImageResource(R.drawable.ic_default);
            List<String> imgUrls = article.imgUrls;
            if (imgUrls != null && !imgUrls.isEmpty()) {
                String url = article.imgUrls.get(0);
                ImageUtil.loadViewImage(newsImage, url, null, R.drawable.ic_default, R.drawable.ic_default);
            }

            titleView.setText(article.title);
            authorView.setText(article.publisher.name);

            cardView.setOnClickListener(this);
            // The exposure report is attached only when the item view is an ExCardView. It uses
            // action "01" and the adapter position as progress; the click report uses "10".
            if (itemView instanceof ExCardView) {
                ExCardView exCardView = (ExCardView) itemView;
                Report.Builder builder = new Report.Builder();
                builder.itemId = article.id;
                builder.title = article.title;
                builder.channelId = channelId;
                builder.action = "01";
                builder.progress = String.valueOf(position);
                builder.actionParam = article.isAudio ? "listen" : null;
                builder.refer = RelatedNewsAdapter.this.commentRecommend ? "comment_recommend" : "list_related";
                builder.sourceType = "0";
                exCardView.setViewReportBuilder(builder);
            }

            AudioVO audioVO = article.audioVO;
            // The chip appears only for audio articles that have an AudioVO. A size of 0 or less,
            // or an empty URL, selects the error style; otherwise the normal style shows the
            // formatted size. In both styles a playing article gets the white earphone on the red
            // background.
            if (article.isAudio && audioVO != null) {
                listeningErrorContainer.setTag(article);
                listeningNormalContainer.setTag(article);

                if (audioVO.audioSize <= 0 || TextUtils.isEmpty(audioVO.audioUrl)) {
                    listeningErrorContainer.setVisibility(View.VISIBLE);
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
                        listeningSizeView.setTextColor(listeningSizeView.getContext().getResources().getColor(R.color.charcoal_grey));
                        listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_black);
                        listeningNormalContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                    }
                    listeningErrorContainer.setVisibility(View.GONE);
                }

                // Duration is shown only when it is positive.
                if (audioVO.audioTime > 0) {
                    listeningDurationView.setVisibility(View.VISIBLE);
                    listeningDurationView.setText(AppHelper.formatDuration(audioVO.audioTime));
                } else {
                    listeningDurationView.setVisibility(View.GONE);
                }
            } else {
                // Hides every audio view, because a recycled holder may still show them from an
                // audio article.
                listeningErrorContainer.setVisibility(View.GONE);
                listeningNormalContainer.setVisibility(View.GONE);
                listeningDurationView.setVisibility(View.GONE);
            }

            updateTextColor(article.isClicked);
        }

        @Override
        public void onClick(View v) {
            ListArticle article = (ListArticle) v.getTag();
            int id = v.getId();
            // A tap on a chip whose article is already playing skips playback and falls through to
            // opening the detail page.
            if (id == R.id.listening_error_container_layout || id == R.id.listening_normal_container_layout) {
                if (!article.isAudioPlaying) {
                    AudioVO audioVO = article.audioVO;
                    // With no audio URL this returns from onClick entirely, so no click is
                    // reported and no detail page opens.
                    if (audioVO == null || TextUtils.isEmpty(audioVO.audioUrl)) {
                        return;
                    }

                    AudioPlayer player = AudioPlayerConnector.getInstance().audioPlayer;
                    if (player != null) {
                        // If the article is already in the player's playlist, nothing is fetched
                        // and pendingPlay stays unset, so the callback only seeks to it and plays.
                        if (indexOf(player.getPlaylist(), article.id) == -1) {
                            // 请求全量的play list
                            loadFeedAudio(article);
                            pendingPlay = true;
                        }
                    } else {
                        loadFeedAudio(article);
                        pendingPlay = true;
                    }

                    AudioPlayerConnector.getInstance()
                            .connect(audioPlayer -> {
                                // playArticle uses the same playlist name that loadFeedAudio and
                                // the detail page intent use. For example, channelId "12" gives
                                // "RELATED_LIST12".
                                if (pendingPlay) {
                                    audioPlayer.playArticle("RELATED_LIST" + channelId, article);
                                    pendingPlay = false;
                                }
                                CountDownLatch audioLatch = RelatedNewsAdapter.this.audioLatch;
                                if (audioLatch != null) {
                                    // Releases the fetch task waiting in loadFeedAudio, so the
                                    // fetched playlist is set after playArticle has been called.
                                    audioLatch.countDown();
                                }
                                // seekToIndex is given the article's index in the current
                                // playlist. Nothing is played when the article is absent (-1).
                                int audioIndex = indexOf(audioPlayer.getPlaylist(), article.id);
                                if (audioIndex != -1) {
                                    audioPlayer.seekToIndex(audioIndex);
                                    audioPlayer.play();
                                }
                            });

                    RxBus.Holder.INSTANCE.bus.onNext(new PositionEvent(1));
                }
            }
            // Uses the card's tag so the report and the detail page get the bound article
            // whichever view was tapped.
            ListArticle tag = (ListArticle) cardView.getTag();
            tag.isClicked = true;
            updateTextColor(true);

            Report.Builder builder = new Report.Builder();
            builder.itemId = tag.id;
            builder.title = tag.title;
            builder.channelId = channelId;
            // Progress comes from indexOfRecommend, which setData assigned.
            builder.progress = String.valueOf(tag.indexOfRecommend);
            builder.action = "10";
            builder.refer = RelatedNewsAdapter.this.commentRecommend ? "comment_recommend" : "list_related";
            builder.sourceType = "0";
            builder.actionParam = tag.isAudio ? "listen" : null;

            NewsUtils.reportNewsEvent(builder.build());
            BaseViewHolder.reportRecommendClick(tag.id);

            NewsUtils.logEvent("news_clicked", new Object[]{"channel", channelId});
            Intent intent = new Intent(activity, NewsDetailActivity.class);
            intent.putExtra("key_news_id", tag.id);
            intent.putExtra("channel_id", channelId);
            intent.putExtra("key_like_number", tag.likeNum);
            intent.putExtra("play_list_name", "RELATED_LIST" + channelId);
            activity.startActivity(intent);
        }

        /**
         * Linear search by id. It returns -1 for a null or empty list or a null id, and the first
         * match on duplicates. For example, ids [a, b, c] with "b" give 1.
         */
        public final int indexOf(List<ListArticle> list, String id) {
            if (list == null || list.isEmpty() || id == null) return -1;
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(id, list.get(i).id)) {
                    return i;
                }
            }
            return -1;
        }

        public final void loadFeedAudio(ListArticle article) {
            // Must be created before the request and before connect runs, since the connect
            // callback counts down whichever latch is current.
            audioLatch = new CountDownLatch(1);
            String articleId = article.id;
            DataCallback callback = new DataCallback() {
                @Override
                public void onGetData(Object data) {
                    List listArticles = (List) data;
                    // The wait runs on the executor so the main thread is never blocked. await has
                    // no timeout, so the task waits until some connect callback counts this latch
                    // down.
                    TaskExecutor.getInstance().executor.execute(() -> {
                        CountDownLatch latch = audioLatch;
                        if (latch == null) return;
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            // An interrupt is only printed, and the playlist is still posted.
                            e.printStackTrace();
                        }

                        // The player is read again on the main thread because it may not be
                        // connected yet, in which case the fetched list is dropped.
                        ThreadHelper.postMain(() -> {
                            AudioPlayer player = AudioPlayerConnector.getInstance().audioPlayer;
                            if (player != null) {
                                player.setPlaylistWithAutoPlay("RELATED_LIST" + channelId, listArticles, false);
                            }
                        });
                    });
                }

                // Failures are ignored, so the player's playlist is left unchanged.
                @Override
                public void onFailure(Throwable t) {

                }
            };

            ApiClient.createApi(ApiService.class)
                    .getFeedAudioList(articleId)
                    .enqueue(new ArticleListCallback(this, callback));
        }

        /**
         * Read articles get blue_grey and unread ones get dark, applied to both title and author.
         */
        public final void updateTextColor(boolean read) {
            int colorId = read ? R.color.blue_grey : R.color.dark;
            int color = AppContext.context.getResources().getColor(colorId);
            titleView.setTextColor(color);
            authorView.setTextColor(color);
        }
    }
}
