/*
 * Shows one news channel's article feed in a pull-to-refresh RecyclerView, choosing a presenter
 * from the channel id and wiring up the list, the placeholder states and a floating bottom refresh
 * button. Lifecycle drives the loading: onAttach registers a local broadcast receiver and RxBus
 * subscriptions, onCreate reads the channel id, and onCreateView builds or reuses the root view
 * and marks a refresh as pending. onResume or a visibility change then runs that pending load
 * once. Presenter callbacks come back through the FeedView methods to switch placeholder states
 * and show refresh tips, while bus events and broadcasts forward like, comment, follow, vote and
 * match changes to the presenter so items update in place. onDetach releases the receiver and the
 * subscriptions.
 */
package com.fentedex.news.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.adapter.ArticleListAdapter;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.base.ImageAutoLoadScrollListener;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.base.RefreshButtonShowScrollListener;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.listening.presenter.ListenGatherPresenter;
import com.fentedex.news.listening.presenter.ListenHomePresenter;
import com.fentedex.news.video.data.CommentsGroupData;
import com.fentedex.news.widget.FeedDecoration;
import com.fentedex.news.widget.base.exposure.view.ExCardView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import u.a.b.a1.event.CommentUpdateEvent;
import app.country.CountryManager;
import app.dialog.CustomToast;
import app.feed.ArticleListPresenter;
import app.feed.ArticleListView;
import app.feed.ArticleRepositoryImpl;
import app.feed.FeedView;
import app.feed.FollowListPresenter;
import app.feed.HeadlinePresenter;
import app.feed.LocalNewsPresenter;
import app.feed.ViewStateHelper;
import app.identity.NewsUtils;
import app.message.CommentEvent;
import app.message.FollowLabelEvent;
import app.message.MatchEvent;
import app.message.MatchPostEvent;
import app.message.PostEvent;
import app.message.TagEvent;
import app.message.TitleEvent;
import app.message.ToggleEvent;
import app.message.VoteEvent;
import app.news.pager.ArticleListScrollListener;
import app.news.pager.ArticleListTouchListener;
import app.news.pager.FeedLayoutManager;
import app.news.presenter.FollowRecommendPresenter;
import app.offline.select.AppUtils;
import app.report.Report;
import app.report.exposure.ExposureTracker;
import app.report.exposure.task.view.ExposableView;
import app.tribe.event.TribeEvent;
import app.core.news.ui.state.content.ContentState;
import app.core.news.ui.loadstate.base.CommentItem;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.util.RxBus;
import app.util2.TextFormatter;
import app.util2.ThreadHelper;
import app.util2.TimeUtils;
import listening.audio.StringPairEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Subclasses can override createPresenter, initView, addStateViews, onRefresh, isPreloadDisabled
 * and isRefreshButtonEnabled; the defaults here pick a presenter by channel and enable both the
 * exposure scroll listener and the bottom refresh button.
 */
