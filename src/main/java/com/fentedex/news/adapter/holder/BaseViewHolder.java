/*
 * Base holder for feed list rows: bind takes the item, channel id and data source from an
 * ArticleListView, then sets up exposure reporting on the row and rebuilds the topic hashtag row.
 * It then restores the follow-recommend panel from data cached on the article and finally hands
 * off to the subclass's bindExtraViews. Most other methods read the item, channelId and dataSource
 * fields that bind sets, so they depend on bind having run first. Article clicks open either the
 * special coverage screen or the detail screen and send a click report. Audio playback runs
 * through playAudio, which may start loadFeedAudioList; the two share audioLatch, so the fetched
 * list replaces the player's playlist only after the player-connect callback has run.
 */
package com.fentedex.news.adapter.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.App;
import com.fentedex.news.adapter.FollowRecommendListAdapter;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.data.TrendsForYouData;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.widget.FollowRecommendPanel;
import com.transsnet.news.more.ngblog.R;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.report.Report;
import app.report.exposure.task.view.ExposableView;
import app.util.PrefsStore;
import app.util.RxBus;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.util2.ThreadHelper;
import app.ads.AppConfig;
import app.feed.ArticleListView;
import app.feed.DataCallback;
import app.feed.TypedItem;
import app.audio.service.AudioPlayerConnector;
import app.audio.service.PlaylistCache;
import app.util.TaskExecutor;
import app.main.news.football.presenter.NewsListPresenter;
import app.synolor.presenter.SynoLorListPresenter;
import listening.audio.AudioPlayer;
import listening.audio.PositionEvent;
import net.jalvovia.ApiClient;

/**
 * An abstract parent class for every ViewHolder in RecyclerView
 */
public abstract class BaseViewHolder<T extends TypedItem> extends RecyclerView.ViewHolder {

    /**
     * Title colours chosen by setReadState: the secondary grey marks a read (clicked) article and
     * the primary dark colour marks an unread one.
     */
    public static final int TEXT_COLOR_SECONDARY = Color.parseColor("#9ca0ab");
    public static final int TEXT_COLOR_PRIMARY = Color.parseColor("#1b1e25");

    public FragmentActivity activity;

    public T item;

    public Fragment fragment;
    /**
     * Looked up once in the constructor; it is null when the row layout has no follow-recommend
     * stub, and every follow-recommend method checks it before use.
     */
    public @Nullable
    ViewStub followRecommendStub;


    public ArticleListView dataSource;
    public String channelId;

    /**
     * Created with a count of 1 in loadFeedAudioList and counted down inside playAudio's connect
     * callback; the background task that applies the fetched audio list waits on it.
     */
    public CountDownLatch audioLatch;
    /**
     * Set by playAudio when the player's playlist must be replaced, and cleared in the connect
     * callback once the playlist has been loaded.
     */
    public boolean needLoadPlayList;
    public @Nullable FollowRecommendPanel followRecommendPanel;
    public @Nullable AppCompatImageView followRecommendIcon;

    /**
     * Called from the base constructor, so it runs before a subclass's own field initializers and
     * constructor body have run.
     */
    public abstract void initView(@NonNull View itemView);

    /**
     * Runs only at the end of a full bind; a payload-only bind returns before reaching it.
     */
    public abstract void bindExtraViews();

