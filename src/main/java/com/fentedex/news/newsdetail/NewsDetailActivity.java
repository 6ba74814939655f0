/*
 * Shows one news article in one of two modes chosen by readerMode: a reader view built from a
 * local HTML template above a RecyclerView of extra rows, or an original-page WebView that loads
 * the source URL. onCreate reads the intent, wires both WebViews, the audio player view and RxBus
 * subscriptions, then calls applyOriginalMode, which reaches updateReadMode; that calls
 * loadArticle whenever reader mode is shown without an article. loadArticle gets the article from
 * the offline table, the preload list, a cache or the network and hands it to renderArticle, which
 * fills the title panel, the template data and the first rows, sets pendingLoads to 3 and starts
 * the related-article, hot-comment and comment requests with callbacks bound to this activity.
 * applyItemUpdates rebuilds items from the held rows and lists, sorts them by type and dispatches
 * a DiffUtil result to the adapter. Reading time is summed from onResume to onPause and reported
 * on destroy, capped at 300000 ms.
 */
package com.fentedex.news.newsdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.widget.decoration.Decoration;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.adapter.FeedMatchesAdapter;
import com.fentedex.news.base.ImageAutoLoadScrollListener;
import com.fentedex.news.base.NoSnapItemAnimator;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.db.entity.OfflineArticleList;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.newsdetail.original.OriginalCommentPageActivity;
import com.fentedex.news.newsdetail.original.OriginalRelatedNewsAdapter;
import com.fentedex.news.newsdetail.types.NewsContentJS;
import com.fentedex.news.newsdetail.view.HeaderViewPager;
import com.fentedex.news.newsdetail.view.NewsWebView;
import com.fentedex.news.newsdetail.view.TitleAuthorPanel;
import com.fentedex.news.swipeback.BaseSwipeActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.CommentBottomView;
import com.fentedex.news.widget.DotIndicatorView;
import com.fentedex.news.widget.LoadingView;
import com.fentedex.news.widget.base.exposure.view.ExConstraintLayout;
import com.netease.plugin.webcontainer.service.WebViewWrapperService;
import com.netease.tech.plugin.utils.Tools;
import com.transsnet.news.more.ngblog.R;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.util.RxBus;
import app.webview.BlockHostsInterceptor;
import app.webview.CustomViewChromeClient;
import app.webview.DeepLinkWebViewClient;
import app.webview.TemplateResourceInterceptor;
import listening.audio.AudioPlayer;
import listening.audio.IndexEvent;
import listening.audio.PositionEvent;
import listening.audio.StringPairEvent;
import app.audio.service.AudioPlayerConnector;
import app.audio.service.PlaylistCache;
import app.audio.service.ThreadPoolManager;
import app.newsdetail.ArticleDataCallback;
import app.newsdetail.ArticleListUpdateCallback;
import app.newsdetail.ArticleWebConfig;
import app.newsdetail.ArticleWrapper;
import app.newsdetail.CommentBarListener;
import app.newsdetail.CommentsCallback;
import app.newsdetail.FontSizePanel;
import app.newsdetail.ListItem;
import app.newsdetail.MatchPostCallback;
import app.newsdetail.MatchPostItem;
import app.newsdetail.NewsDetailListener;
import app.newsdetail.ProgressWebChromeClient;
import app.newsdetail.RelatedArticlesCallback;
import news.detail.comments.PlaceholderItem;
import news.detail.view.FollowClickListener;
import news.detail.view.NewsWebClient;
import app.feed.DataCallback;
import app.offline.select.AppUtils;
import app.chat.db.OfflineArticleDaoImpl;
import app.chat.helper.AppHelper;
import app.config2.ReaderModeSettings;
import app.ads.AppConfig;
import app.ads.FollowLabelCache;
import app.message.CommentEvent;
import app.message.FollowLabelEvent;
import app.message.PostEvent;
import app.country.CountryManager;
import app.report.ReportBuilder;
import app.util2.TextFormatter;
import app.util2.ThreadHelper;
import app.util2.TimeUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;

/**
 * 文章详情页。
 */