@SuppressWarnings("unchecked")
public class ArticleListFragment extends NewsBaseFragment implements
        FeedView,
        RefreshButtonShowScrollListener.ScrollCallback{

    /**
     * Feed presenter, set in onCreateView either from createPresenter or by channel id, and used
     * by nearly every callback, receiver case and bus subscriber below.
     */
    public ArticleListView presenter;
    /**
     * Placeholder-state controller, rebuilt on every onCreateView; its previous state is read
     * first so a comment state can be restored.
     */
    public AdapterHelper stateController;
    /**
     * Visibility as last passed to setUserVisibleHint; refreshIfVisible loads when either this or
     * the fragment's own hint and visibility say the page is shown.
     */
    public boolean userVisible;
    /**
     * Channel key read from the "channel_id" argument in onCreate; onCreateView switches on it,
     * and a Java switch on a null String throws, so it must be set before a new view is built.
     */
    public String channelId;

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public View bottomRefresh;

    public ArticleListAdapter articleAdapter;
    /**
     * updateMainTab treats values above 10 as scrolled away from the top.
     */
    public int scrollOffset;
    /**
     * Set through setRefreshing and returned by isAttached.
     */
    public boolean loadingMore;
    /**
     * Set when a new root view is built and cleared by refreshIfVisible, so the first load waits
     * until the page is visible and does not repeat on every resume.
     */
    public boolean pendingRefresh = false;
    public NewsHeader newsHeader;

    /**
     * Exposure tracker, attached as a scroll listener unless isPreloadDisabled returns true;
     * refreshList asks it to report visible items, and showRetryView marks them hidden.
     */
    public ExposureTracker preloadHelper;

    /**
     * Hook run after each pull-to-refresh, right after presenter.refresh; empty here.
     */
    public void onRefresh() {}

    public boolean isPreloadDisabled() {
        return false;
    }

    public View rootView;
    public View headerShadow;
    public ArticleListReceiver actionReceiver;
    /**
     * Replaced by a fresh container in bindEvents and disposed in onDetach, so each attach gets
     * its own set of subscriptions.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Hook called once at the end of the first onCreateView with the new root view.
     */
    public void initView(View rootView){}

    public ArticleListFragment() {
    }

    /**
     * Returning null makes onCreateView choose a presenter from channelId.
     */
    public ArticleListView createPresenter() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (123 == requestCode) {
            if (data != null) {
                ListArticle listArticle = data.getParcelableExtra("article");
                presenter.onOpenNewsDetails(listArticle);
            }
        } else if (1001 == requestCode && resultCode == Activity.RESULT_OK) {
            // The flag is only stored when the presenter is an ArticleListPresenter; other
            // presenter types ignore this result.
            if (data != null && presenter instanceof ArticleListPresenter) {
                boolean isAreaChanged = data.getBooleanExtra("is_area_changed", false);
                ((ArticleListPresenter) presenter).setLocalCityChange(isAreaChanged);
                if (isAreaChanged) {
                    presenter.refresh();
                }
            }
        } else if (789 == requestCode && resultCode == Activity.RESULT_OK) {
            presenter.refresh();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The receiver and the bus subscriptions are set up on attach and torn down in onDetach,
        // so they outlive view recreation.
        super.onAttach(context);
        actionReceiver = new ArticleListReceiver();
        // These five actions are the ones ArticleListReceiver switches on; an action added there
        // must also be added here to be delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_more_feed_back");
        filter.addAction("ACTION_LANNETRO_STATUS_VIEW");
        filter.addAction("ACTION_LANNETRO_STATUS_LIKE");
        filter.addAction("ACTION_LANNETRO_STATUS_COMMENT");
        filter.addAction("ACTION_LANNETRO_STATUS_SHARE");
        // Registration needs the activity as context; bindEvents below runs either way.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(actionReceiver, filter);
        }

        bindEvents();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments channelId stays null.
        if (getArguments() != null) {
            channelId = getArguments().getString("channel_id");
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained root view is detached from its old parent and reused, so the presenter,
        // adapter and listeners survive; only the placeholder states are rebuilt further down.
        if (rootView != null) {
            final ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_article_list, container, false);
            // A presenter from a subclass wins; otherwise channelId picks one. For example,
            // "sports" uses FollowListPresenter under an Arabic locale and ArticleListPresenter
            // with its own repository otherwise, and any channel not listed falls through to
            // default.
            if ((presenter = createPresenter()) == null) {
                switch (channelId) {
                    case "football":
                        presenter = new FollowListPresenter(this, channelId);
                        break;

                    case "sports":
                        if (AppUtils.isArabicLocale()) {
                            presenter = new FollowListPresenter(this, channelId);
                        } else {
                            presenter = new ArticleListPresenter<>(this,new ArticleRepositoryImpl(channelId), channelId);
                        }
                        break;

                    case "headline":
                        presenter = new HeadlinePresenter(this, channelId);
                        break;

                    case "local":
                        presenter = new LocalNewsPresenter(this, channelId);
                        break;
                    // 根据国家和语言确定
                    case "listening":
                        // Country codes "gh", "ng" and "ke" with the saved language "en" get
                        // ListenHomePresenter; every other country or language gets
                        // ListenGatherPresenter with the "listen_gather" key.
                        switch (CountryManager.getSavedCountryCode()) {
                            case "gh":
                            case "ng":
                            case "ke":
                                // 只有英文环境下使用audio语音置顶列表
                                if (TextUtils.equals("en", CountryManager.getSavedLanguage())) {
                                    presenter = new ListenHomePresenter(this, channelId);
                                } else {
                                    presenter = new ListenGatherPresenter(this, channelId,"listen_gather");
                                }
                                break;
                            default:
                                presenter = new ListenGatherPresenter(this, channelId,"listen_gather");
                                break;
                        }
                        break;
                    default:
                        presenter = new ArticleListPresenter<>(this,new ArticleRepositoryImpl(channelId), channelId);
                        break;
                }
            }
            bottomRefresh = rootView.findViewById(R.id.bottom_refresh);
            recyclerView = rootView.findViewById(R.id.article_recycler);
            headerShadow = rootView.findViewById(R.id.header_shadow);
            refreshLayout = rootView.findViewById(R.id.refresh_article_list);
            newsHeader = rootView.findViewById(R.id.view_header);
            // The adapter receives the presenter, so the presenter must already be chosen by this
            // point.
            articleAdapter = new ArticleListAdapter(this, getActivity(), presenter);
            // The bottom button jumps to the top, starts an auto refresh that runs the refresh
            // listener set below, reports a "bottom_refresh" event and then fades itself out.
            bottomRefresh.setOnClickListener(v -> {
                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
                Report.Builder builder = new Report.Builder();
                builder.action = "bottom_refresh";
                builder.refer = "channel_list";
                NewsUtils.reportNewsEvent(builder.build());
                hideBottomRefresh();
            });
            recyclerView.setAdapter(articleAdapter);
            // With no item animator, the notifyItemChanged calls made from bus events redraw rows
            // without change animations.
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(new FeedLayoutManager(this, getContext()));
            // The tracker is created even when preload is disabled, because refreshList and
            // showRetryView call it regardless.
            preloadHelper = new ExposureTracker();
            if (!isPreloadDisabled()) {
                preloadHelper.attachScrollListener(recyclerView);
            }
            recyclerView.addOnScrollListener(new ImageAutoLoadScrollListener());
            recyclerView.addOnScrollListener(new ArticleListScrollListener(this));
            recyclerView.addItemDecoration(new FeedDecoration(getContext()));
            // The headline channel never gets the bottom refresh button's scroll and touch
            // listeners, and neither does a subclass whose isRefreshButtonEnabled returns false.
            if (isRefreshButtonEnabled() && !"headline".equals(channelId)) {
                RefreshButtonShowScrollListener refreshButtonShowScrollListener = new RefreshButtonShowScrollListener(this);
                recyclerView.addOnScrollListener(refreshButtonShowScrollListener);
                recyclerView.setOnTouchListener(new ArticleListTouchListener(refreshButtonShowScrollListener));
            }
            // Only pull-to-refresh is enabled on the layout; its own load-more is turned off.
            refreshLayout.setEnableLoadMore(false);
            // Each pull-to-refresh shows the loading placeholder unless content is already
            // showing, asks the presenter to refresh, runs the onRefresh hook and stamps the
            // channel's refresh time.
            refreshLayout.setOnRefreshListener(layout -> {
                if ((stateController != null ? stateController.getCurrentState() : null) != ContentState.class) {
                    stateController.layout.showState(LoadingPlaceholder.class);
                }
                presenter.refresh();
                onRefresh();
                ChannelItem.setTime(channelId, System.currentTimeMillis());
            });

            // Defers the first load until refreshIfVisible finds the page visible.
            pendingRefresh = true;
            initView(rootView);
        }

        // State views are rebuilt on every onCreateView, including when the root view is reused;
        // views added by addStateViews go in first, followed by the loading, refresh error,
        // withdraw error and network error states.
        final StateLayoutBuilder.StateViewBuilder viewBuilder = new StateLayoutBuilder.StateViewBuilder();

        addStateViews(viewBuilder);

        LoadingPlaceholder placeholder = new LoadingPlaceholder();
        viewBuilder.stateViews.add(placeholder);

        // Refresh error placeholder with the no_related_try_again text; showNetworkError switches
        // to it.
        RefreshErrorState errorPlaceholder = new RefreshErrorState(0, R.string.no_related_try_again, 0);
        viewBuilder.stateViews.add(errorPlaceholder);

        WithdrawErrorState withdrawErrorState = new WithdrawErrorState();
        viewBuilder.stateViews.add(withdrawErrorState);

        NetworkErrorState networkErrorState = new NetworkErrorState();
        viewBuilder.stateViews.add(networkErrorState);
        StateLayoutBuilder stateLayoutBuilder = viewBuilder.build();

        // The old controller's state is captured before the controller is replaced, so it can be
        // restored below.
        Class<?> lastState = null;
        if (stateController != null) {
            lastState = stateController.getCurrentState();
        }
        // Retry callback from the placeholder views: it reloads through loadData(false), which
        // skips auto refresh and calls presenter.refresh directly.
        stateController = stateLayoutBuilder.build(rootView, v -> {
            if (stateController != null) {
                loadData(false);
            }
        });
        // 恢复状态
        if (lastState != null && CommentItem.class.isAssignableFrom(lastState)) {
            // Only a previous state that is a CommentItem subclass is restored; any other state
            // leaves the new controller in its default state.
            stateController.layout.showState(lastState);
        }

        // The fragment shows the controller's layout, built around rootView, rather than rootView
        // itself.
        return stateController.layout;
    }

    /**
     * Static touch helper: on ACTION_UP it hides the bottom refresh button through the listener's
     * callback and drops any messages with what 0 that are pending on the listener's handler.
     */
    public static void handleListTouch(RefreshButtonShowScrollListener refreshButtonShowScrollListener, View view, MotionEvent event) {
        // hide the bottom refresh button once the finger is lifted
        if (event.getAction() == MotionEvent.ACTION_UP) {
            refreshButtonShowScrollListener.callback.hideBottomRefresh();
            refreshButtonShowScrollListener.handler.removeMessages(0);
        }
    }

    /**
     * Hook for subclasses to add extra state views ahead of the four default ones.
     */
    public void addStateViews(StateLayoutBuilder.StateViewBuilder builder){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Mirrors onAttach: it unregisters the receiver when an activity is available and disposes
        // every bus subscription made by bindEvents.
        super.onDetach();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(actionReceiver);
        }
        RxBus.disposeResource(disposables);
    }

    @Override
    public void onResume() {
        // Resuming runs any pending first load, then calls setRelatedUnableDelete on the
        // presenter.
        super.onResume();
        refreshIfVisible();
        presenter.setRelatedUnableDelete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes shown, the main activity's news tab refresh flag is synced with
        // the scroll offset; then the pending load may run and exposure views are told the new
        // visibility.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateMainTab();
        }
        userVisible = isVisibleToUser;
        refreshIfVisible();
        setItemsVisible(isVisibleToUser);

    }

    /**
     * Runs the deferred first load at most once per built view. It needs the page shown
     * (userVisible, or both the hint and isVisible), a list view, and pendingRefresh still set.
     * The load is posted to the main thread with hasRefreshButton true, and the flag is cleared at
     * once, so repeated resume or visibility calls do not queue more loads.
     */
    public void refreshIfVisible() {
        if (!userVisible && !(getUserVisibleHint() && isVisible())) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (!pendingRefresh) {
            return;
        }
        ThreadHelper.postMain(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        });
        // 重置刷新时间
        ChannelItem.setTime(channelId, System.currentTimeMillis());
        pendingRefresh = false;
    }

    /**
     * Ignores rapid repeated taps and calls made before the views exist; otherwise it jumps to the
     * top and lets the layout's auto refresh run the refresh listener.
     */
    public void scrollToTopAndRefresh() {
        if (TimeUtils.isRapidClick())
            return;
        if (recyclerView == null)
            return;
        if (refreshLayout == null)
            return;
        // scroll to the top
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
        // 重置刷新时间
        ChannelItem.setTime(channelId, System.currentTimeMillis());
    }

    /**
     * Each subscription observes one bus event type, scheduled through NewsUtils.subscribeOnIo,
     * and forwards the event to the presenter or to updateCommentLike; all of them go into one
     * container so onDetach can dispose them together.
     */
    public void bindEvents() {

        // A new container is needed because onDetach disposes the old one, and RxJava's
        // CompositeDisposable immediately disposes anything added to it after disposal.
        disposables = new CompositeDisposable();

        // player inform list
        Disposable playerD = RxBus.Holder.INSTANCE
                .observe(StringPairEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(message -> {
                    // Player changes reach the presenter only when both the presenter and the
                    // event are non-null.
                    if (presenter != null && message != null) {
                        presenter.notifyPlayerChanged(message.key, message.value);
                    }
                });
        disposables.add(playerD);

        Disposable disposable = RxBus.Holder.INSTANCE
                .observe(FollowLabelEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(event -> {
                    // A recommendation presenter also updates the matching label inside its
                    // recommend block; after that, every presenter type gets notifyAuthorFollow.
                    if (presenter instanceof FollowRecommendPresenter) {
                        // 取消或关注更新推荐列表中的状态
                        FollowRecommendPresenter followRecommendPresenter = ((FollowRecommendPresenter) presenter);
                        FollowRecommendListData followRecommendListData = followRecommendPresenter.recommendData;
                        if (followRecommendListData != null) {
                            // The block's row is its index in newDatas. Only a block found past
                            // the first position is touched, and only the first label whose id
                            // equals the event's label id is changed, with that label passed as
                            // the change payload.
                            int index = followRecommendPresenter.newDatas.indexOf(followRecommendListData);
                            if (index > 0) {
                                // if the item follow status changed
                                List<FollowLabelData> list = followRecommendPresenter.recommendData.followLabels;
                                for (int i = 0; i < list.size(); i++) {
                                    FollowLabelData labelData = list.get(i);
                                    if (TextUtils.equals(event.labelData.id, labelData.id)) {
                                        labelData.setFollowed(event.labelData.isFollowed());
                                        followRecommendPresenter.adapter.notifyItemChanged(index, labelData);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    presenter.notifyAuthorFollow(event.labelData.getId(), event.labelData.isFollowed());
                });
        disposables.add(disposable);

        // Because && binds tighter than ||, match events are observed for "football" and "for_you"
        // in any locale, and for "sports" only under an Arabic locale.
        if (AppUtils.isArabicLocale() && "sports".equals(channelId) || "football".equals(channelId) || "for_you".equals(channelId)) {
            // notify match subscribed
            Disposable matchD = RxBus.Holder.INSTANCE
                    .observe(MatchEvent.class)
                    .compose(NewsUtils::subscribeOnIo)
                    .subscribe(message -> {
                        String matchId = message.match.getMatchId();
                        boolean isChecked = message.live;

                        // For sports or football with a FollowListPresenter, a match with this id
                        // whose subscribe flag differs is updated and the matches item's row is
                        // redrawn; finding a match already in the requested state stops the loop.
                        if ("sports".equals(channelId) || "football".equals(channelId)) {
                            if (presenter instanceof FollowListPresenter) {
                                FollowListPresenter mPresenter = (FollowListPresenter) presenter;
                                for (Match match : mPresenter.matches) {
                                    if (match.getMatchId().equals(matchId)) {
                                        if (match.isSubscribe() == isChecked) {
                                            break;
                                        }
                                        match.setSubscribe(isChecked);
                                        int index = mPresenter.newDatas.indexOf(mPresenter.matchesItem);
                                        mPresenter.adapter.notifyItemChanged(index);
                                    }
                                }
                            }
                        }

                        if ("sports".equals(channelId) || "football".equals(channelId) || "for_you".equals(channelId)) {
                            // Every presenter type on these channels gets the subscription change,
                            // not only FollowListPresenter.
                            presenter.allNotifyMatchSubscribed(isChecked, matchId);
                        }
                    });
            disposables.add(matchD);
        }

        // notify vote event
        Disposable voteD = RxBus.Holder.INSTANCE
                .observe(VoteEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(message -> {
                    // The vote, post, match post, like, tag, title and tribe subscriptions below
                    // each map one event to a single presenter update call with the event's
                    // payload.
                    presenter.updateVote(message.voteData);
                });
        disposables.add(voteD);

        /**
         * update the comment number
         */
        Disposable disposablePost = RxBus.Holder.INSTANCE
                .observe(PostEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(message -> {
                    presenter.updateCommentNumTopicId(message);
                });
        disposables.add(disposablePost);

        /**
         * update the comment number to match topic
         */
        Disposable disposableMatchPost = RxBus.Holder.INSTANCE
                .observe(MatchPostEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(message -> {
                    // Match post events pass the post id together with the position carried in the
                    // event.
                    presenter.updateCommentNum(message.postId, message.position);
                });
        disposables.add(disposableMatchPost);


        Disposable disposableLike = RxBus.Holder.INSTANCE
                .observe(ToggleEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(message -> {
                    presenter.articleUpdateLikeTopicId(message.key, message.checked);
                });
        disposables.add(disposableLike);

        Disposable disposableTag = RxBus.Holder.INSTANCE
                .observe(TagEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(message -> {
                    presenter.updateShare(message.tag);
                });
        disposables.add(disposableTag);

        Disposable disposableTitle = RxBus.Holder.INSTANCE
                .observe(TitleEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(message -> {
                    presenter.updateRepost(message.title);
                });
        disposables.add(disposableTitle);

        Disposable disposableTribe = RxBus.Holder.INSTANCE
                .observe(TribeEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(message -> {
                    presenter.updateTribeJoin(message.info);
                });
        disposables.add(disposableTribe);

        Disposable disposableComment = RxBus.Holder.INSTANCE.observe(CommentUpdateEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(message -> {
                    // Comment updates search only top-level comments, while CommentEvent below
                    // searches only replies.
                    updateCommentLike(message.comment, false);
                });
        disposables.add(disposableComment);

        Disposable disposableCommentItem = RxBus.Holder.INSTANCE.observe(CommentEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(message -> {
                    updateCommentLike(message.comment, true);
                });
        disposables.add(disposableCommentItem);
    }

    /**
     * Sets the main activity's news tab refresh flag to true when scrollOffset is above 10; for
     * example, 11 turns it on and 10 turns it off. Other host activities are left alone.
     */
    public void updateMainTab() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            if (scrollOffset > 10) {
                mainActivity.setNewsTabRefresh(true);
            } else {
                mainActivity.setNewsTabRefresh(false);
            }
        }
    }

    @Override
    public void showEmptyView() {
        // An empty result switches to the withdraw error state.
        stateController.layout.showState(WithdrawErrorState.class);
    }

    public void setItemsVisible(boolean visible) {
        // A null rootView means onCreateView has not built the list yet, which is possible because
        // setUserVisibleHint can arrive first.
        if (rootView == null) {
            return;
        }
        // Only the list's attached children are walked: ExposableView items get the visibility
        // directly, and ExCardView items inside a nested RecyclerView get it one level deeper.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof ExposableView) {
                ((ExposableView) view).onExposureVisibleChanged(visible);
            } else if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView)view;
                for (int j=0;j<recyclerView.getChildCount();j++) {
                    View itemView = recyclerView.getChildAt(j);
                    if (itemView instanceof ExCardView) {
                        ((ExCardView) itemView).onExposureVisibleChanged(visible);
                    }
                }
            }
        }
    }

    @Override
    public void hideEmptyView() {
        // Switches to the network error state.
        stateController.layout.showState(NetworkErrorState.class);
    }

    @Override
    public void scrollToPosition(int position) {
        // Scrolls so the item sits 6 pixels below the list's top edge; it does nothing when no
        // LinearLayoutManager is set.
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (llm != null) {
            llm.scrollToPositionWithOffset(position, 6);
        }
    }

    @Override
    public void refreshList() {
        if (getActivity() == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        // Exposure reporting is posted so it runs after the scroll to the top has been laid out
        // and the new top items are attached.
        recyclerView.post(() -> preloadHelper.reportVisible(recyclerView));
    }

    @Override
    public void showProgress() {
        // Shows a refresh tip with the no_new_article text on a blue-grey background; it is
        // skipped once the fragment has no context.
        if (getContext() == null) {
            return;
        }
        refreshLayout.showRefreshTip(false, null, AppContext.AppContext.getString(R.string.no_new_article),
                new ColorDrawable(getResources().getColor(R.color.blue_grey)));
    }

    @Override
    public void hideProgress() {
        // Same tip style as showProgress, but with the no_network text.
        if (getContext() == null) {
            return;
        }
        refreshLayout.showRefreshTip(false, null, AppContext.AppContext.getString(R.string.no_network),
                new ColorDrawable(getResources().getColor(R.color.blue_grey)));
    }

    @Override
    public void showToast(@StringRes int toast) {
        if (getContext() != null) {
            CustomToast.makeText(getContext(), AppContext.AppContext.getString(toast), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadFinished() {
        // Same tip style, with the wrong_connect_server text.
        if (getContext() == null) {
            return;
        }
        refreshLayout.showRefreshTip(false, null, AppContext.AppContext.getString(R.string.wrong_connect_server),
                new ColorDrawable(getResources().getColor(R.color.blue_grey)));
    }

    public boolean isRefreshButtonEnabled() {
        // Subclasses return false to leave out the bottom refresh button's scroll and touch
        // listeners.
        return true;
    }

    @Override
    public boolean isAttached() {
        // Returns the flag last passed to setRefreshing.
        return loadingMore;
    }

    /**
     * The show and hide animators cancel each other, so the latest call wins; a running animator
     * of the same kind makes a repeat call return early.
     */
    public AnimatorSet showAnimator;
    @Override
    public void showBottomRefresh() {
        // Fades and scales the button up to 1 from its current values, so an interrupted hide
        // continues from where it stopped; at alpha 0.4, for example, it animates from 0.4 to 1.
        // It returns early when the button is already fully opaque, and it sets the button VISIBLE
        // as the animation starts.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }

        float alpha = bottomRefresh.getAlpha();
        if (alpha == 1f) {
            return;
        }

        ObjectAnimator fade = ObjectAnimator.ofFloat(bottomRefresh, "alpha", alpha, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bottomRefresh, "scaleX", bottomRefresh.getScaleX(), 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bottomRefresh, "scaleY", bottomRefresh.getScaleY(), 1f);
        showAnimator = new AnimatorSet();
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                bottomRefresh.setVisibility(View.VISIBLE);
            }
        });
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.playTogether(fade, scaleX, scaleY);
        showAnimator.start();
    }

    public AnimatorSet hideAnimator;
    @Override
    public void hideBottomRefresh() {
        // Mirror of showBottomRefresh: it animates alpha and scale down to 0 from their current
        // values, skips when the button is already transparent, and sets it GONE in
        // onAnimationEnd, which Animator also calls after a cancel.
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }

        float alpha = bottomRefresh.getAlpha();
        if (alpha == 0f) {
            return;
        }

        ObjectAnimator fade = ObjectAnimator.ofFloat(bottomRefresh, "alpha", alpha, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bottomRefresh, "scaleX", bottomRefresh.getScaleX(), 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bottomRefresh, "scaleY", bottomRefresh.getScaleY(), 0f);
        hideAnimator = new AnimatorSet();
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bottomRefresh.setVisibility(View.GONE);
            }
        });
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.playTogether(fade, scaleX, scaleY);
        hideAnimator.start();
    }

    public void loadData(boolean hasRefreshButton) {
        // Shows the loading placeholder and calls preLoad, then refreshes. When the parent
        // fragment (or this fragment, if there is no parent) is visible and hasRefreshButton is
        // true, it tries the layout's autoRefresh, which runs the refresh listener, and calls
        // presenter.refresh directly only if autoRefresh returns false. In every other case it
        // calls presenter.refresh at once.
        stateController.layout.showState(LoadingPlaceholder.class);
        presenter.preLoad();
        Fragment fragment = getParentFragment();
        boolean visible = fragment != null ? fragment.isVisible() : isVisible();
        if (visible && hasRefreshButton) {
            // scroll auto refresh
            if (!refreshLayout.autoRefresh()) {
                presenter.refresh();
            }
            return;
        }
        presenter.refresh();
        return;
    }

    @Override
    public void setRefreshing(boolean loadingMore) {
        // Stores the flag from the presenter so that isAttached can return it.
        this.loadingMore = loadingMore;
    }

    @Override
    public void showNetworkError() {
        // Switches to the refresh error placeholder, whose retry reloads through loadData(false).
        stateController.layout.showState(RefreshErrorState.class);
    }

    @Override
    public void clearState() {
        // Jumps to the top and starts an auto refresh, as the bottom button does but without the
        // report.
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void showMessage(@StringRes int message) {
        // Delegates to ViewStateHelper.showLoadingDelayed with this fragment and the message.
        ViewStateHelper.showLoadingDelayed(this, message);
    }

    @Override
    public void hideRetryView() {
        // Switches the state layout to its success state.
        stateController.showSuccess();
    }

    @Override
    public void showRetryView() {
        // Marks the tracked list items as not visible for exposure.
        preloadHelper.notifyVisibility(recyclerView, false);
    }

    public final void updateCommentLike(Comment comment, boolean searchReply) {
        // Linear search over the presenter's items for the first CommentsGroupData comment with
        // the same commentId; it copies like and likeCount and redraws that row. With searchReply
        // true only replies are checked, otherwise only top-level comments. The search stops at
        // the first match, so later duplicates in the feed keep their old values.
        for (int i = 0; i < presenter.getItemCount(); i++) {
            BaseData baseData = presenter.getData(i);
            if (baseData instanceof CommentsGroupData) {
                List<Comment> commentList = ((CommentsGroupData) baseData).getCommentsList();
                for (Comment commentG : commentList) {
                    if (searchReply && commentG != null && commentG.replies != null) {
                        for (Comment commentR : commentG.replies) {
                            if (commentR != null && TextUtils.equals(comment.commentId, commentR.commentId)) {
                                commentR.like = comment.like;
                                commentR.likeCount = comment.likeCount;
                                articleAdapter.notifyItemChanged(i);
                                return;
                            }
                        }
                    } else {
                        if (commentG != null && TextUtils.equals(comment.commentId, commentG.commentId)) {
                            commentG.like = comment.like;
                            commentG.likeCount = comment.likeCount;
                            articleAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setFooterState(boolean hasNew, int updatedCount) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        if (updatedCount > 0 && hasNew) {
            String message = TextFormatter.getFormattedString(context, R.string.update_articles, updatedCount);
            Drawable drawable = AppUtils.getTintedDrawable(context, R.drawable.ic_check_white_24dp, Color.WHITE);
            refreshLayout.showRefreshTip(true, drawable, message,
                    getResources().getDrawable(R.drawable.bg_new_article_warning));
        } else {
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * Handles the actions registered in onAttach; LocalBroadcastManager delivers them on the main
     * thread, and this receiver forwards them to the presenter.
     */
    public class ArticleListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "action_more_feed_back":
                    // Feedback removal deletes the item with a non-empty contentId, but only after
                    // the adapter has been created.
                    if (articleAdapter != null) {
                        String contentId = intent.getStringExtra("contentId");
                        if (!TextUtils.isEmpty(contentId)) {
                            presenter.deleteItem(contentId);
                        }
                    }
                    break;

                case "ACTION_LANNETRO_STATUS_LIKE":
                    // Like updates need an article id; a missing like extra counts as false.
                    String articleId = intent.getStringExtra("key_article_id");
                    if (articleId != null) {
                        boolean like = intent.getBooleanExtra("key_like_status", false);
                        presenter.lannetroUpdateLike(articleId, like);
                    }
                    break;

                case "ACTION_LANNETRO_STATUS_VIEW":
                    // View updates are forwarded even when the article id is missing.
                    articleId = intent.getStringExtra("key_article_id");
                    presenter.lannetroUpdateViewNum(articleId);
                    break;

                case "ACTION_LANNETRO_STATUS_COMMENT":
                    // A comment count of zero or less, including a missing extra, is ignored.
                    int commentCount = intent.getIntExtra("Lannetro_comment_count", 0);
                    articleId = intent.getStringExtra("key_article_id");
                    if (commentCount > 0) {
                        presenter.lannetroUpdateCommnet(articleId, commentCount);
                    }
                    break;
                case "ACTION_LANNETRO_STATUS_SHARE":
                    // Share updates read the count from the same extra key as comment updates.
                    commentCount = intent.getIntExtra("Lannetro_comment_count", 0);
                    articleId = intent.getStringExtra("key_article_id");
                    if (commentCount > 0) {
                        presenter.lannetroUpdateShare(articleId, commentCount);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
