/*
 * An abstract fragment that shows a pull-to-refresh, paged video list for one channel and hands
 * the list work to a VideolistPresenter. onCreate reads the channel id, and initView builds the
 * state views, the refresh header and footer, and the adapter, then lets the subclass finish
 * through initAdapter. onAttach subscribes to bus events and registers a local broadcast receiver
 * that update or remove items through the presenter, and onDetach releases both. Refresh and
 * load-more gestures call the presenter with the channel id, and the presenter reports back
 * through the view methods that settle the refresh layout and footer. View lookups go through a
 * per-fragment cache that is emptied when the view is destroyed.
 */
package com.fentedex.news.video.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseFragment;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.video.adapter.VideoListAdapter;
import com.fentedex.news.video.model.VideolistModel;
import com.fentedex.news.video.presenter.VideolistPresenter;
import com.fentedex.news.widget.SimpleDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.HashMap;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.util.CachePrefs;
import app.util.RxBus;
import app.ui.emptystate.NoConnectivityCallback;
import app.ui.emptystate.RetryCallback;
import app.message.FollowLabelEvent;
import app.message.MatchPostEvent;
import app.message.PostEvent;
import app.message.TagEvent;
import app.message.ToggleEvent;
import app.offline.select.AppUtils;
import app.util2.TextFormatter;
import app.util2.ThreadHelper;
import app.video.comment.LoadDataClickListener;
import app.video.comment.NoDataErrorView;
import app.video.comment.NotifyItemRunnable;
import app.video.comment.WithdrawErrorView;
import app.video.list.VideoListView;
import app.ui.views.LoadMoreFooter;
import app.core.news.ui.loadstate.base.CommentItem;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder.StateViewBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.media.PlayerController;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseVideoListFragment extends BaseFragment<VideolistPresenter, VideolistModel> implements VideoListView, OnRefreshLoadMoreListener {

    /**
     * Empty by default, but onCreate can set it to null, so refresh and loadMore pass "" in place
     * of null.
     */
    public String channelId = "";
    public VideoListAdapter videoAdapter;
    /**
     * The loading state view, registered as a state and also named as the initial state in
     * initView.
     */
    public final LoadingPlaceholder loadingItem = new LoadingPlaceholder();

    /**
     * Null until initView runs, which is why showEmpty and navigateToDetail check it first.
     */
    public AdapterHelper<?> itemHelper;
    /**
     * Holds every bus subscription made in onAttach so that onDetach can release them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public FeedbackReceiver receiver;

    /**
     * Called last in initView, after videoAdapter exists and has been set on the RecyclerView, so
     * a subclass can configure the adapter and list.
     */
    public abstract void initAdapter();

    /**
     * Built in initView; hideRefresh later changes its no-more-data text depending on the list
     * size.
     */
    public LoadMoreFooter footer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findCachedView searches under getView(), so the ids it is given must exist in this
        // layout.
        return inflater.inflate(R.layout.fragment_videolist_list, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (null != args) {
            // getString gives null when the key is absent, which leaves channelId null rather than
            // "".
            channelId = args.getString("ARG_CHANNEL_ID");
        }
    }

    @Override
    public void initView(View view) {
        // The state set is loading, retry, no data, withdrawn and no connection; the loading
        // placeholder is shown first, and LoadDataClickListener receives taps on these state
        // views.
        StateViewBuilder builder = new StateViewBuilder();
        builder.callbacks.add(loadingItem);
        builder.callbacks.add(new RetryCallback(R.string.no_recent_videos));
        builder.callbacks.add(new NoDataErrorView(R.string.no_recent_videos));
        builder.callbacks.add(new WithdrawErrorView());
        builder.callbacks.add(new NoConnectivityCallback());
        builder.initCallback = LoadingPlaceholder.class;
        itemHelper = builder.build().attach((SmartRefreshLayout) findCachedView(R.id.smartRefreshLayout), new LoadDataClickListener(this));
        footer = new LoadMoreFooter(getContext());
        Context footerContext = footer.getContext();
        footer.setNoMoreDataText(footerContext != null ? footerContext.getString(R.string.no_more_videos) : null);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findCachedView(R.id.smartRefreshLayout);
        if (refreshLayout != null) {
            NewsHeader header = new NewsHeader(refreshLayout.getContext());
            Context layoutContext = refreshLayout.getContext();
            header.setLoadingText(layoutContext != null ? layoutContext.getString(R.string.loading_more) : null);
            refreshLayout.setRefreshHeader(header);
            refreshLayout.setRefreshFooter(footer);
            refreshLayout.setOnRefreshLoadMoreListener(this);
            // Load-more is enabled but only by the user's gesture, since auto load-more is turned
            // off, and the footer follows the content once there is no more data.
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNestedScrollingEnabled(true);
            refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
            refreshLayout.setEnableAutoLoadMore(false);
        }
        FragmentActivity activity = getActivity();
        // The adapter needs a FragmentActivity, so initView fails with a NullPointerException when
        // the fragment has none.
        if (activity == null) {
            throw new NullPointerException();
        }
        videoAdapter = new VideoListAdapter(this, activity, mPresenter);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.ry);
        if (recyclerView != null) {
            recyclerView.setAdapter(videoAdapter);
        }
        // This second lookup of the same id is answered from viewCache.
        RecyclerView recyclerList = (RecyclerView) findCachedView(R.id.ry);
        if (recyclerList != null) {
            recyclerList.addItemDecoration(new SimpleDecoration(getContext()));
        }
        initAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when no result data came back; the loop below then matches only items whose id is
        // also null.
        final ListVideo video = null != data ? (ListVideo) data.getParcelableExtra("video") : null;
        // Counts every item, not only ListVideo entries, so it stays the item's position in the
        // presenter's data list.
        int index = 0;
        for (BaseData item : mPresenter.getDatalist()) {
            if (item instanceof ListVideo) {
                final ListVideo listVideo = (ListVideo) item;
                // Every matching item that is not played through the YouTube API gets its own
                // refresh; for example, a returned video with id "42" at position 3 posts
                // NotifyItemRunnable(this, 3) to the main thread after 100 ms.
                if (TextUtils.equals(listVideo.id, null == video ? null : video.id) && !listVideo.use_youtube_api) {
                    ThreadHelper.postMainDelayed(new NotifyItemRunnable(this, index), 100);
                }
            }
            index++;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Handled on the main thread and ignored when the event has no content; a
        // RelatedVideoListFragment also reloads comments when the content equals its current topic
        // id, and every fragment updates the comment count.
        Disposable disposable = RxBus.Holder.instance.observe(PostEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        final PostEvent event = (PostEvent) o;
                        final String id = event.content;
                        if (null != id) {
                            if (BaseVideoListFragment.this instanceof RelatedVideoListFragment) {
                                if (TextUtils.equals(id, BaseVideoListFragment.this.mPresenter.getCommentsData().getTopicId())) {
                                    BaseVideoListFragment.this.mPresenter.loadVideoComments(id);
                                }
                            }
                            BaseVideoListFragment.this.mPresenter.updateCommentNum(event);
                        }
                    }
                });

        // Only events that carry label data change follow state in the list.
        Disposable disposable2 = RxBus.Holder.instance.observe(FollowLabelEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        FollowLabelData labelData = ((FollowLabelEvent) o).labelData;
                        if (null != labelData) {
                            BaseVideoListFragment.this.mPresenter.updateFollow(labelData.getId(), labelData.isFollowed());
                        }
                    }
                });

        if (disposables != null) {
            // Unlike the other subscriptions this one sets no scheduler, so updateLike runs on
            // whichever thread the ToggleEvent is delivered on.
            disposables.add(RxBus.Holder.instance.observe(ToggleEvent.class)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            ToggleEvent likeEvent = (ToggleEvent) o;
                            BaseVideoListFragment.this.mPresenter.updateLike(likeEvent.key, likeEvent.checked);
                        }
                    }));
        }

        if (disposables != null) {
            // TagEvent and MatchPostEvent use NewsUtils.applySchedulers instead of observeOn.
            disposables.add(RxBus.Holder.instance.observe(TagEvent.class)
                    .compose(NewsUtils::applySchedulers)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            final TagEvent event = (TagEvent) o;
                            BaseVideoListFragment.this.mPresenter.updateShare(event.tag);
                        }
                    }));
        }
        if (disposables != null) {
            disposables.add(RxBus.Holder.instance.observe(MatchPostEvent.class)
                    .compose(NewsUtils::applySchedulers)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            final MatchPostEvent event = (MatchPostEvent) o;
                            BaseVideoListFragment.this.mPresenter.updateCommentNum(event.postId, event.position);
                        }
                    }));
        }
        if (disposables != null) {
            // The first two subscriptions join the composite only here, after the other three.
            disposables.addAll(disposable, disposable2);
        }
        // The receiver handles only "action_more_feed_back" and is registered only when an
        // activity is attached.
        receiver = new FeedbackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_more_feed_back");
        if (getActivity() != null && receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Gives RxBus.disposeResource the composite that holds every subscription made in
        // onAttach.
        RxBus.disposeResource(disposables);

        if (getActivity() != null && receiver != null) {
            // Unregisters from the manager of the activity that is still attached.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "autoplay_non_wifi" preference, which defaults to true, is passed as the player's
        // mobile-data confirmation on every resume, as Settings does when it changes.
        boolean auto = CachePrefs.prefs().getBoolean("autoplay_non_wifi", true);
        PlayerController.obtain(AppContext.AppContext).setMobileConfirmed(auto);
    }

    @Override
    public void showRefreshing() {
        // Completes a pending load-more as successful.
        SmartRefreshLayout layout = (SmartRefreshLayout) findCachedView(R.id.smartRefreshLayout);
        if (layout != null) {
            layout.finishLoadMore(true);
        }
    }

    @Override
    public boolean isFragmentDetached() {
        return super.isDetached();
    }

    @Override
    public void showEmpty() {
        if (itemHelper != null)
            itemHelper.showEmpty();
    }

    @Override
    public void hideRefresh() {
        SmartRefreshLayout layout = (SmartRefreshLayout) findCachedView(R.id.smartRefreshLayout);
        if (layout != null) {
            // Stops the load-more and marks the list as having no more data.
            layout.finishLoadMoreWithNoMoreData();
        }

        // The no-more-videos text appears only when the list has more than 10 items; for example,
        // 8 items leave the footer blank and 11 show the text.
        if (mPresenter.getDatalist().size() > 10) {
            if (footer != null) {
                Context context = getContext();
                footer.setNoMoreDataText(context != null ? context.getString(R.string.no_more_videos) : null);
            }
        } else {
            if (footer != null) {
                footer.setNoMoreDataText("");
            }
        }
        if (footer != null) {
            footer.setNoMoreData(true);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The shared player is started only if an instance already exists.
        PlayerController obtain = PlayerController.instance;
        if (obtain != null)
            obtain.start();
        mPresenter.refresh(null == channelId ? "" : channelId);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
    }

    public void loadMore() {
        mPresenter.loadMore(channelId == null ? "" : channelId);
    }

    @Override
    public void updateLoadState(boolean haveUpdate, int count) {
        Context context = getContext();
        if (context != null) {
            // The new-videos tip is shown only for an update with a positive count; for example,
            // count 5 formats R.string.n_new_videos with 5 and shows it with a white check icon,
            // otherwise the refresh just finishes as successful.
            if (count > 0 && haveUpdate) {
                String message = TextFormatter.getFormattedString(context, R.string.n_new_videos, count);
                Drawable drawable = AppUtils.getTintedDrawable(context, R.drawable.ic_check_white_24dp, 0xFFFFFFFF);
                ((SmartRefreshLayout) findCachedView(R.id.smartRefreshLayout)).showRefreshTip(true, drawable, message,
                        getResources().getDrawable(R.drawable.bg_new_article_warning));
            } else {
                ((SmartRefreshLayout) findCachedView(R.id.smartRefreshLayout)).finishRefresh(true);
            }
        }
    }

    /**
     * Switches the list's state view to the given state callback.
     *
     * @param c state callback class to show
     */
    @Override
    public void navigateToDetail(Class<? extends CommentItem> c) {
        // Does nothing before initView has set itemHelper.
        if (itemHelper != null) {
            itemHelper.stateHolder.switchTo(c);
        }
    }

    /**
     * Removes an item when a feedback broadcast names its content, and starts the shared player
     * only when the presenter reports that the item was deleted.
     */
    public final class FeedbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(@NonNull Context context, @NonNull Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                if (action.equals("action_more_feed_back")) {
                    final String articleId = intent.getStringExtra("contentId");
                    // A missing or empty "contentId" leaves the list unchanged.
                    if (!TextUtils.isEmpty(articleId)) {
                        if (BaseVideoListFragment.this.mPresenter.deleteItem(articleId)) {
                            final PlayerController instance = PlayerController.instance;
                            if (instance != null) {
                                instance.start();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void removeVideo(ListVideo video) {
    }

    @Override
    public void addVideo(@NonNull ListVideo video) {
    }

    // Views looked up by id, cleared in onDestroyView
    public HashMap viewCache;

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * The cache is created on first use; before the fragment has a view the method returns null
     * and stores nothing, and a lookup that finds no view stores null, so later calls search
     * again.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed keeps the next view from getting views of the old
        // one out of the cache.
        clearViewCache();
    }
}