public class NewsDetailActivity extends BaseSwipeActivity implements View.OnClickListener,
    FontSizePanel.FontSizeListener, CustomViewChromeClient.CustomViewListener {

  public String channelId;
  public HeaderViewPager headerViewPager;
  public TextView readModeText;
  public ImageView fontButton;
  public ImageView moreButton;
  /**
   * True shows the template web view and detailRecycler, false shows webModeWebView with
   * originUrl. Seeded from ReaderModeSettings.readerMode, then changed by renderArticle's rules,
   * applyOriginalMode, the mode toggle and PlaceholderItem events.
   */
  public boolean readerMode;
  public CommentBottomView commentBottomView;
  public RecyclerView detailRecycler;
  public LoadingView loadingView;
  /**
   * Set from the key_offline_mode extra. When true the article is read from the local offline
   * table, the read-mode row, comment bar and more button are hidden, and renderArticle starts no
   * related or comment requests.
   */
  public boolean offlineMode;
  /**
   * Set from the start_push_from_message extra. It selects the push layout, the slide animations,
   * the close icon and the extra padding, and renderArticle always puts a push article in reader
   * mode.
   */
  public boolean fromPush;
  public String articleId;
  public View readModeContainer;
  public ListArticle article;
  public NewsDetailAdapter adapter;
  /**
   * The adapter's backing list. renderArticle appends to it, applyItemUpdates rebuilds it in
   * place, and onNewIntent clears it, so the adapter must keep seeing this same list object.
   */
  public List<ListItem> items = new ArrayList<>();
  /**
   * originalItem, headerItem, channelItem and infoItem are single rows that applyItemUpdates
   * re-adds on every rebuild; a null field means that row is left out.
   */
  public ListItem<ListArticle> originalItem;
  public ListItem headerItem;
  public ListItem<String> channelItem;
  public ListItem<ArticleWrapper> infoItem;
  /**
   * One-shot flag set only when the user toggles into reader mode. renderArticle applies it after
   * its own mode rules and then clears it, so a manual switch to reader mode is not undone by
   * those rules.
   */
  public boolean forceReaderMode;
  /**
   * Built on the first font tap and reused afterwards, so the panel keeps its state between
   * openings.
   */
  public PopupWindow fontPopup;
  public FrameLayout videoContainer;
  public View contentContainer;
  public boolean isFullscreen;
  /**
   * System UI flags captured before fullscreen video replaces them, and put back when the custom
   * view is hidden.
   */
  public int savedSystemUiVisibility;
  public NewsWebView newsWebView;
  public TitleAuthorPanel titleAuthorPanel;
  /**
   * Data object for the template page, exposed to JavaScript as news. It stays null until
   * renderArticle runs, and the font button does nothing while it is null.
   */
  public ArticleWebConfig newsContent;
  public String topicId;
  public View webModeView;
  public WebView webModeWebView;
  public TextView listenNumView;
  public View listenNumIcon;
  public View relatedNewsContainer;
  public View relatedShadowView;
  public RecyclerView relatedNewsRecycler;
  public DotIndicatorView dotIndicator;
  public FrameLayout webContainer;
  public ProgressBar progressBar;
  /**
   * Set by onListenClick when the player must be given a new playlist, and cleared inside the
   * connect callback once that is done.
   */
  public boolean playRequested;

  public String originUrl;
  /**
   * -1 until the first onResume. onDestroy sends the duration report only when this is positive,
   * so an activity that was never resumed reports nothing.
   */
  public long resumeTime = -1L;
  /**
   * Milliseconds summed over each resume-to-pause span.
   */
  public long readDurationMs;

  public boolean isAudio;

  public String playListName;


  /**
   * Count-one latch created by loadFeedAudio. Its worker thread waits on it until onListenClick's
   * connect callback counts it down, so the fetched playlist is applied only after the player is
   * connected.
   */
  public CountDownLatch audioLoadLatch;

  public View placeholderView;

  /**
   * Used only by relatedNewsRecycler, which showRelatedNews switches to horizontal orientation.
   */
  public LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
  public OriginalRelatedNewsAdapter relatedNewsAdapter;
  /**
   * Set to 3 in renderArticle, one per request started there, and lowered through
   * decrementPendingLoads. applyItemUpdates auto-scrolls only once it reaches 0.
   */
  public int pendingLoads;
  public ApiService apiService = ApiClient.createApi(ApiService.class);
  /**
   * Kept so that a new recommendation request can cancel one still in flight.
   */
  public Call<BaseResponse<List<ListArticle>>> recommendCall;
  public List<ListItem<ListArticle>> recommendItems = new ArrayList<>();
  public List<ListItem<Comment>> hotCommentItems = new ArrayList<>();
  public List<ListItem<Comment>> commentItems = new ArrayList<>();
  /**
   * Copy of the PlaylistCache entry for playListName, refreshed each time loadArticle runs.
   */
  public List<ListArticle> playList = new ArrayList<>();
  /**
   * Recommendations already fetched. loadRecommendations shows these instead of fetching again,
   * and onNewIntent clears them for the next article.
   */
  public List<ListArticle> recommendList = new ArrayList<>();

  public int initialTab;
  public boolean fromBigPictureComment;
  public boolean isLocal;
  public ListArticle intentArticle;
  /**
   * Time of the last reportVisibleRecommends pass, used for its 500 ms throttle.
   */
  public long lastReportTime = 0L;

  public ViewStub listenPlayItemStub;
  public View listenPlayItemView;
  public ImageView listenPlayButton;
  public View listenDownloadContainer;
  public TextView listenSizeView;
  public TextView listenDurationView;
  public View listenLoadingContainer;
  public AudioPlayerView audioPlayerView;

  /**
   * Number of recommend rows reported so far, compared with recommendItems.size() to decide
   * whether throttling may skip a pass.
   */
  public int reportedCount = 0;
  /**
   * Created on first need by whichever method subscribes first. Everything added here is released
   * in onDestroy through RxBus.disposeResource.
   */
  public CompositeDisposable disposables;

  /**
   * Rebuilds items from the held rows and the three lists, then sorts by type, so the order the
   * rows are added matters only between rows of equal type. Collections.sort is stable, so
   * recommend rows and comments keep their relative order. For example header (2), channel (3),
   * original (4) and info (5) always come out in that order.
   */
  public static void applyItemUpdates(NewsDetailActivity activity) {
    // The old contents are copied before clearing because DiffUtil compares the old and new lists;
    // diffing against the cleared list itself would make them identical.
    List<ListItem> oldItems = new ArrayList<>(activity.items);
    activity.items.clear();
    ListItem item;
    if (activity.headerItem != null) {
      activity.items.add(activity.headerItem);
    }

    item = activity.channelItem;
    if (item != null) {
      activity.items.add(item);
    }

    item = activity.infoItem;
    if (item != null) {
      activity.items.add(item);
    }

    item = activity.originalItem;
    if (item != null) {
      activity.items.add(item);
    }

    activity.items.addAll(activity.recommendItems);
    activity.items.addAll(activity.hotCommentItems);
    activity.items.addAll(activity.commentItems);
    int hotSize = activity.hotCommentItems.size();
    int totalSize = activity.commentItems.size() + hotSize;

    // With no hot or regular comments, one type 9 row is added instead. scrollToRecommendSection
    // treats it as a target like the comment rows.
    if (totalSize == 0) {
      ListItem commentItem = new ListItem<>();
      commentItem.type = 9;
      activity.items.add(commentItem);
    } else if (activity.commentItems.size() >= 20) {
      // 评论较多时追加“加载更多”项，记录最后一条评论的 id
      MatchPostItem wrapper = new MatchPostItem();
      ListItem loadMoreItem = new ListItem<>();
      // Safe to read the last element here, since this branch needs at least 20 comments: 20 adds
      // the row, 19 does not.
      Comment lastComment = activity.commentItems.get(activity.commentItems.size() - 1).data;
      wrapper.loaded = true;
      wrapper.title = lastComment.commentId;
      loadMoreItem.data = wrapper;
      loadMoreItem.type = 10;
      activity.items.add(loadMoreItem);
    }

    // The comparator subtracts types. This cannot overflow because the types used are small
    // constants.
    Collections.sort(activity.items, (o1, o2) -> o1.type - o2.type);

    DiffUtil.calculateDiff(new DiffCallback(oldItems, activity.items)).dispatchUpdatesTo(activity.adapter);
    // Auto-scroll only happens after all pending loads are done, and only when the page was opened
    // from a big-picture comment in reader mode. Both tabs scroll to the comment section, and tab
    // 0 also opens the comment input. The scroll is posted with a 500 ms delay so it runs after
    // the dispatched changes.
    if (activity.pendingLoads == 0) {
      int currentTab = activity.initialTab;
      if (activity.fromBigPictureComment && activity.readerMode) {
        // 如果是评论过来的，进行自动滚动
        if (currentTab == 0) {
          if (activity.detailRecycler != null) {
              activity.detailRecycler.postDelayed(() -> activity.scrollToRecommendSection(), 500L);
          }
          if (activity.commentBottomView != null) {
              activity.commentBottomView.showCommentInput();
          }
        } else {
          if (activity.detailRecycler != null) {
              activity.detailRecycler.postDelayed(() -> activity.scrollToRecommendSection(), 500L);
          }
        }

      }
    }
  }

  /**
   * Used only in original mode. A cached recommendList is shown directly; otherwise any previous
   * call is cancelled and a new request is started whose callback receives this activity.
   */
  public static void loadRecommendations(NewsDetailActivity activity) {
    if (activity.isFinishing() || activity.readerMode) {
      return;
    }

    if (activity.recommendList.size() <= 0) {
        // Cancelling the earlier call stops two responses from both updating the strip.
        if (activity.recommendCall != null) {
            activity.recommendCall.cancel();
        }

        activity.recommendCall = activity.apiService.getOriginalRecommendArticles(activity.articleId);
        activity.recommendCall.enqueue(new ArticleListUpdateCallback(activity));
    } else {
        activity.showRelatedNews(activity.recommendList);
    }

  }

  /**
   * Reverses onCustomViewShown: it removes the video view, shows the content again, locks portrait
   * and restores the saved system UI flags. onBackPressed also calls it when leaving while
   * fullscreen.
   */
  @Override
  @SuppressLint("SourceLockedOrientationActivity")
  public void onCustomViewHidden() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    videoContainer.removeAllViews();
    contentContainer.setVisibility(View.VISIBLE);
    videoContainer.setVisibility(View.GONE);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
    isFullscreen = false;
  }

  /**
   * Fetches the article from the network with a loading view shown. Both callbacks ignore results
   * once the activity is finishing or the call is cancelled, and both re-enable the action buttons
   * that loadArticle disabled.
   */
  public final void loadArticleDetail() {
    loadingView.showLoadingWithBackground("", fromPush);
    Call<BaseResponse<ListArticle>> call = ApiClient.createApi(ApiService.class).getArticleDetail(articleId);
    call.enqueue(new Callback<BaseResponse<ListArticle>>() {
      @Override
      public void onFailure(@NonNull Call<BaseResponse<ListArticle>> call, @NonNull Throwable t) {
        if (isFinishing()) {
          return;
        }

        if (call.isCanceled()) {
          return;
        }
        setActionButtonsEnabled(true);
        if (fromPush) {
          // The error hint background follows the layout: rounded bottom corners in the push
          // layout, plain white otherwise.
          loadingView.hintContainer.setBackgroundResource(R.drawable.bg_rect_bottom_radius_12);
        } else {
          loadingView.hintContainer.setBackgroundColor(Color.WHITE);
        }
        loadingView.showHint(0, null, null);
      }

      @Override
      public void onResponse(@NonNull Call<BaseResponse<ListArticle>> call,
          @NonNull Response<BaseResponse<ListArticle>> response) {
        if (isFinishing()) {
          return;
        }

        if (call.isCanceled()) {
          return;
        }

        setActionButtonsEnabled(true);
        // A non-2xx status, a missing body, or any bizCode other than 10000 all go through
        // onFailure with a synthetic exception, so the same error hint is shown.
        if (!response.isSuccessful() || null == response.body() || response.body().bizCode != 10000) {
          onFailure(call, new RuntimeException("no data"));
          return;
        }
          NewsDetailActivity.this.article = response.body().data;
          // An article needs both an id and a body to be rendered. A response without them skips
          // everything below and shows the hint with background.
          if (article != null && !TextUtils.isEmpty(article.id) && !TextUtils.isEmpty(article.body)) {
              NewsDetailActivity activity = NewsDetailActivity.this;
              if (activity.article != null) {
                  List<Match> matches = activity.article.footballMatches;
                  if (matches != null && matches.size() > 0) {
                      List<Match> footballMatches = activity.article.footballMatches;
                      // Each match gets a display start time string before the adapter reads the
                      // list.
                      for (Match match : footballMatches) {
                          match.setStartTimestr(TextFormatter.formatTodayOrDate(Long.parseLong(match.getStartTime()), false));
                      }
                      // A ViewStub leaves the hierarchy once inflated, so a later lookup returns
                      // null and the match list is built at most once per activity.
                      ViewStub football = (ViewStub) activity.findViewById(R.id.view_stub_football_match);
                      if (football != null) {
                          RecyclerView matchesView = (RecyclerView) football.inflate()
                                  .findViewById(R.id.rv_recommend_matches);
                          matchesView.setFocusable(false);
                          matchesView.setNestedScrollingEnabled(false);

                          Decoration decoration = new Decoration(matchesView.getContext(), AppUtils.dpToPxInt(activity, 1),
                                  AppUtils.dpToPxInt(activity, 16), AppUtils.dpToPxInt(activity, 16));
                          matchesView.addItemDecoration(decoration);

                          FeedMatchesAdapter matchesAdapter = new FeedMatchesAdapter(activity,
                                  null, activity.article.footballMatches, "refer_article_detail");
                          matchesView.setAdapter(matchesAdapter);
                      }
                  }
              }

            // History is written before rendering, and isAudio is copied from the article so
            // onDestroy can tag the report as listen.
            saveHistory(article);
            renderArticle();
            bindAudioView(article);
            isAudio = article.isAudio;
            return;
          }

        loadingView.showHintWithBackground(0, null, null, fromPush);
      }
    });
  }

  /**
   * Acts only in original mode with a player view present. When the player's current audio is this
   * article it just hides the player view and leaves playback untouched.
   */
  public final void stopListeningIfPlaying() {
    if (readerMode || audioPlayerView == null) {
      return;
    }

    AudioPlayerConnector connector = AudioPlayerConnector.getInstance();
    AudioPlayer player = connector.audioPlayer;
    if (null == player) {
      return;
    }

    String currentAudioId = player.getCurrentAudioId();
    if (TextUtils.equals(currentAudioId, articleId)) {
      audioPlayerView.hide();
    }
  }

  /**
   * True only when playList exists and is empty. onListenClick uses it to choose between fetching
   * a feed playlist and reusing playList.
   */
  public final boolean isRecommendListEmpty() {
    return playList != null && playList.isEmpty();
  }

  /**
   * True when the player's current playlist name equals playListName.
   */
  public final boolean isPlayingPlaylist() {
    AudioPlayer player = AudioPlayerConnector.getInstance().audioPlayer;
    return player != null && TextUtils.equals(player.getPlayListName(), playListName);
  }

  /**
   * Chooses the article source. The offline table or the network is used unless the article is
   * local or marked preloaded, in which case the preload list and cache are tried first. Action
   * buttons stay disabled until one of these paths finishes.
   */
  public final void loadArticle() {
    if (TextUtils.isEmpty(articleId)) {
      throw new IllegalArgumentException("article id cannot null!");
    }

    setActionButtonsEnabled(false);

    PlaylistCache playlistCache = PlaylistCache.getInstance();
    String name = playListName;
    // The main-thread check comes before the cache map is read or changed.
    NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
    // A missing cache entry is created empty under the same name, so later lookups for this name
    // find a list.
    List<ListArticle> articles = playlistCache.articleListCache.get(name);
    if (articles == null) {
      articles = new ArrayList<>();
      playlistCache.articleListCache.put(name, articles);
    }
    playList.clear();
    if (!articles.isEmpty()) {
      playList.addAll(articles);
    }

    // The cache-first path below runs only when isLocal is set or the intent article is marked
    // isPreLoad.
    if (!isLocal) {
      if (intentArticle == null || !intentArticle.isPreLoad) {
        if (offlineMode) {
          loadingView.showLoadingWithBackground("", fromPush);
          // Runs Room's usual query pattern by hand: acquire a pooled statement, bind the id, read
          // rows through column indexes, then close the cursor and release the statement.
          Disposable disposable = Observable.<OfflineArticleList>create(emitter -> {
            OfflineArticleDaoImpl offlineArticleDao = (OfflineArticleDaoImpl) DBManager.getInstance(AppContext.context).offlineArticleDao();
            String id = this.articleId;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from offlinearticlelist where articleId = ?", 1);
            // A null id is bound as SQL NULL. Under = comparison it matches no row, so the result
            // is the empty placeholder and the error hint.
            if (id == null) {
              query.bindNull(1);
            } else {
              query.bindString(1, id);
            }
            offlineArticleDao.db.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(offlineArticleDao.db, query, false, null);
            List<OfflineArticleList> offlineArticles;
            try {
              int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
              int articleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "articleId");
              int channelNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelName");
              int bodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "body");
              int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
              int articleTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "articleTitle");
              int originUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originUrl");
              int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
              int releaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "releaseTime");
              int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
              int headerLogoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "headerLogoUrl");
              int logoImgUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "logoImgUrl");
              int isRedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRed");
              offlineArticles = new ArrayList<>(cursor.getCount());
              while (cursor.moveToNext()) {
                OfflineArticleList row = new OfflineArticleList();
                // The id column is nullable, so a SQL NULL stays null instead of becoming 0.
                if (cursor.isNull(idIndex)) {
                  row.id = null;
                } else {
                  row.id = cursor.getLong(idIndex);
                }
                row.articleId = cursor.getString(articleIdIndex);
                row.channelName = cursor.getString(channelNameIndex);
                row.body = cursor.getString(bodyIndex);
                row.channelId = cursor.getString(channelIdIndex);
                row.articleTitle = cursor.getString(articleTitleIndex);
                row.originUrl = cursor.getString(originUrlIndex);
                row.source = cursor.getString(sourceIndex);
                row.releaseTime = cursor.getString(releaseTimeIndex);
                row.updateTime = cursor.getLong(updateTimeIndex);
                row.headerLogoUrl = cursor.getString(headerLogoUrlIndex);
                row.logoImgUrl = cursor.getString(logoImgUrlIndex);
                // isRed is stored as an integer; any nonzero value counts as true.
                row.isRed = cursor.getInt(isRedIndex) != 0;
                offlineArticles.add(row);
              }
            } finally {
              cursor.close();
              query.release();
            }
            OfflineArticleList offlineArticle;
            // Only the first matching row is used.
            if (offlineArticles.size() > 0) {
              offlineArticle = offlineArticles.get(0);
              // 标记为已读
              if (!offlineArticle.isRed()) {
                // The write happens only when the flag was false, so opening the same article
                // again does no database update. It is wrapped in a transaction like Room's
                // generated update methods.
                offlineArticle.setRed(true);
                OfflineArticleDaoImpl updateDao = (OfflineArticleDaoImpl) DBManager.getInstance(AppContext.context).offlineArticleDao();
                updateDao.db.assertNotSuspendingTransaction();
                updateDao.db.beginTransaction();
                try {
                  updateDao.deletionOrUpdateAdapter.handle(offlineArticle);
                  updateDao.db.setTransactionSuccessful();
                } finally {
                  updateDao.db.endTransaction();
                }
              }
            } else {
              // An empty row stands for "not found" because RxJava 2 does not allow null in
              // onNext. The subscriber checks for its null articleId.
              offlineArticle = new OfflineArticleList();
            }
            emitter.onNext(offlineArticle);
            emitter.onComplete();
          }).compose(NewsUtils::ioToMain).subscribe(offlineArticle -> {
                  // The offline row is mapped onto a ListArticle: its update time becomes
                  // postTime, and source name and logo become the publisher.
                  if (offlineArticle.articleId != null) {
                    article = new ListArticle();
                    article.title = offlineArticle.getArticleTitle();
                    article.body = offlineArticle.getBody();
                    article.originUrl = offlineArticle.getOriginUrl();
                    article.postTime = offlineArticle.getUpdateTime();
                    ArticleSource publisher = new ArticleSource();
                    publisher.name = offlineArticle.getSource();
                    publisher.logo = offlineArticle.getLogoImgUrl();
                    article.publisher = publisher;
                    article.headerLogoUrl = offlineArticle.getHeaderLogoUrl();
                    renderArticle();
                  } else {
                    loadingView.showHintWithBackground(0, null, null, fromPush);
                  }
                  setActionButtonsEnabled(true);
              });
          // Tracking the disposable lets onDestroy stop a query that is still running.
          if (disposables == null) {
            disposables = new CompositeDisposable();
          }
          disposables.add(disposable);
          // Offline reading has no mode switch, comment bar or report menu.
          readModeContainer.setVisibility(View.GONE);
          commentBottomView.setVisibility(View.GONE);
          moreButton.setVisibility(View.GONE);
        } else {
          // Online path: the report menu is shown and the article is fetched from the network.
          moreButton.setVisibility(View.VISIBLE);
          loadArticleDetail();
        }
        return;
      }
    }

    loadingView.showLoadingWithBackground("", fromPush);
    ListArticle cachedArticle = null;
    // The preload list is searched by id first, then the article cache. Either result still needs
    // an id and a body, or the network fetch is used.
    List<ListArticle> preLoadNews = AppConfig.getPreLoadNews();
    if (preLoadNews != null) {
      for (ListArticle temp : preLoadNews) {
        if (TextUtils.equals(temp.id, articleId)) {
          cachedArticle = temp;
          break;
        }
      }
    }
    article = cachedArticle;
    if (article == null) {
      article = NewsUtils.getCachedArticle(articleId);
    }

    if (article == null || TextUtils.isEmpty(article.id) || TextUtils.isEmpty(article.body)) {
      loadArticleDetail();
      return;
    }

    // No callback runs on this path, so the buttons are re-enabled here.
    saveHistory(article);
    renderArticle();
    setActionButtonsEnabled(true);
  }

  /**
   * An intent article in originalMode 1 with an origin URL sets originUrl and records history. It
   * stays in reader mode only when that URL is a fast-mode URL, and otherwise switches to original
   * mode. updateReadMode then shows the chosen mode.
   */
  public final void applyOriginalMode() {
    if (intentArticle != null && intentArticle.originalMode == 1 && !TextUtils.isEmpty(intentArticle.originUrl)) {
      originUrl = intentArticle.originUrl;
      readerMode = ArticleWebConfig.isFastModeUrl(originUrl);
      saveHistory(intentArticle);
    }

    updateReadMode();
  }

  /**
   * Fills the title panel, builds the template data, settles readerMode, binds the comment bar,
   * appends the first rows, loads the template or fast-mode URL, and starts the three follow-up
   * requests.
   */
  public final void renderArticle() {

    if (isFinishing() || isDestroyed()) {
      return;
    }

    bindAudioView(article);
    isAudio = article.isAudio;
    // The panel is looked up only on the first render and kept afterwards.
    if (titleAuthorPanel == null) {
      titleAuthorPanel = findViewById(R.id.title_author_panel);
    }
    if (article != null) {

      if (disposables == null) {
        disposables = new CompositeDisposable();
      }
      TitleAuthorPanel panel = titleAuthorPanel;
      ListArticle current = article;
      CompositeDisposable compositeDisposable = disposables;
      boolean pushMode = fromPush;
      panel.setVisibility(View.VISIBLE);
      // A push article in originalMode 1 gets a 22sp title and no author row.
      if (pushMode && current != null && current.originalMode == 1) {
        panel.titleView.setTextSize(22.0F);
        panel.authorContainer.setVisibility(View.GONE);
      }
      panel.titleView.setText(current.title);
      ArticleSource authorSource = current.publisher;
      if (authorSource != null) {
        panel.avatarView.setVip(authorSource.isVip, authorSource.role);
        if (!TextUtils.isEmpty(authorSource.logo)) {
          ImageUtil.loadImage(panel.avatarView.getContext(), authorSource.logo, panel.avatarView,
              R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        } else if (!TextUtils.isEmpty(authorSource.name)) {
          CircleImageView avatar = panel.avatarView;
          // With no logo but a name, the avatar is drawn from the first character of the name; for
          // example a name starting with D shows a D.
          avatar.setImageBitmap(ImageUtil.createAvatarBitmap(avatar.getContext(), authorSource.name.substring(0, 1)));
        } else {
          panel.avatarView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(authorSource.name)) {
          panel.nameView.setText(authorSource.name);
        }
        panel.timeView.setText(TimeUtils.formatPublishDate(current.postTime));
        // The follow button is set up only for sources with an authorId and type NewsSource. Any
        // source with an authorId gets a clickable author row that opens its page.
        if (authorSource.authorId != null) {
          if ("NewsSource".equals(authorSource.type)) {
            panel.followButton.setVisibility(View.VISIBLE);
            panel.followButton.setFollowListener(new FollowClickListener(panel, authorSource));
            List<FollowLabelData> followLabels = FollowLabelCache.getFollowCache();
            // isFollow is recomputed from FollowLabelCache on each render by matching ids, so the
            // value sent by the server is replaced.
            current.publisher.isFollow = false;
            for (FollowLabelData data : followLabels) {
              if (data.id.equals(authorSource.authorId)) {
                current.publisher.isFollow = true;
                break;
              }
            }
            panel.followButton.setFollowed(current.publisher.isFollow);
            // Forwards each FollowLabelEvent to the panel, together with this source and article,
            // on the main thread.
            Disposable followSubscribe = RxBus.Holder.INSTANCE.observe(FollowLabelEvent.class)
                .compose(NewsUtils::observeOnMain)
                .subscribe(event -> panel.onFollowLabelChanged(authorSource, current, event));
            (compositeDisposable == null ? new CompositeDisposable() : compositeDisposable).add(followSubscribe);
          }
          panel.authorContainer.setOnClickListener(v -> TitleAuthorPanel.openAuthorPage(this, authorSource, v));
        } else {
          panel.authorContainer.setClickable(false);
        }
      }
    } else if (article == null) {
      titleAuthorPanel.setVisibility(View.GONE);
    }


    // The ArticleWebConfig filled here is exposed to the template page as the news JavaScript
    // interface further down, and the font panel reads it as well.
    topicId = this.article.topicId;
    newsContent = new ArticleWebConfig();
    newsContent.publishTime = this.article.body;
    newsContent.title = this.article.title;
    ArticleSource publisher = this.article.publisher;
    newsContent.source = (null != publisher ? publisher.name : null);
    newsContent.link = this.article.originUrl;
    newsContent.author = "https://www.newsreader.example/android_asset/news_template/news_template.html";
    newsContent.summary = (publisher != null && !TextUtils.isEmpty(publisher.logo) ? this.article.publisher.logo : null);
    originUrl = this.article.originUrl;
    newsContent.imageUrl = TimeUtils.formatPublishDate(this.article.postTime);

    // Mode rules, checked in order: a push article always uses reader mode; audio or a fast-mode
    // link uses reader mode; a sensitive publisher name, originalMode 1 with an originUrl, or a
    // sensitive origin host each use original mode; otherwise readerMode is left as it was. For
    // example, a non-push text article whose publisher is flagged sensitive opens in original mode
    // even when the saved setting is reader mode.
    if (!offlineMode) {
      try {
        if (fromPush) {
          if (article.originalMode == 1) {
            // In the push layout an originalMode 1 article gets a 570dp web container and a
            // view-full button. The button reports the tap and switches to original mode. Other
            // push articles wrap their content and hide the button.
            View webContainer = findViewById(R.id.web_container);
            ViewGroup.LayoutParams layoutParams = webContainer.getLayoutParams();
            layoutParams.height = AppUtils.dpToPxInt(NewsDetailActivity.this, 570);
            webContainer.setLayoutParams(layoutParams);

            View viewFul = findViewById(R.id.view_full);
            viewFul.setVisibility(View.VISIBLE);
            View viewFullBtn = findViewById(R.id.view_full_btn);
            viewFullBtn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                ReportBuilder builder = new ReportBuilder();
                builder.itemId = articleId;
                builder.action = "button_click";
                builder.refer = "push_article_detail_view_full";
                NewsUtils.reportNewsEvent(builder.build());

                if (article.originalMode == 1) {
                  readerMode = false;
                  updateReadMode();
                }
              }
            });
          } else {
            View webContainer = findViewById(R.id.web_container);
            ViewGroup.LayoutParams layoutParams = webContainer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            webContainer.setLayoutParams(layoutParams);

            View viewFul = findViewById(R.id.view_full);
            viewFul.setVisibility(View.GONE);
          }

          readerMode = true;
        } else if ((article != null && article.isAudio) || ArticleWebConfig.isFastModeUrl(newsContent.link)) {
          readerMode = true;
        } else if (article != null && article.publisher != null && AppConfig.isSensitivePublisher(article.publisher.name)) {
          // 敏感新闻源默认原始模式
          readerMode = false;
        } else if (!TextUtils.isEmpty(article.originUrl) && article.originalMode == 1) {
          // 服务端配置原始阅读模式
          readerMode = false;
        } else if (article != null && article.originUrl != null) {
          Uri uri = Uri.parse(article.originUrl);
          if (uri != null && AppConfig.isSensitivePublisher(uri.getHost())) {
            readerMode = false;
          }
        }

        // A manual switch to reader mode overrides all the rules above, once.
        if (forceReaderMode) {
          readerMode = true;
          forceReaderMode = false;
        }

        updateReadMode();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // In reader mode both comment actions scroll to the comment rows. In original mode they open
    // the comment page, with the input opened only for the write action. The write action returns
    // false after scrolling in reader mode and true otherwise.
    commentBottomView.bind(article, "refer_article_detail", new CommentBottomView.CommentActionListener() {
      @Override
      public boolean interceptWriteClick() {
        if (readerMode) {
          scrollToRecommendSection();
          return false;
        }
        openOriginalComments(NewsDetailActivity.this, true);
        return true;
      }

      @Override
      public boolean onCommentClick() {
        if (readerMode) {
          scrollToRecommendSection();
          return true;
        }
        openOriginalComments(NewsDetailActivity.this, false);
        return true;
      }
    });

    // Without a playlist name from the intent, a fixed default name is used for the player's
    // playlist.
    if (TextUtils.isEmpty(playListName)) {
      playListName = "FEED_LIST_PREFIX";
    }

    // The original row (type 4) is added only when the article has special coverage or a non-empty
    // topic list.
    boolean specialesEmpty = article.specialCoverageVO == null;
    if (specialesEmpty) {
      specialesEmpty = article.topicVO == null || article.topicVO.getTopicList() == null || article.topicVO.getTopicList().size() <= 0;
    }

    if (!specialesEmpty) {
      originalItem = new ListItem<>();
      originalItem.data = article;
      originalItem.type = 4;
      items.add(originalItem);
    }

    // The header row is added only when there is no header logo URL, and not for a push article in
    // originalMode 1.
    if (TextUtils.isEmpty(article.headerLogoUrl) && (!fromPush || article.originalMode != 1)) {
        headerItem = new ListItem<>();
        headerItem.type = 2;
        items.add(headerItem);
    }

    // Articles with sourceType 1 get a channel row holding the article id, except push articles in
    // originalMode 1.
    if (article.sourceType == 1) {
        if (!fromPush || article.originalMode != 1) {
            channelItem = new ListItem<>();
            channelItem.type = 3;
            channelItem.data = article.getId();
            items.add(channelItem);
        }
    }

    if (!offlineMode) {
      ArticleWrapper infoWrapper = new ArticleWrapper();
      infoWrapper.article = article;
      infoItem = new ListItem<>();
      infoItem.data = infoWrapper;
      infoItem.type = 5;
      items.add(infoItem);
    }

      // The adapter is created on the first render. Later renders, such as after onNewIntent,
      // refresh it fully.
      if (adapter == null) {
          adapter = new NewsDetailAdapter(this, items, article, offlineMode);
          detailRecycler.setAdapter(adapter);
      } else {
          adapter.notifyDataSetChanged();
      }

    // The interface name news is the name the template page uses to reach newsContent.
    newsWebView.addJavascriptInterface(new NewsContentJS(newsContent), "news");
    // A fast-mode link is loaded directly; any other article uses the bundled template.
    if (ArticleWebConfig.isFastModeUrl(newsContent.link)) {
      newsWebView.loadUrl(newsContent.link);
    } else {
      // 本地模板只读取一次并缓存
      if (TemplateResourceInterceptor.templateHtml == null) {
        try (InputStream stream = AppContext.context.getAssets().open("news_template/news_template.html")) {
          byte[] bytes = Tools.inputStreamToBytes(stream);
          TemplateResourceInterceptor.templateHtml = new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Loading with a fixed https base URL lets relative references inside the template resolve
      // against that host.
      newsWebView.loadDataWithBaseURL("https://fakeapp.newsreader.example", TemplateResourceInterceptor.templateHtml,
          "text/html", "utf-8", null);
    }
    // Offline, the template web view wraps its content height.
    if (offlineMode) {
      ViewGroup.LayoutParams webLayoutParams = newsWebView.getLayoutParams();
      webLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      newsWebView.setLayoutParams(webLayoutParams);
    }

    if (!offlineMode) {
      boolean isSummary = article.isSummary;
      // One pending load per request below: related articles (listen recommendations for summary
      // articles), hot comments, and all comments.
      pendingLoads = 3;

      ApiService relatedApi = ApiClient.createApi(ApiService.class);
      (isSummary ? relatedApi.getRecommendListenArticles(null, articleId) : relatedApi.getRecommendArticles(articleId))
          .enqueue(new RelatedArticlesCallback(this));

      apiService.getHotComments(topicId).enqueue(new CommentsCallback(this));
      apiService.getAllComments(topicId, null, null, "3").enqueue(new MatchPostCallback(this, false));
    }

    // A publisher event is logged only when the article has a publisher.
    ArticleSource logPublisher = article.publisher;
    if (logPublisher != null) {
      NewsUtils.logEvent("news_detail_src", new Object[]{"publisher", logPublisher.name});
    }
  }

  /**
   * Switches between the two modes and fixes which views are visible. Reader mode scrolls the
   * outer container to the top, shows detailRecycler and hides the web container and related
   * strip. Original mode hides the font button, hides the player view for this article and loads
   * originUrl. The comment bar follows offlineMode only.
   */
  public void updateReadMode() {
    if (readerMode) {
      headerViewPager.scrollTo(0, 0);
      readModeText.setText(getString(R.string.reader_mode));
      webContainer.setVisibility(View.GONE);

      if (fromPush) {
        int dp = AppUtils.dpToPxInt(NewsDetailActivity.this, 12);
        webContainer.setPadding(0, 0, 0, dp);
      }

      detailRecycler.setVisibility(View.VISIBLE);
      relatedNewsContainer.setVisibility(View.GONE);
      relatedShadowView.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
      // The article is loaded only when reader mode is entered without one, because original mode
      // needs only the URL.
      if (article == null) {
        loadArticle();
      }
      fontButton.setVisibility(View.VISIBLE);
    } else {
      fontButton.setVisibility(View.GONE);
      setActionButtonsEnabled(true);
      readModeText.setText(getString(R.string.original_mode));
      stopListeningIfPlaying();
      // When no originUrl has been set yet, the intent article's URL is used and recorded in
      // history.
      if (this.originUrl == null && intentArticle != null && !TextUtils.isEmpty(intentArticle.originUrl)) {
        originUrl = intentArticle.originUrl;
        saveHistory(intentArticle);
      }
      webModeWebView.loadUrl(this.originUrl);
      detailRecycler.setVisibility(View.GONE);
      webContainer.setVisibility(View.VISIBLE);

    }

    // The comment bar is only shown online.
    commentBottomView.setVisibility(!offlineMode ? View.VISIBLE : View.GONE);
  }

  /**
   * The first call creates the adapter with the given list. Later calls replace the adapter's
   * contents and renumber indexOfRecommend from 0, which the scroll reports send as their
   * position.
   */
  public final void showRelatedNews(List<ListArticle> articles) {
    if (relatedNewsAdapter == null) {
      relatedNewsAdapter = new OriginalRelatedNewsAdapter(this, articles);
      linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      relatedNewsRecycler.setLayoutManager(linearLayoutManager);
      relatedNewsRecycler.setAdapter(relatedNewsAdapter);
    } else {
      relatedNewsAdapter.articles.clear();
      relatedNewsAdapter.articles.addAll(articles);
      int index = 0;
      for (ListArticle item : relatedNewsAdapter.articles) {
        item.indexOfRecommend = index;
        index++;
      }
      relatedNewsAdapter.notifyDataSetChanged();
    }

    // 阅读模式下，隐藏相关推荐新闻
    if (!readerMode && commentBottomView.getVisibility() == View.VISIBLE) {
      // The strip is shown only in original mode while the comment bar is visible, and slides in
      // from the bottom.
      Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
      relatedNewsContainer.startAnimation(animation);

      relatedNewsContainer.setVisibility(View.VISIBLE);
      relatedShadowView.setVisibility(View.VISIBLE);
      // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
      // OnFlingListener, so any earlier one is cleared first.
      relatedNewsRecycler.setOnFlingListener(null);

      // Dots are used only for exactly three articles; for example five articles hide the
      // indicator.
      if (articles.size() == 3) {
        dotIndicator.setSelected(0);
      } else {
        dotIndicator.setVisibility(View.GONE);
      }
      relatedNewsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
          // Returns -1 while no item is fully visible, and the range check skips those frames.
          int scrolledPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
          if (scrolledPosition < 0 || scrolledPosition >= articles.size()) {
            return;
          }

          if (articles.size() == 3) {
            switch (scrolledPosition) {
              case 0:
                dotIndicator.setSelected(0);
                break;
              case 1:
                dotIndicator.setSelected(1);
                break;
              case 2:
                dotIndicator.setSelected(2);
                break;
              default:
            }
          }

          ListArticle reportArticle = articles.get(scrolledPosition);
          // isClicked marks an article as already reported, so each article object is reported
          // once.
          if (null == reportArticle || reportArticle.isClicked) {
            return;
          }

          reportArticle.isClicked = true;
          ReportBuilder builder = new ReportBuilder();
          builder.action = "01";
          builder.sourceType = "0";
          builder.title = reportArticle.title;
          builder.itemId = reportArticle.id;
          builder.progress = String.valueOf(reportArticle.indexOfRecommend);
          builder.refer = "recommend";
          builder.actionParam = "webmode_" + reportArticle.indexOfRecommend;
          NewsUtils.reportNewsEvent(builder.build());
        }
      });
      // The snap helper moves the strip one item per swipe.
      SnapHelper snapHelper = new PagerSnapHelper();
      snapHelper.attachToRecyclerView(relatedNewsRecycler);
    } else {
      relatedNewsContainer.setVisibility(View.GONE);
      relatedShadowView.setVisibility(View.GONE);
    }
  }

  /**
   * readerMode is reset from the saved setting before the extras are read. onNewIntent calls this
   * after setIntent, so the new intent's values replace the old ones.
   */
  public final void readIntentExtras() {
    readerMode = ReaderModeSettings.readerMode;
    Intent intent = getIntent();
    if (intent != null) {
      fromPush = intent.getBooleanExtra("start_push_from_message", false);
      articleId = intent.getStringExtra("key_news_id");
      channelId = intent.getStringExtra("channel_id");
      offlineMode = intent.getBooleanExtra("key_offline_mode", false);
      playListName = getIntent().getStringExtra("play_list_name");
      fromBigPictureComment = intent.getBooleanExtra("is_from_big_picture_comment", false);

      intentArticle = intent.getParcelableExtra("article");
      isLocal = intent.getBooleanExtra("is_local", false);
    }
  }

  /**
   * Writes a history row of type 0 stamped with the current time, on the schedulers that
   * applyIoSchedulers sets. Nothing observes the result.
   */
  public final void saveHistory(final ListArticle article) {
    Observable.create(emitter -> {
      HistoryDao historyDao = DBManager.getInstance(AppContext.context).historyDao();
      ListHistory history = new ListHistory();
      history.setType(0);
      history.setHistoryId(article.id);
      history.setReadTime(System.currentTimeMillis());
      history.setArticle(article);
      historyDao.insert(history);
    }).compose(NewsUtils::applyIoSchedulers).subscribe();
  }

  /**
   * Scrolls to the first row of type 7, 8 or 9. Because items is sorted by type, this is the first
   * comment-section row; for example types [2, 5, 7, 7, 8] give index 2. Nothing happens when no
   * such row exists.
   */
  public void scrollToRecommendSection() {
    for (int i = 0; i < items.size(); i++) {
      int type = items.get(i).type;
      if (type == 9 || type == 7 || type == 8) {
        scrollToItem(i);
        break;
      }
    }
  }

  /**
   * Push pages leave with a slide-out animation, applied after super.finish.
   */
  @Override
  public void finish() {
    super.finish();
    if (fromPush) {
      overridePendingTransition(0, R.anim.push_top_out);
    }
  }

  public final void setActionButtonsEnabled(boolean enabled) {
    readModeText.setEnabled(enabled);
    fontButton.setEnabled(enabled);
    moreButton.setEnabled(enabled);
  }

  /**
   * A pass is skipped only when every recommend row has been reported and the last pass was under
   * 500 ms ago. For example 3 of 3 reported and 200 ms ago skips, while 2 of 3 always runs.
   * Math.abs keeps the check working if the clock moves backwards.
   */
  public final void reportVisibleRecommends() {
    if (reportedCount >= recommendItems.size()
        && Math.abs(System.currentTimeMillis() - lastReportTime) < 500L) {
      return;
    }

    lastReportTime = System.currentTimeMillis();
    Rect r = new Rect();
    // Only the first ten attached children are checked.
    for (int i = 0; i < 10 && i < detailRecycler.getChildCount(); i++) {
      View view = detailRecycler.getChildAt(i);
      // getLocalVisibleRect returns false for a child entirely off-screen.
      if (view == null || !view.getLocalVisibleRect(r)) {
        continue;
      }

        if (!(view instanceof ExConstraintLayout)) {
          continue;
        }

      Object tag = view.getTag();
      if (tag instanceof ListArticle) {
        // The status tag on the row view stops the same view from being reported twice.
        Object state = view.getTag(R.id.list_recommend_report_status);
        boolean report = true;
        if (state instanceof Boolean) {
          report = !((Boolean) state);
        }
        if (report) {
          ListArticle article = (ListArticle)tag;
          ReportBuilder builder = new ReportBuilder();
          builder.title = article.title;
          builder.itemId = article.id;
          builder.action = "01";
          builder.refer = "recommond";
          builder.progress = String.valueOf(article.indexOfRecommend);
          builder.actionParam = "webmode_" + article.indexOfRecommend;
          builder.sourceType = "0";
          NewsUtils.reportNewsEvent(builder.build());

          reportedCount++;
          view.setTag(R.id.list_recommend_report_status, Boolean.TRUE);
        }
      }
    }
  }

  /**
   * Sends pending recommend reports, scrolls the list, then after 50 ms scrolls the outer
   * container to the list's top so the target row sits in view below the article.
   */
  public final void scrollToItem(int i) {
    reportVisibleRecommends();

    detailRecycler.scrollToPosition(i);

    if (newsWebView != null) {
      headerViewPager.postDelayed(
          () -> headerViewPager.scrollTo(0, detailRecycler.getTop()), 50L);
    }
  }

  /**
   * Updates the title size and reloads the template page so it is drawn again.
   */
  @Override
  public void onFontSizeChanged() {
    titleAuthorPanel.updateTextSize();
    if (newsWebView != null) {
        newsWebView.reload();
    }
  }

  @Override
  public void onBackPressed() {
    // In original mode, back first walks the page's own history.
    if (!readerMode && webModeWebView.canGoBack()) {
      webModeWebView.goBack();
      return;
    }

    // Fullscreen video is closed first so the window flags are restored before finishing.
    if (isFullscreen) {
      onCustomViewHidden();
    }
    finish();
  }

  /**
   * The back icon uses super.onBackPressed, which skips the web history step in onBackPressed.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.img_back:
        if (fromPush) {
          ReportBuilder builder = new ReportBuilder();
          builder.itemId = articleId;
          builder.action = "button_click";
          builder.refer = "push_article_detail_close";
          NewsUtils.reportNewsEvent(builder.build());
        }
        super.onBackPressed();
        break;
      case R.id.text_font:
        // Font size applies only to the template, so the button does nothing in original mode.
        if (!readerMode) {
          return;
        }
        if (fontPopup != null) {
          fontPopup.showAsDropDown(fontButton);
        } else {
          if (newsContent == null) {
            return;
          }
          FontSizePanel panel = new FontSizePanel(this, newsContent, this);
          if (offlineMode) {
            panel.setBackgroundResource(R.drawable.pop_news_detail_font_size_offline);
          } else {
            panel.setBackgroundResource(R.drawable.pop_news_details_font_size);
          }
          // The popup is 276x90 dp with a transparent background, and is focusable and closes on
          // outside touches.
          fontPopup = new PopupWindow(panel, AppUtils.dpToPxInt(this, 276), AppUtils.dpToPxInt(this, 90), true);
          fontPopup.setBackgroundDrawable(new ColorDrawable(0));
          fontPopup.showAsDropDown(fontButton);
          fontPopup.setFocusable(true);
          fontPopup.setOutsideTouchable(true);
        }
        break;
      case R.id.tv_read_mode:
        // Rapid repeated taps are ignored so the mode does not flip twice.
        if (TimeUtils.isRapidClick()) {
          return;
        }
        // Toggles readerMode. forceReaderMode becomes true only when switching into reader mode,
        // so a later render keeps that choice.
        forceReaderMode = !readerMode;
        readerMode = forceReaderMode;
        updateReadMode();
        break;
      case R.id.img_more:
        // With no article loaded, the report page gets a minimal article holding only the id and
        // sourceType 0.
        if (article == null) {
          ListArticle reportArticle = new ListArticle();
          reportArticle.id = articleId;
          reportArticle.sourceType = 0;
          ReportActivity.start(this, reportArticle, channelId, null, true);
        } else {
          ReportActivity.start(this, article, channelId, null, true);
        }
        break;
      case R.id.rl_read_other_container:
        Intent intent = new Intent(NewsDetailActivity.this, MainActivity.class);
        intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
        intent.putExtra("default_channel_item", "for_you");
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing main screen back to the top of the task
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        ReportBuilder readOtherReport = new ReportBuilder();
        readOtherReport.itemId = articleId;
        readOtherReport.action = "button_click";
        readOtherReport.refer = "push_article_detail_read_other_news";
        NewsUtils.reportNewsEvent(readOtherReport.build());
        break;
      default:
    }
  }

  @Override
  @SuppressLint("SourceLockedOrientationActivity")
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // setRequestedOrientation can throw on some platform versions, for example for translucent
    // activities on Android 8.0, so the error is caught and creation continues.
    try {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Extras must be read before the layout is chosen, since fromPush selects it.
    readIntentExtras();

    if (fromPush) {
      overridePendingTransition(R.anim.push_top_in, 0);
      View view = View.inflate(this, R.layout.activity_push_news_detail, null);
      View readBodyConstraintLayout = view.findViewById(R.id.read_body_container);
      readBodyConstraintLayout.setBackgroundResource(R.drawable.bg_rect_bottom_radius_12);
      setContentView(view);
    } else {
      setContentView(R.layout.activity_news_detail);
    }

    if (Build.VERSION.SDK_INT >= 23) {
      AppUtils.setStatusBarAlpha(this, Color.WHITE, 0);
      AppUtils.setStatusBarDarkMode(this);
    }

    // The caller gets RESULT_OK with the opening intent however this page closes.
    setResult(Activity.RESULT_OK, getIntent());

    AppCompatImageView backView = findViewById(R.id.img_back);
    backView.setImageResource(fromPush ? R.drawable.ic_icons_close : R.drawable.ic_back_svg);
    backView.setOnClickListener(this);

    fontButton = findViewById(R.id.text_font);
    fontButton.setOnClickListener(this);

    moreButton = findViewById(R.id.img_more);
    moreButton.setOnClickListener(this);

    readModeText = findViewById(R.id.tv_read_mode);
    readModeText.setOnClickListener(this);
    if (readerMode) {
      readModeText.setText(getString(R.string.reader_mode));
    } else {
      readModeText.setText(getString(R.string.original_mode));
    }
    headerViewPager = findViewById(R.id.nestedScrollContainer);

    detailRecycler = findViewById(R.id.detail_recycler_view);
    detailRecycler.setLayoutManager(new LinearLayoutManager(this));

    NoSnapItemAnimator itemAnimator = new NoSnapItemAnimator();
    itemAnimator.setSupportsChangeAnimations(false);
    detailRecycler.setItemAnimator(itemAnimator);
    detailRecycler.addOnScrollListener(new ImageAutoLoadScrollListener());

    reportedCount = 0;

    // Recommend rows are reported when the container reports scroll state 2.
    headerViewPager.setScrollStatusListener(state -> {
      if (state == 2) {
        reportVisibleRecommends();
      }
    });
    headerViewPager.setCurrentScrollableContainer(new NewsDetailListener(this));

    readModeContainer = findViewById(R.id.ll_read_mode);
    videoContainer = findViewById(R.id.videoContainer);
    contentContainer = findViewById(R.id.content_container);
    if (!fromPush) {
      contentContainer.setBackgroundColor(Color.WHITE);
    } else {
      findViewById(R.id.rl_read_other_container).setOnClickListener(this);
    }

    loadingView = findViewById(R.id.loading_view);
    // Tapping the loading or error view retries the load.
    loadingView.setOnClickListener(v -> loadArticle());
    commentBottomView = findViewById(R.id.bottom_comment_view);
    commentBottomView.setBackground(null);
    commentBottomView.setActivity(this);

    // The comment bar is bound to the intent article at once so it works before the full article
    // loads. A big-picture comment entry for an originalMode 1 article opens the comment page
    // right away.
    if (intentArticle != null) {
      commentBottomView.bind(intentArticle, "refer_article_detail", new CommentBarListener(this));
      if (fromBigPictureComment && intentArticle.originalMode == 1) {
        if (article != null) {
          OriginalCommentPageActivity.start(this, article, false);
        } else {
          OriginalCommentPageActivity.start(this, intentArticle, false);
        }
      }
    }

    // Template web view setup: this activity handles fullscreen video, template resources are
    // served by TemplateResourceInterceptor, and the JS bridge is installed only when the wrapper
    // service is present.
    newsWebView = findViewById(R.id.news_details_web_view);
    newsWebView.activityRef = new WeakReference<>(this);
    newsWebView.setBackgroundColor(Color.TRANSPARENT);
    CustomViewChromeClient webChromeClient = new CustomViewChromeClient();
    webChromeClient.customViewListener = this;
    DeepLinkWebViewClient webViewClient = new DeepLinkWebViewClient(true);
    webViewClient.resourceInterceptors.add(new TemplateResourceInterceptor());
    webViewClient.pageStateListener = new NewsWebClient(newsWebView);

    WebViewWrapperService webViewWrapperService = NewsUtils.getService(WebViewWrapperService.class);
    if (null != webViewWrapperService) {
      webViewWrapperService.installJsBridge(this, newsWebView, webViewClient, webChromeClient);
    }

    ViewStub webModeWebViewStub = findViewById(R.id.web_mode_web_view_stub);
    if (webModeWebView == null) {
      webModeView = webModeWebViewStub.inflate();
    }

    progressBar = webModeView.findViewById(R.id.progressBar);
    webContainer = webModeView.findViewById(R.id.fl_web_view_container);
    webModeWebView = webModeView.findViewById(R.id.web_mode_web_view);

    // Push pages pad the web container and let the card background show through the original page.
    if (fromPush) {
      int dp = AppUtils.dpToPxInt(NewsDetailActivity.this, 12);
      webContainer.setPadding(0, 0, 0, dp);
      webModeWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    webModeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    relatedNewsContainer = webModeView.findViewById(R.id.original_related_news);
    relatedShadowView = webModeView.findViewById(R.id.v_shadow_related_news);
    relatedNewsRecycler = webModeView.findViewById(R.id.recyclerView);
    dotIndicator = webModeView.findViewById(R.id.dot_indicator_view);

    // The original-page client blocks hosts through BlockHostsInterceptor and reports progress to
    // this activity.
    WebViewWrapperService webModeWrapperService = NewsUtils.getService(WebViewWrapperService.class);
    if (null != webModeWrapperService) {
      DeepLinkWebViewClient webModeClient = new DeepLinkWebViewClient(false);
      webModeClient.resourceInterceptors.add(new BlockHostsInterceptor());
      webModeWrapperService.installJsBridge(this, webModeWebView, webModeClient, new ProgressWebChromeClient(this));
    }

    // Both views stay hidden until updateReadMode chooses the mode.
    commentBottomView.setVisibility(View.GONE);
    detailRecycler.setVisibility(View.GONE);

    listenPlayItemStub = findViewById(R.id.listen_play_item_view);
      // When a player already exists, the player view is inflated once and set to its state and
      // progress; progress refreshing starts only while it is playing.
      AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
    if (audioPlayer != null) {
      if (audioPlayerView == null) {
        ViewStub audioPlayerViewStub = findViewById(R.id.listening_audio_player_view);
        audioPlayerView = (AudioPlayerView) audioPlayerViewStub.inflate();
      }
      audioPlayerView.setPlayer(audioPlayer);
      audioPlayerView.setPlayState(audioPlayer.getPlayState());
      audioPlayerView.restoreProgress(audioPlayer.getProgressPercent());
      audioPlayerView.show();

      if (audioPlayer.isPlaying()) {
        audioPlayerView.refreshProgress();
      }
    } else if (audioPlayerView != null) {
      audioPlayerView.hide();
    }

    stopListeningIfPlaying();

    // After a post event, the full comment list is requested again.
    Disposable postSubscribe = RxBus.Holder.INSTANCE.observe(PostEvent.class)
        .subscribe(event -> {
          apiService.getAllComments(topicId, null, null, "3").enqueue(new MatchPostCallback(this, true));
        });

    Disposable commentSubscribe = RxBus.Holder.INSTANCE.observe(CommentEvent.class)
        .subscribe((io.reactivex.functions.Consumer<CommentEvent>) this::onCommentLiked);

    // Updates the listen button from player index events. Values -1, 1, 4, 5 and 6 show play. 0
    // shows pause only if this article is current and prepared. 2 and 3 show the loading view only
    // for this article.
    Disposable indexSubscribe = RxBus.Holder.INSTANCE.observe(IndexEvent.class)
        .compose(NewsUtils::observeOnMain)
        .subscribe(indexEvent -> {
          int playIndex = indexEvent.index;
          // The listen views exist only after bindAudioView inflated them, so events before that
          // are ignored.
          if (listenLoadingContainer == null || audioPlayerView == null || article == null) {
            return;
          }

          switch(playIndex) {
            case -1:
            case 1:
            case 4:
            case 5:
            case 6:
              listenLoadingContainer.setVisibility(View.GONE);
              listenPlayButton.setVisibility(View.VISIBLE);
              listenPlayButton.setImageResource(R.drawable.svg_detail_listening_play);
              break;
            case 0:
              listenLoadingContainer.setVisibility(View.GONE);
              listenPlayButton.setVisibility(View.VISIBLE);
              AudioPlayer player = AudioPlayerConnector.getInstance().audioPlayer;
              if (player != null && TextUtils.equals(player.getCurrentAudioId(), article.id) && player.isPrepared()) {
                listenPlayButton.setImageResource(R.drawable.svg_detail_listening_pause);
              } else {
                listenPlayButton.setImageResource(R.drawable.svg_detail_listening_play);
              }
                  break;
            case 2:
            case 3:
              AudioPlayer audio = AudioPlayerConnector.getInstance().audioPlayer;
              if (audio != null && TextUtils.equals(audio.getCurrentAudioId(), article.id)) {
                listenLoadingContainer.setVisibility(View.VISIBLE);
                listenPlayButton.setVisibility(View.GONE);
              }
              break;
            default:
          }
        });

    // The event key is compared with this article's id: a match shows pause, anything else shows
    // play.
    Disposable audioInfoSubscribe = RxBus.Holder.INSTANCE.observe(StringPairEvent.class)
        .compose(NewsUtils::observeOnMain)
        .subscribe(event -> {
          String audioId = event.key;
          if (listenLoadingContainer == null || audioPlayerView == null || article == null) {
            return;
          }

          listenLoadingContainer.setVisibility(View.GONE);
          listenPlayButton.setVisibility(View.VISIBLE);
          if (TextUtils.equals(audioId, article.id)) {
            listenPlayButton.setImageResource(R.drawable.svg_detail_listening_pause);
          } else {
            listenPlayButton.setImageResource(R.drawable.svg_detail_listening_play);
          }
        });

    // Position 2 rebinds the player view to the current player. Position 1, which onListenClick
    // posts, inflates the view once and shows it.
    Disposable pageChangeSubscribe = RxBus.Holder.INSTANCE.observe(PositionEvent.class)
        .compose(NewsUtils::observeOnMain)
        .subscribe(pagePosition -> {
          int position = pagePosition.position;
          switch (position) {
            case 2:
              if (audioPlayerView != null) {
                audioPlayerView.setPlayer(AudioPlayerConnector.getInstance().audioPlayer);
              }
              break;
            case 1:
              if (audioPlayerView == null) {
                ViewStub audioPlayerViewStub = findViewById(R.id.listening_audio_player_view);
                audioPlayerView = (AudioPlayerView) audioPlayerViewStub.inflate();
              }
              audioPlayerView.show();
              break;
            default:
          }
        });

    if (disposables == null) {
      disposables = new CompositeDisposable();
    }
    // A PlaceholderItem event switches the page to original mode.
    Disposable placeholderSubscribe = RxBus.Holder.INSTANCE.observe(PlaceholderItem.class)
        .subscribe(item -> {
          readerMode = false;
          updateReadMode();
        });

    disposables.addAll(postSubscribe, commentSubscribe, indexSubscribe, audioInfoSubscribe, pageChangeSubscribe,
        placeholderSubscribe);

    // Called last because updateReadMode uses the views and listeners set up above.
    applyOriginalMode();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Duration is capped at 300000 ms (five minutes); for example 420000 ms is reported as 300000.
    if (resumeTime > 0L) {
      long intervalTime = readDurationMs;
      if (intervalTime > 300000L) {
          intervalTime = 300000L;
      }
      ReportBuilder builder = new ReportBuilder();
      builder.channelId = this.channelId;
      builder.itemId = this.articleId;
      builder.sourceType = "0";
      builder.action = "03";
      builder.refer = "refer_article_detail";
      builder.flowSource = fromPush ? "push" : null;
      builder.actionParam = isAudio ? "listen" : null;
      builder.flowSource = !fromPush ? null : "push";
      builder.intervalTime = intervalTime;
      builder.progress = String.valueOf(1.0F);
      NewsUtils.reportNewsEvent(builder.build());
    }

    // All RxBus and load subscriptions end here, so no event reaches the destroyed views.
    RxBus.disposeResource(disposables);

    // The field is capped separately because the report used a local copy; 300000 ms is logged as
    // 300 seconds.
    if (readDurationMs > 300000L) {
        readDurationMs = 300000L;
    }

    NewsUtils.logEvent("news_detail", new Object[]{"time", Long.valueOf(readDurationMs / 1000L)});

    // JS bridges are removed from both web views when the wrapper service exists.
    WebViewWrapperService webViewWrapperService = NewsUtils.getService(WebViewWrapperService.class);

    if (null != webViewWrapperService) {
      if (null != newsWebView) {
        webViewWrapperService.uninstallJsBridge(newsWebView);
      }

      if (null != webModeWebView) {
        webViewWrapperService.uninstallJsBridge(webModeWebView);
      }
    }

    // 退出的时候上报一次
    reportVisibleRecommends();
  }

  /**
   * Reuses this instance for another article: it rereads the extras, drops the old article, rows
   * and cached recommendations, blanks the template view and refreshes the adapter.
   * applyOriginalMode then loads again from the reset readerMode.
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    readIntentExtras();
    this.article = null;
    this.originUrl = null;
    this.originalItem = null;
    this.headerItem = null;
    this.channelItem = null;
    this.recommendItems.clear();
    this.commentItems.clear();
    this.hotCommentItems.clear();
    this.items.clear();
    this.recommendList.clear();
    commentBottomView.setVisibility(View.GONE);

    WebView webView = this.newsWebView;
    if (webView != null) {
      // Blanking the template view stops the previous article showing while the next one loads.
      webView.loadUrl("about:blank");
    }

    if (null != adapter) {
      adapter.notifyDataSetChanged();
    }

    readerMode = ReaderModeSettings.readerMode;
    applyOriginalMode();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Adds the span since the last onResume to the total.
    readDurationMs += (System.currentTimeMillis() - resumeTime);
  }

  @Override
  public void onResume() {

    try {
      super.onResume();
    } catch (Exception e) {
        // 父类异常时标记 mCalled，避免因未调用 super 而崩溃
        try {
            Field mCalled = Activity.class.getDeclaredField("mCalled");
            mCalled.setAccessible(true);
            mCalled.setBoolean(this, true);
        } catch (IllegalAccessException | NoSuchFieldException e1) {
            e1.printStackTrace();
        }
      e.printStackTrace();
    }

    // Start of a new timing span, which onPause closes.
    resumeTime = System.currentTimeMillis();
    // The template web view is resumed only in reader mode, where it is shown.
    if (readerMode && newsWebView != null) {
        newsWebView.onResume();
    }

  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Used only for audio articles while the listen stub exists. The listen views are inflated once
   * and cached. Each call then sets the language text, listen count, play or pause icon, duration
   * and size, and the click handlers.
   */
  public final void bindAudioView(ListArticle article) {
    if (!article.isAudio || listenPlayItemStub == null) {
      return;
    }
    if (listenPlayItemView == null) {
      listenPlayItemView = listenPlayItemStub.inflate();
      listenPlayButton = listenPlayItemView.findViewById(R.id.listening_detail_play_view);
      listenDownloadContainer = listenPlayItemView.findViewById(R.id.listening_detail_download_container);
      listenSizeView = listenPlayItemView.findViewById(R.id.listening_detail_size_view);
      listenDurationView = listenPlayItemView.findViewById(R.id.listening_detail_duration_view);
      listenLoadingContainer = listenPlayItemView.findViewById(R.id.listening_detail_loading_container);
      listenNumView = listenPlayItemView.findViewById(R.id.listenNum);
      listenNumIcon = listenPlayItemView.findViewById(R.id.ivNum);

      ProgressBar progressBar = listenPlayItemView.findViewById(R.id.listening_detail_progressbar);
      Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
      if (indeterminateDrawable != null) {
        // Before Lollipop the spinner is tinted through DrawableCompat wrapping; later versions
        // use a color filter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
          Drawable wrap = DrawableCompat.wrap(indeterminateDrawable);
          DrawableCompat.setTint(wrap,
              ContextCompat.getColor(progressBar.getContext(), R.color.charcoal_grey));
          progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrap));
        } else {
          indeterminateDrawable.setColorFilter(
              ContextCompat.getColor(progressBar.getContext(), R.color.charcoal_grey),
              PorterDuff.Mode.SRC_IN);
        }
      }
    }

    TextView listenText = listenPlayItemView.findViewById(R.id.news_listening_view);

    // The listen label text depends on whether the saved language is en.
    if (TextUtils.equals("en", CountryManager.getSavedLanguage())) {
      listenText.setText(R.string.news_listening_text);
    } else {
      listenText.setText(R.string.listen);
    }
    if (article.isAudio) {
      AudioVO audioVO = article.audioVO;
      if (audioVO != null) {
        int i = audioVO.viewNum;
        // A view count above 0 is shown formatted; 0 or below hides both the count and its icon.
        if (i > 0) {
          listenNumView.setText(TextFormatter.formatThousandsInt(i));
        } else {
          listenNumIcon.setVisibility(View.GONE);
          listenNumView.setVisibility(View.GONE);
        }

        AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
        if (audioPlayer != null) {
          // Marked as playing only when the player is prepared and its current audio is this
          // article.
          article.isAudioPlaying = audioPlayer.isPrepared() && TextUtils.equals(article.id, audioPlayer.getCurrentAudioId());
        } else {
          article.isAudioPlaying = false;
        }

        if (article.isAudioPlaying) {
          listenPlayButton.setImageResource(R.drawable.svg_detail_listening_pause);
        } else {
          listenPlayButton.setImageResource(R.drawable.svg_detail_listening_play);
        }

        listenPlayButton.setTag(article);
        listenPlayButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onListenClick(NewsDetailActivity.this, article);
          }
        });

        listenDurationView.setText(AppHelper.formatDuration(article.audioVO.audioTime));
        listenSizeView.setText(AppHelper.formatMegabytes(article.audioVO.audioSize));

        listenDownloadContainer.setOnClickListener((view -> {
          try {
            String url = article.audioVO.audioUrl;
            if (!TextUtils.isEmpty(url)) {
              // The download swaps .opus for .mp3 in the URL (replace changes every occurrence)
              // and hands it to an ACTION_VIEW intent. Failures such as no matching app are
              // printed, and the report is sent either way.
              url = url.replace(".opus", ".mp3");
              Intent intent = new Intent(Intent.ACTION_VIEW);
              Uri videoUri = Uri.parse(url);
              intent.setDataAndType(videoUri, "text/html");
              startActivity(intent);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          ReportBuilder builder = new ReportBuilder();
          builder.action = "button_click";
          builder.refer = "listen_detail_download";
          NewsUtils.reportNewsEvent(builder.build());
        }));
      }
    }
  }

  /**
   * Fetches the feed audio list for this article. When data arrives, a pool thread waits on
   * audioLoadLatch, then posts the list to the player on the main thread as playlistName's list
   * without autoplay. Failures are ignored.
   */
  public final void loadFeedAudio(final ListArticle article) {
    audioLoadLatch = new CountDownLatch(1);
    String articleId = article.id;
    DataCallback dataCallback = new DataCallback() {
      @Override
      public void onGetData(Object data) {
        List list = (List) data;
        ThreadPoolManager.getInstance().executor.execute(() -> {
          // The latch field is read when the task runs, so it waits on the latch created by the
          // most recent call.
          CountDownLatch latch = NewsDetailActivity.this.audioLoadLatch;
          if (latch == null) {
            return;
          }
          try {
            latch.await();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          AudioPlayerConnector connector = AudioPlayerConnector.getInstance();
          AudioPlayer player = connector.audioPlayer;
          if (player != null) {
            ThreadHelper.postMain(() -> {
              player.setPlaylistWithAutoPlay(playListName, list, false);
            });
          }
        });
      }

      @Override
      public void onFailure(Throwable throwable) {
      }
    };
    ApiClient.createApi(ApiService.class).getFeedAudioList(articleId).enqueue(new ArticleDataCallback(this, dataCallback));
  }

  /**
   * Post-decrement: returns the value before lowering it, so 3 returns 3 and leaves 2.
   */
  public static int decrementPendingLoads(NewsDetailActivity activity) {
    return activity.pendingLoads--;
  }

  /**
   * Opens the comment page for the loaded article, or for the intent article when none is loaded;
   * with neither, nothing happens.
   */
  public static void openOriginalComments(NewsDetailActivity activity, boolean openInput) {
    ListArticle current = activity.article;
    if (current != null) {
      OriginalCommentPageActivity.start(activity, current, openInput);
    } else {
      ListArticle fromIntent = activity.intentArticle;
      if (fromIntent != null) {
        OriginalCommentPageActivity.start(activity, fromIntent, openInput);
      }
    }
  }

  /**
   * Decides whether the player needs a new playlist. If so, it sets playRequested, fetching a feed
   * list when playList is empty. It then connects to the player to apply the list, release the
   * latch and play or pause, and finally posts PositionEvent 1 so the player view is shown.
   */
  public static void onListenClick(final NewsDetailActivity activity, final ListArticle article) {
    AudioPlayerConnector connector = AudioPlayerConnector.getInstance();
    AudioPlayer player = connector.audioPlayer;
    if (player != null) {
        if (activity.isRecommendListEmpty()) {
            // With an empty playList, the feed list is fetched only if the player is on another
            // playlist or this article is not in its playlist.
            if (!activity.isPlayingPlaylist() || activity.indexOfArticle(player.getPlaylist(), article.id) == -1) {
                activity.loadFeedAudio(article);
                activity.playRequested = true;
            }
        } else {
            if (!activity.isPlayingPlaylist() || 0 > activity.indexOfArticle(player.getPlaylist(), article.id)) {
                // 播放列表为 playList，需要重新设置
                activity.playRequested = true;
            }
        }
    } else {
        if (activity.isRecommendListEmpty()) {
            activity.loadFeedAudio(article);
        }
        // With no player yet, playback is always requested once connected.
        activity.playRequested = true;
    }

    AudioPlayerConnector.getInstance().connect(audioPlayer -> {
        if (activity.playRequested) {
            // An empty playList plays this one article; otherwise playList becomes the player's
            // list.
            if (activity.isRecommendListEmpty()) {
              audioPlayer.playArticle(activity.playListName, article);
            } else {
              audioPlayer.setPlaylist(activity.playListName, activity.playList);
            }
            activity.playRequested = false;
        }

        // Counting down here lets loadFeedAudio's waiting task apply its list after the
        // connection.
        CountDownLatch latch = activity.audioLoadLatch;
        if (latch != null) {
            latch.countDown();
        }
      // For the current article: a prepared player is paused and the icon set to play; otherwise
      // it seeks to the article's index with the duration and plays only when both values are
      // non-negative. Either way a button report is sent.
      if ((TextUtils.equals(audioPlayer.getCurrentAudioId(), article.id))) {
        if (audioPlayer.isPrepared()) {
          audioPlayer.pause();
          activity.listenPlayButton.setImageResource(R.drawable.svg_detail_listening_play);

          ReportBuilder builder = new ReportBuilder();
          builder.itemId = article.id;
          builder.action = "button_click";
          builder.refer = "listen_detail_pausebutton";
          NewsUtils.reportNewsEvent(builder.build());
        } else {
          long duration = audioPlayer.getDuration();
          int index = activity.indexOfArticle(audioPlayer.getPlaylist(), article.id);
          if (!(0 > duration || 0 > index)) {
            audioPlayer.seekToWindow(index, duration);
            audioPlayer.play();
          }

            ReportBuilder builder = new ReportBuilder();
            builder.itemId = article.id;
            builder.action = "button_click";
            builder.refer = "listen_detail_playbutton";
            NewsUtils.reportNewsEvent(builder.build());
        }
      } else {
        // 当前没有播放或者与播放的文章ID不一致
        int index = activity.indexOfArticle(audioPlayer.getPlaylist(), article.id);
        // Seek and play only when the article is in the player's playlist; the play report is sent
        // regardless.
        if (!(index == -1)) {
          audioPlayer.seekToIndex(index);
          audioPlayer.play();
        }
          ReportBuilder builder = new ReportBuilder();
          builder.itemId = article.id;
          builder.action = "button_click";
          builder.refer = "listen_detail_playbutton";
          NewsUtils.reportNewsEvent(builder.build());
      }
    });
    RxBus rxBus = RxBus.Holder.INSTANCE;
    PositionEvent pageChangeEvent = new PositionEvent(1);
    rxBus.subject.onNext(pageChangeEvent);
  }

  /**
   * Linear search by id. Returns -1 for a null or empty list or a null id; for example ids [a, b,
   * c] with b give 1.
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
   * Copies the new like state onto matching comment rows and refreshes each one. The same comment
   * can sit in both the hot list and the full list, so the loop stops after the second match.
   */
  public final void onCommentLiked(CommentEvent commentEvent) {
    int count = 0;
    for (int i = 0; i < items.size(); i++) {
      Object item = items.get(i).data;
      if (!(item instanceof Comment)) {
        continue;
      }

      Comment comment = (Comment)item;
      if (comment != null && TextUtils.equals(commentEvent.comment.commentId, comment.commentId)) {
        comment.like = commentEvent.comment.like;
        comment.likeCount = commentEvent.comment.likeCount;
        adapter.notifyItemChanged(i);
        count++;
        if (count > 1) {
          break;
        }
      }
    }
  }

  /**
   * Shows the web page's fullscreen view in videoContainer, hides the content, and sets the
   * fullscreen window flag and immersive system UI flags.
   */
  @Override
  public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback customViewCallback) {
    videoContainer.setVisibility(View.VISIBLE);
    videoContainer.addView(view);
    contentContainer.setVisibility(View.GONE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // The current flags are saved before being replaced, so onCustomViewHidden restores the state
    // from before fullscreen.
    savedSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
    getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    isFullscreen = true;
  }
}