    public BaseViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.activity = activity;
        // The stub lookup happens before initView, so subclasses can already see
        // followRecommendStub there.
        followRecommendStub = itemView.findViewById(R.id.panel_follow_recommend_viewstub);
        initView(itemView);
        System.currentTimeMillis();
    }

    /**
     * Making the stub visible inflates it, which is why the panel and icon are looked up by id
     * only after that step. A fetch happens only when isRefresh is true and the item is a
     * ListArticle.
     */
    public void loadFollowRecommend(boolean isRefresh) {
        if (followRecommendStub != null) {
            followRecommendStub.setVisibility(View.VISIBLE);
        }
        followRecommendPanel = itemView.findViewById(R.id.panel_follow_recommend);
        if (followRecommendPanel != null) {
            followRecommendPanel.setRefer(getRefer() + "_recommended");
        }
        followRecommendIcon = itemView.findViewById(R.id.iv_follow_recommend);
        if (isRefresh && followRecommendPanel != null && getArticle() != null) {
            ListArticle article = getArticle();
            // With no publisher the fetch is made with an empty author id.
            String authorId = article.publisher != null ? article.publisher.authorId : "";
            // When the recommendation list becomes empty, both the panel and the toggle icon are
            // hidden.
            followRecommendPanel.setClearListener(new FollowRecommendListAdapter.OnItemRemovedListener() {
                @Override
                public void onItemRemoved(FollowLabelData item) {

                }

                @Override
                public void onEmpty() {
                    if (followRecommendPanel != null) {
                        followRecommendPanel.setVisibility(View.GONE);
                    }
                    if (followRecommendIcon != null) {
                        followRecommendIcon.setVisibility(View.GONE);
                    }
                }
            });
            // The author id is kept as the panel's tag. If the holder is rebound to another
            // article before the response arrives, the tag changes and the stale response is
            // dropped by the link check below.
            followRecommendPanel.setTag(authorId);
            followRecommendPanel.fetchRecommendations(2, authorId, new DataCallback<FollowRecommendListData>() {
                @Override
                public void onGetData(FollowRecommendListData data) {
                    if (TextUtils.equals(data.link, (String) followRecommendPanel.getTag())) {
                        if (data.getSize() > 0) {
                            followRecommendPanel.setData(data);
                            // The result is cached on the article so that a later bind of the same
                            // article can restore the panel without fetching again.
                            article.recommendListData = data;
                            setFollowRecommendExpanded(data.getSize() > 0);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                }
            });
        }
    }

    /**
     * Does nothing when the row has no stub. The icon's click listener captures the current state
     * and calls back with its opposite. For example, expanding registers a listener that
     * collapses, and collapsing registers one that expands. hasMore on the cached data records the
     * chosen state, and bind reads it to decide which state to restore.
     */
    public final void setFollowRecommendExpanded(boolean isExpanded) {
        if (followRecommendStub != null) {
            followRecommendStub.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            followRecommendIcon = itemView.findViewById(R.id.iv_follow_recommend);
            if (followRecommendIcon != null) {
                followRecommendIcon.setImageResource(isExpanded ? R.drawable.ic_follow_up : R.drawable.ic_follow_down);
                followRecommendIcon.setVisibility(View.VISIBLE);
                followRecommendIcon.setOnClickListener(v -> setFollowRecommendExpanded(!isExpanded));
            }
            if (getRecommendListData() != null) {
                getRecommendListData().hasMore = isExpanded;
            }
        }
    }

    /**
     * Reads dataSource without a null check, so bind must have run before this is called.
     */
    public Intent createDetailIntent(ListArticle article) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("key_news_id", article.id);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("key_like_number", article.likeNum);
        intent.putExtra("article", article);
        intent.putExtra("play_list_name", dataSource.getPlayListName());
        return intent;
    }

    @Nullable
    public final ListArticle getArticle() {
        // Returns null for any item that is not a ListArticle, such as TrendsForYouData.
        return item instanceof ListArticle ? (ListArticle) item : null;
    }

    @Nullable
    public final FollowRecommendListData getRecommendListData() {
        if (getArticle() != null) {
            return getArticle().recommendListData;
        }
        return null;
    }

    /**
     * Returns early when there is no data source, when the article is already playing, or when it
     * has no audio or an empty audio URL.
     */
    public void playAudio(ListArticle article) {
        if (dataSource == null) {
            return;
        }
        if (article.isAudioPlaying) {
            return;
        }
        if (article.audioVO == null) {
            return;
        }
        if (TextUtils.isEmpty(article.audioVO.audioUrl)) {
            return;
        }
        // A feed-audio request that was already started is cancelled; its response is then dropped
        // by the isCanceled check in loadFeedAudioList.
        if (feedAudioCall != null && feedAudioCall.isExecuted()) {
            feedAudioCall.cancel();
        }

        // The playlist must be reloaded when the player's list name differs from this data
        // source's name, or when the article is not in the player's current list. For an
        // audio-feed source the full feed list is also fetched. When no player exists yet, the
        // playlist is always reloaded.
        AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
        if (audioPlayer != null) {
            List<ListArticle> playList = audioPlayer.getPlaylist();
            if (dataSource.isFeedAudioList()) {
                // playing list is from audio list feed, if playing list name is changed, thiers will update sources
                if (!TextUtils.equals(audioPlayer.getPlayListName(), dataSource.getPlayListName()) || indexOfArticle(playList, article.id) == -1) {
                    loadFeedAudioList(article);
                    needLoadPlayList = true;

                }
            } else {
                // playing list is from other sources
                if (!TextUtils.equals(audioPlayer.getPlayListName(), dataSource.getPlayListName()) || indexOfArticle(playList, article.id) == -1) {
                    needLoadPlayList = true;
                }
            }
        } else {
            if (dataSource.isFeedAudioList()) {
                loadFeedAudioList(article);
            }
            needLoadPlayList = true;
        }

        // For an audio feed the article is played under the data source's playlist name; for any
        // other source the playlist becomes the data source's audio articles.
        AudioPlayerConnector.getInstance().connect(connectedPlayer -> {
            if (needLoadPlayList) {
                if (dataSource.isFeedAudioList()) {
                    connectedPlayer.playArticle(dataSource.getPlayListName(), article);
                } else {
                    connectedPlayer.setPlaylist(dataSource.getPlayListName(), dataSource.getAudioArticleList());
                }
                needLoadPlayList = false;
            }
            // Counting down releases the background task in loadFeedAudioList, so the fetched list
            // is applied only after this callback has loaded the article.
            CountDownLatch latch = audioLatch;
            if (latch != null) {
                latch.countDown();
            }
            // Playback starts only if the article is found in the connected player's playlist; if
            // it is missing (index -1), nothing plays.
            int index = indexOfArticle(connectedPlayer.getPlaylist(), article.id);
            if (index != -1) {
                connectedPlayer.seekToIndex(index);
                connectedPlayer.play();
            }
        });

        // Posts a PositionEvent(1) on the bus and then reports an "audio_play" action for the
        // article.
        RxBus rxBus = RxBus.Holder.INSTANCE;
        PositionEvent event = new PositionEvent(1);
        rxBus.subject.onNext(event);
        Report.Builder builder = new Report.Builder();
        builder.channelId = channelId;
        builder.itemId = article.id;
        builder.sourceType = "0";
        builder.refer = getRefer();
        builder.action = "audio_play";
        builder.intervalTime = 0L;
        builder.actionParam = article.isAudio ? "listen" : null;
        NewsUtils.reportNewsEvent(builder.build());

    }

    /**
     * Starts with the article's own title. For a followed team id with the "latest_news_a"
     * preference set, the stored team title replaces it when that title is non-empty. A show
     * event, either a or b depending on the flag, is logged for every followed id.
     */
    public String getDisplayTitle(ListArticle article) {
        String title = article.title;
        if (AppConfig.isTeamFollowed(article.id)) {
            boolean flag = ((PrefsStore) AppContext.preferences).getBoolean("latest_news_a", false);
            if (flag) {
                String newTitle = AppConfig.followedTeams.get(article.id);
                if (!TextUtils.isEmpty(newTitle)) {
                    title = newTitle;
                }
            }
            NewsUtils.logEvent(flag ? "event_a_show" : "event_b_show");
        }
        return title;
    }

    /**
     * Besides hiding the stub and icon, this clears the panel's data.
     */
    public void hideFollowRecommend() {
        if (followRecommendStub != null) {
            followRecommendStub.setVisibility(View.GONE);
        }
        if (followRecommendIcon != null) {
            followRecommendIcon.setVisibility(View.GONE);
        }
        if (followRecommendPanel != null) {
            followRecommendPanel.setData(null);
        }
    }

    /**
     * Returns true when the data source is a SynoLorListPresenter or a NewsListPresenter, and
     * false for any other source, including null.
     */
    public boolean isAudioSource() {
        if (dataSource instanceof SynoLorListPresenter) {
            return true;
        }
        if (dataSource instanceof NewsListPresenter) {
            if (((NewsListPresenter) dataSource).model.newsListType == 3) {
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the click report, with action "10" and the special coverage id in followTopics; the
     * view report from createViewReportBuilder uses action "01" instead.
     */
    public Report.Builder createReportBuilder(ListArticle article) {
        Report.Builder builder = new Report.Builder();
        builder.channelId = channelId;
        builder.itemId = article.id;
        builder.sourceType = "0";
        builder.refer = getRefer();
        builder.action = "10";
        builder.intervalTime = 0L;
        builder.actionParam = article.isAudio ? "listen" : null;
        builder.followTopics = getSpecialCoverageId(article);
        return builder;
    }

    /**
     * Returns null when the article or its special coverage is missing.
     */
    public String getSpecialCoverageId(ListArticle article) {
        if (article != null && article.specialCoverageVO != null) {
            return article.specialCoverageVO.getId();
        }
        return null;
    }

    /**
     * Only the first payload is inspected. A "follow" payload for an article whose publisher is
     * not followed hides the icon and panel and drops the cached list, so the next full bind does
     * not restore the panel.
     */
    public void bindPayload(int position, ArticleListView adapter, List<Object> payloads) {
        if (payloads == null || payloads.size() <= 0) {
            return;
        }
        Object object = payloads.get(0);
        if (object instanceof String && TextUtils.equals((String) object, "follow")) {
            if (item instanceof ListArticle) {
                ArticleSource publisher = ((ListArticle) item).publisher;
                if (publisher != null && !publisher.isFollow) {
                    if (followRecommendIcon != null) {
                        followRecommendIcon.setVisibility(View.GONE);
                    }
                    if (followRecommendPanel != null) {
                        followRecommendPanel.setVisibility(View.GONE);
                    }
                    if (getArticle() != null) {
                        getArticle().recommendListData = null;
                    }
                }
            }
        }
    }

    /**
     * The item, channel id and data source are assigned before anything else. A bind that carries
     * payloads stops after bindPayload and skips exposure setup, the topic row and bindExtraViews.
     */
    public void bind(int position, ArticleListView adapter, List<Object> payloads) {
        System.currentTimeMillis();
        item = (T) adapter.getData(position);
        channelId = adapter.getChannelId();
        dataSource = adapter;
        if (payloads != null && !payloads.isEmpty()) {
            bindPayload(position, adapter, payloads);
            System.currentTimeMillis();
            return;
        }

        if (item instanceof ListArticle && itemView instanceof ExposableView) {
            ListArticle article = (ListArticle) item;
            ExposableView exposableView = (ExposableView) itemView;
            Report.Builder builder = createViewReportBuilder(article);
            if (builder != null) {
                // Detach events are ignored for the "for_you" channel, the "channel_list" refer
                // and any NewsListPresenter source. Otherwise the built report's channel, refer
                // and source type are checked against a fixed set. Source type "4" counts only
                // together with the "recommend_list" refer.
                boolean ignoreDetatch = "for_you".equals(channelId) || "channel_list".equals(getRefer()) || dataSource instanceof NewsListPresenter;
                if (!ignoreDetatch) {
                    Report report = builder.build();
                    ignoreDetatch = "for_you".equals(report.channelId) || "channel_list".equals(report.refer)
                            || ("4".equals(report.sourceType) && "recommend_list".equals(report.refer))
                            || "me_page".equals(report.refer) || "tribe_page_latest".equals(report.refer)
                            || "tribe_page_hot".equals(report.refer)
                            || "follow_page_latest".equals(report.refer) || "follow_page_hot".equals(report.refer)
                            || "special_topic_readmore".equals(report.refer) || "special_topic_hot".equals(report.refer)
                            || "special_topic_latest".equals(report.refer)
                            || "search_news".equals(report.refer) || "search_posts".equals(report.refer);
                }
                exposableView.setIgnoreDetachEvent(ignoreDetatch);
                exposableView.setViewReportBuilder(builder);
            }
        }
        if (item instanceof TrendsForYouData && itemView instanceof ExposableView) {
            ExposableView exposableView = (ExposableView) itemView;
            // The report builder is built from a new, empty ListArticle rather than from the item,
            // and detach events are always ignored for this row type.
            Report.Builder builder = createViewReportBuilder(new ListArticle());
            boolean ignoreDetatch = true;
            exposableView.setIgnoreDetachEvent(ignoreDetatch);
            if (builder != null) {
                exposableView.setViewReportBuilder(builder);
            }
        }

        // Recycled rows still hold the previous item's tags, so the container is hidden and
        // emptied on every full bind before new tags are added.
        ViewGroup topicContainer = itemView.findViewById(R.id.title_topics_container);
        if (topicContainer != null) {
            topicContainer.setVisibility(View.GONE);
        }
        if (topicContainer != null && topicContainer.getChildCount() > 0) {
            topicContainer.removeAllViews();
        }
        if (item instanceof ListArticle) {
            ListArticle article = (ListArticle) item;
            boolean hasSpecialCoverageView = article.specialCoverageVO != null;
            // The special coverage tag is added first, so it always comes before any topic tags.
            if (hasSpecialCoverageView) {
                String tips = article.specialCoverageVO.getTips();
                if (topicContainer != null) {
                    topicContainer.setVisibility(View.VISIBLE);
                    topicContainer.addView(AppUtils.createHashtagView(itemView.getContext(), tips, v -> {
                        // Inside SynoLorActivity the coverage tag does nothing, which avoids
                        // opening the same screen again.
                        if (!(activity instanceof SynoLorActivity)) {
                            // Article type 19 is passed to the coverage screen without the article
                            // itself.
                            SynoLorActivity.start(activity, article.specialCoverageVO.getId()
                                    , 19 == article.getType() ? null : article, getRefer());
                        }
                    }));
                }
            }
            if (article.topicVO != null && article.topicVO.getTopicList() != null && !article.topicVO.getTopicList().isEmpty()) {
                if (topicContainer != null) {
                    topicContainer.setVisibility(View.VISIBLE);
                }
                // At most 3 topic tags for BigPicViewHolder and 5 otherwise, with one slot fewer
                // when a coverage tag is shown. For example, a BigPicViewHolder with coverage and
                // 4 topics shows the coverage tag plus 2 topics.
                int size = this instanceof BigPicViewHolder ? 3 : 5;
                for (int i = 0; i < article.topicVO.getTopicList().size(); i++) {
                    if (i >= (hasSpecialCoverageView ? size - 1 : size)) {
                        break;
                    }
                    RelatedTopicsBean relatedTopicsBean = article.topicVO.getTopicList().get(i);
                    if (topicContainer != null) {
                        topicContainer.addView(AppUtils.createHashtagView(itemView.getContext(), relatedTopicsBean.getTopicName(), v -> {
                            // The channel hook is called with the topic id before the topic
                            // homepage opens.
                            onChannelIdChanged(relatedTopicsBean.getTopicId());
                            NewsTopicHomepageActivity.launchWithRefer(activity, relatedTopicsBean.getTopicId(), getRefer());
                        }));
                    }
                }
            }
        }
        if (followRecommendPanel != null) {
            followRecommendPanel.setRefer(getRefer() + "_recommended");
        }
        // Restores the follow-recommend state: cached data marked hasMore is set on the panel and
        // expanded, and otherwise the row is collapsed with the toggle icon still visible. Null or
        // empty data leaves the views as they are.
        FollowRecommendListData data = getRecommendListData();
        if (data != null && data.getSize() > 0) {
            if (data.hasMore) {
                if (followRecommendPanel != null) {
                    followRecommendPanel.setData(data);
                    setFollowRecommendExpanded(true);
                }
            } else {
                setFollowRecommendExpanded(false);
            }
        }
        this.bindExtraViews();
        System.currentTimeMillis();
    }

    /**
     * Logs a click event, a or b according to the same preference flag that getDisplayTitle uses,
     * and only for followed team ids.
     */
    public static void reportRecommendClick(String articleId) {
        if (AppConfig.isTeamFollowed(articleId)) {
            boolean flag = ((PrefsStore) AppContext.preferences).getBoolean("latest_news_a", false);
            NewsUtils.logEvent(flag ? "event_a_click" : "event_b_click");
        }
    }

    // if an audio article was played by user tapping directly in list, load other audio item into player list as well
    public Call<BaseResponse<List<ListArticle>>> feedAudioCall;

    /**
     * Each call replaces audioLatch with a fresh one. The response is ignored when the call was
     * cancelled, was unsuccessful, has no body, or has a bizCode other than 10000.
     */
    public final void loadFeedAudioList(ListArticle listArticle) {
        audioLatch = new CountDownLatch(1);
        Call<BaseResponse<List<ListArticle>>> ecall = ApiClient.createApi(ApiService.class).getFeedAudioList(listArticle.id);
        ecall.enqueue(new Callback<BaseResponse<List<ListArticle>>>(){

            @Override
            public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (response != null && response.isSuccessful() && response.body() != null) {
                    if (response.body().bizCode == 10000) {
                        List<ListArticle> articles = response.body().data;
                        // A background thread waits on the latch until playAudio's connect
                        // callback counts it down, then posts to the main thread to replace the
                        // playlist, passing false as the last argument.
                        TaskExecutor.getInstance().executor.execute(() -> {
                            // The field is read into a local because playAudio or a later call may
                            // replace it meanwhile.
                            CountDownLatch latch = audioLatch;
                            if (latch == null) {
                                return;
                            }
                            try {
                                latch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
                            if (audioPlayer != null) {
                                ThreadHelper.postMain(() -> {
                                    audioPlayer.setPlaylistWithAutoPlay(dataSource.getPlayListName(), articles, false);
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Throwable t) {

            }
        });
        // Stored so that a later playAudio call can cancel this request.
        feedAudioCall = ecall;
    }

    /**
     * Linear search by id. For example, ids [a, b, c] searched for "b" give 1. It returns -1 for a
     * null or empty list, a null id, or no match.
     */
    public final int indexOfArticle(List<ListArticle> articles, String articleId) {
        if (articles == null || articles.isEmpty() || articleId == null) {
            return -1;
        }
        for (int i = 0; i < articles.size(); i++) {
            if (TextUtils.equals(articleId, articles.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Null until bind has set a data source.
     */
    public String getRefer() {
        return dataSource != null ? dataSource.getRefer() : null;
    }


    /**
     * The click mark goes on both the article and the data source, so the read colour survives
     * rebinding. An article with a special coverage id opens the special topic screen instead of
     * the detail. This happens unless the caller passes ignoreSpecialCoverage or the screen is
     * already a SynoLorActivity.
     */
    public void onArticleClick(ListArticle article, boolean ignoreSpecialCoverage) {
        article.isClicked = true;
        dataSource.setClicked(article.id, true);

        reportRecommendClick(article.id);
        NewsUtils.logEvent("news_clicked", "channel", channelId);
        if (!ignoreSpecialCoverage && article.specialCoverageVO != null && !TextUtils.isEmpty(article.specialCoverageVO.getId())) {
            if (!(activity instanceof SynoLorActivity)) {
                SynoLorActivity.start(activity, article.specialCoverageVO.getId(), article, getRefer());
                return;
            }
        }
        // Caches the data source's audio articles under its playlist name before the detail screen
        // opens.
        PlaylistCache.getInstance().putArticleList(dataSource.getPlayListName(), dataSource.getAudioArticleList());

        Intent intent = createDetailIntent(article);
        // The "listening" channel starts the screen from the application context, which on Android
        // needs FLAG_ACTIVITY_NEW_TASK. Every other channel starts it through the fragment with
        // request code 123, so the result comes back to that fragment.
        if (TextUtils.equals(channelId, "listening")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, 123);
        }
        Report.Builder builder = createReportBuilder(article);
        if (builder != null) {
            NewsUtils.reportNewsEvent(builder.build());
        }
    }

    /**
     * Builds the exposure report attached in bind: action "01", carrying the title and the special
     * coverage id.
     */
    public Report.Builder createViewReportBuilder(ListArticle article) {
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

    /**
     * Empty by default. A topic tag click calls it with the topic id just before opening the topic
     * homepage.
     */
    public void onChannelIdChanged(String channelId) {

    }

    /**
     * Clicked articles get the grey secondary colour and unclicked ones the dark primary colour;
     * both are set explicitly so that a recycled title never keeps the previous item's colour.
     */
    public void setReadState(TextView titleView, boolean isClicked) {
        if (isClicked) {
            titleView.setTextColor(TEXT_COLOR_SECONDARY);
        } else {
            titleView.setTextColor(TEXT_COLOR_PRIMARY);
        }
    }
}
