/*
 * Shows a pull-to-refresh list of videos, keeps its counters in step with broadcasts from the
 * details screen, and animates a floating bottom refresh button. onViewCreated wires every part:
 * it builds a state layout around the refresh layout, creates the adapter and a VideoListPresenter
 * whose videoList becomes the adapter's items, starts the first load and registers a local
 * broadcast receiver. Pull-to-refresh, the retry view and the bottom button all end in loadVideos,
 * while load-more subscribes a VideoListObserver to the API. The CommentsView callbacks then close
 * the header and footer or switch the state view. Resuming or unhiding the fragment reloads only
 * when the last refresh is at least 20 minutes old.
 */
package com.fentedex.news.lannetro.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.base.RefreshButtonShowScrollListener;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.fentedex.news.lannetro.adapter.LannetroListVideoAdapter;
import com.fentedex.news.lannetro.net.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.report.Report;
import app.identity.NewsUtils;
import app.dialog.CustomToast;
import app.ads.AppConfig;
import app.offline.select.AppUtils;
import app.util2.TextFormatter;
import app.util2.ThreadHelper;
import app.ui.emptystate.RetryCallback;
import app.ui.emptystate.WithdrawErrorCallback;
import u.a.b.a1.contract.CommentMarker;
import u.a.b.a1.contract.CommentsView;
import app.ui.video.VideoListObserver;
import app.ui.video.VideoListPresenter;
import app.ui.views.LoadMoreFooter;
import app.core.news.ui.loadstate.base.CommentItem;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class LannetroListFragment extends Fragment implements CommentsView, OnRefreshLoadMoreListener, RefreshButtonShowScrollListener.Callback
{
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Declared as CommentMarker, but onViewCreated always assigns a VideoListPresenter, which is
     * why each use casts it.
     */
    public CommentMarker presenter;
    public LannetroListVideoAdapter adapter;
    /**
     * Wraps refreshLayout with the loading, retry and withdraw-error placeholder views that
     * openItem and the retry click switch between.
     */
    public AdapterHelper stateManager;

    public View bottomRefreshButton;
    /**
     * Both sets are kept so that each of showBottomButton and hideBottomButton can cancel the
     * other's animation before starting its own.
     */
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;
    public StatusReceiver statusReceiver;

    /**
     * Long.MAX_VALUE marks "never refreshed": the current time minus it is negative, so the first
     * refreshIfStale call only records the time and does not reload.
     */
    public long lastRefreshTime = Long.MAX_VALUE;

    @Override
    public void hideBottomButton()
    {
        // A half-finished show is stopped so that two sets never drive the same properties at
        // once.
        if (showAnimator != null)
        {
            showAnimator.cancel();
        }

        // If a hide is already in progress, this call leaves it running instead of restarting it.
        if (hideAnimator != null && hideAnimator.isRunning())
        {
            return;
        }

        float currentAlpha = bottomRefreshButton.getAlpha();
        // A fully transparent button is already hidden, so no animation starts.
        if (currentAlpha == 0)
        {
            return;
        }

        // Each animator starts from the current value. For example, a show interrupted at alpha
        // 0.4 fades out from 0.4 rather than jumping back to 1.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(bottomRefreshButton, "alpha", currentAlpha, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bottomRefreshButton, "scaleX", bottomRefreshButton.getScaleX(), 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bottomRefreshButton, "scaleY", bottomRefreshButton.getScaleY(), 0f);
        hideAnimator = new AnimatorSet();
        hideAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // GONE is set only after the shrink finishes. A cancel from showBottomButton also
                // reaches this callback, but the show set's start listener then makes the button
                // visible again.
                bottomRefreshButton.setVisibility(View.GONE);
            }
        });
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.playTogether(alpha, scaleX, scaleY);
        hideAnimator.start();
    }

    // Scrolls to the top and refreshes once 20 minutes have passed since the last refresh.
    public final void refreshIfStale()
    {
        long current = System.currentTimeMillis();
        // 20 * 60 * 1000 is 1,200,000 ms. If the last refresh was at t, a call at t + 1,300,000
        // reloads, while a call at t + 600,000 does nothing.
        if (current - lastRefreshTime >= 20 * 60 * 1000)
        {
            // The time is stored before the posted work runs, so a second call in the meantime
            // cannot queue another refresh.
            lastRefreshTime = System.currentTimeMillis();
            ThreadHelper.postMain(() ->
            {
                // The work runs later on the main thread, so it checks that recyclerView has been
                // set before using it.
                if (recyclerView == null)
                {
                    return;
                }
                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            });
        }
        // This handles the first call: the sentinel makes the staleness check fail, so the
        // 20-minute clock starts here.
        if (lastRefreshTime == Long.MAX_VALUE)
        {
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * SmartRefreshLayout calls this on a pull or on autoRefresh. The parameter hides the field of
     * the same name.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout)
    {
        ((VideoListPresenter) presenter).loadVideos();
    }

    /**
     * This is the presenter-facing callback, separate from the pull listener above. It redraws
     * every row from the shared list and closes both the header and the footer as successful.
     */
    @Override
    public void onRefresh()
    {
        adapter.notifyDataSetChanged();

        refreshLayout.finishRefresh(true);

        refreshLayout.finishLoadMore(true);
    }

    @Override
    public void showLoading()
    {
        stateManager.showLoadingState();
    }

    @Override
    public void hideLoading()
    {
        // This closes only the load-more footer, marked as failed, and leaves the header state
        // alone.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onEmpty()
    {
        // The footer stays in its no-more-data state, so further pulls on the footer do not load.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_lannetro_list, container, false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The receiver is unregistered through the same application context that was used to
        // register it.
        LocalBroadcastManager.getInstance(AppContext.context).unregisterReceiver(statusReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Only the change to visible matters. The list refreshes if stale, then the details screen
        // opens with an empty list at index 0 when AppConfig.configLoaded is set.
        if (!hidden)
        {
            refreshIfStale();
            if (AppConfig.configLoaded)
            {
                LannetroDetailsActivity.launch(getActivity(), new ArrayList<>(), 0);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshIfStale();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The same flag that decides the launch is reported below as "1" or "0".
        if (AppConfig.configLoaded)
        {
            LannetroDetailsActivity.launch(getActivity(), new ArrayList<>(), 0);
        }
        Report.Builder builder = new Report.Builder();
        builder.action = "lannetro_ab_test";
        builder.refer = "lannetro_list_fragment";
        builder.actionParam = AppConfig.configLoaded ? "1" : "0";
        NewsUtils.reportNewsEvent(builder.build());

        bottomRefreshButton = view.findViewById(R.id.bottom_refresh);
        bottomRefreshButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The scroll and autoRefresh are posted to the main thread, and the null check
                // covers recyclerView not being set when the post runs. autoRefresh leads to
                // onRefresh(RefreshLayout) and so to loadVideos.
                ThreadHelper.postMain(() ->
                {
                    if (recyclerView == null)
                    {
                        return;
                    }
                    recyclerView.scrollToPosition(0);
                    refreshLayout.autoRefresh();
                });
                Report.Builder builder = new Report.Builder();
                builder.action = "bottom_refresh";
                builder.refer = "lannetro_list";
                NewsUtils.reportNewsEvent(builder.build());
                // The button is hidden right after a tap, since the list is about to return to the
                // top.
                hideBottomButton();
            }
        });
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);


        StateLayoutBuilder.StateViewBuilder builder1 = new StateLayoutBuilder.StateViewBuilder();

        // Three placeholder views are registered. LoadingPlaceholder is the default, so the list
        // area starts in the loading state until a callback switches it.
        builder1.callbacks.add(new LoadingPlaceholder());
        builder1.callbacks.add(new RetryCallback(R.string.no_related_content));
        builder1.callbacks.add(new WithdrawErrorCallback());
        builder1.defaultCallback = LoadingPlaceholder.class;

        StateLayoutBuilder builder2 = builder1.build();


        stateManager = builder2.attach(refreshLayout, new CommentItem.ViewClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The loading view is shown before reloading, so a tap on the retry view gets
                // visible feedback at once.
                stateManager.stateLayout.switchTo(LoadingPlaceholder.class);
                ((VideoListPresenter) presenter).loadVideos();
            }
        });

        NewsHeader header = new NewsHeader(getContext());
        header.setLoadingText(getResources().getString(R.string.loading_more));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new LoadMoreFooter(getContext()));
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // Load-more is allowed but does not trigger on reaching the end of the list. Only a pull
        // on the footer starts it, which calls onLoadMore.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);



        recyclerView = view.findViewById(R.id.ry_videos);
        adapter = new LannetroListVideoAdapter(this);
        presenter = new VideoListPresenter(this);
        // The adapter is given the presenter's own videoList, so a position the receiver finds in
        // videoList is also the adapter position.
        adapter.items = ((VideoListPresenter) presenter).videoList;
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // The listener is handed this fragment as its Callback, so scrolling drives
        // showBottomButton and hideBottomButton.
        RefreshButtonShowScrollListener refreshButtonShowScrollListener = new RefreshButtonShowScrollListener(this);
        recyclerView.addOnScrollListener(refreshButtonShowScrollListener);

        ((VideoListPresenter) presenter).loadVideos();

        // Registered in onViewCreated. A receiver left from an earlier view is unregistered here
        // first, and the current one is unregistered in onDestroy.
        if (statusReceiver != null)
        {
            LocalBroadcastManager.getInstance(AppContext.context).unregisterReceiver(statusReceiver);
        }
        statusReceiver = new StatusReceiver();
        IntentFilter filter = new IntentFilter();
        // Each action selects the counter the receiver updates. Because they come through
        // LocalBroadcastManager, only broadcasts sent inside this process arrive.
        filter.addAction("ACTION_LANNETRO_STATUS_VIEW");
        filter.addAction("ACTION_LANNETRO_STATUS_LIKE");
        filter.addAction("ACTION_LANNETRO_STATUS_COMMENT");
        filter.addAction("ACTION_LANNETRO_STATUS_SHARE");
        LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(statusReceiver, filter);
    }

    @Override
    public void showBottomButton()
    {
        // This mirrors hideBottomButton: the hide is stopped first, and a running show is left
        // alone.
        if (hideAnimator != null)
        {
            hideAnimator.cancel();
        }
        if (showAnimator != null && showAnimator.isRunning())
        {
            return;
        }
        float currentAlpha = bottomRefreshButton.getAlpha();
        // A fully opaque button is already shown, so no animation starts.
        if (currentAlpha == 1)
        {
            return;
        }

        ObjectAnimator alpha = ObjectAnimator.ofFloat(bottomRefreshButton, "alpha", currentAlpha, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bottomRefreshButton, "scaleX", bottomRefreshButton.getScaleX(), 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bottomRefreshButton, "scaleY", bottomRefreshButton.getScaleY(), 1f);
        showAnimator = new AnimatorSet();
        showAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                // VISIBLE is set at the start, because hideBottomButton leaves the button GONE and
                // the fade-in would otherwise not be seen.
                bottomRefreshButton.setVisibility(View.VISIBLE);
            }
        });
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.playTogether(alpha, scaleX, scaleY);
        showAnimator.start();
    }

    @Override
    public void openItem(Class<? extends CommentItem> aClass)
    {
        // The state view switches to the placeholder class the presenter names, such as the retry
        // or loading view.
        stateManager.stateLayout.switchTo(aClass);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout)
    {
        VideoListPresenter videoListPresenter = (VideoListPresenter) presenter;
        // Load-more requests the lannetroVideos endpoint directly, composed with
        // NewsUtils.applySchedulers, and passes the results to a VideoListObserver bound to the
        // presenter.
        ApiClient.create(ApiService.class).lannetroVideos().compose(NewsUtils::applySchedulers).subscribe(new VideoListObserver(videoListPresenter));
    }

    @Override
    public void onLikeChanged(boolean changed, int articleCount)
    {
        Context context = getContext();
        // getContext returns null once the fragment is detached, so a late callback does nothing.
        if (context == null)
        {
            return;
        }
        // For example, changed true with articleCount 5 shows the tip with n_new_videos formatted
        // with 5 and a white check icon. If changed is false or the count is 0, the header is
        // simply closed.
        if (articleCount > 0 && changed)
        {
            String message = TextFormatter.getFormattedString(this.getContext(), R.string.n_new_videos, articleCount);
            int iconResource = R.drawable.ic_check_white_24dp;

            Drawable drawable = AppUtils.getTintedDrawable(context, iconResource, Color.WHITE);

            refreshLayout.showRefreshTip(true, drawable,
                    message,
                    this.getResources().getDrawable(R.drawable.bg_new_article_warning));
        }
        else
        {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void onCountChanged(@StringRes int resId)
    {
        // The message comes from the string resource the presenter passes in and is shown through
        // the application context.
        CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(resId), 0).show();
    }

    // Applies view, like, comment and share updates from the details screen to the loaded videos.
    public class StatusReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("ACTION_LANNETRO_STATUS_LIKE".equals(action))
            {
                String articleId = intent.getStringExtra("key_article_id");
                // A broadcast without an id cannot be matched to a row, so it is ignored.
                if (articleId == null)
                {
                    return;
                }
                // A missing like flag defaults to false, so such a broadcast counts as an unlike
                // and lowers likeNum by one.
                boolean isLiked = intent.getBooleanExtra("key_like_status", false);

                VideoListPresenter videoListPresenter = (VideoListPresenter) presenter;
                int index = -1;
                ArrayList<ListVideo> videos = videoListPresenter.videoList;
                if (videos != null && !videos.isEmpty())
                {
                    for (ListVideo video : videoListPresenter.videoList)
                    {
                        if (articleId.equals(video.id))
                        {
                            if (isLiked)
                            {
                                video.likeNum++;
                            }
                            else
                            {
                                video.likeNum--;
                            }
                            // indexOf gives the row position for the redraw. The loop stops at the
                            // first match, so a later item with the same id is not changed.
                            index = videoListPresenter.videoList.indexOf(video);
                            break;
                        }
                    }
                }
                if (index >= 0)
                {
                    // The "update" payload lets the adapter rebind just this row with the payload
                    // instead of fully rebinding it.
                    adapter.notifyItemChanged(index, "update");
                }
            }
            else if ("ACTION_LANNETRO_STATUS_VIEW".equals(action))
            {
                String articleId = intent.getStringExtra("key_article_id");
                VideoListPresenter videoListPresenter = (VideoListPresenter) presenter;
                int index = -1;
                if (articleId != null)
                {
                    ArrayList<ListVideo> videos = videoListPresenter.videoList;
                    if (videos != null && !videos.isEmpty())
                    {
                        for (ListVideo video : videoListPresenter.videoList)
                        {
                            if (articleId.equals(video.id))
                            {
                                // Each view broadcast adds one to viewNum and marks the item as
                                // played. Repeated broadcasts for the same id keep adding.
                                video.viewNum++;
                                video.isPlayed = true;
                                index = videoListPresenter.videoList.indexOf(video);
                                break;
                            }
                        }
                    }
                }
                if (index >= 0)
                {
                    adapter.notifyItemChanged(index, "update");
                }
            }
            else if ("ACTION_LANNETRO_STATUS_COMMENT".equals(action))
            {
                final String LannetroCommentCount = "Lannetro_comment_count";
                // The count defaults to 0, and zero or negative counts change nothing.
                int commentCount = intent.getIntExtra(LannetroCommentCount, 0);
                String articleId = intent.getStringExtra("key_article_id");
                if (commentCount > 0)
                {
                    VideoListPresenter videoListPresenter = (VideoListPresenter) presenter;
                    if (articleId != null)
                    {
                        ArrayList<ListVideo> videos = videoListPresenter.videoList;
                        if (videos != null && !videos.isEmpty())
                        {
                            for (ListVideo video : videoListPresenter.videoList)
                            {
                                if (articleId.equals(video.id))
                                {
                                    // The received count replaces commentNum rather than being
                                    // added to it. For example, a count of 12 sets 12 whatever the
                                    // old value was.
                                    video.commentNum = commentCount;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            else if ("ACTION_LANNETRO_STATUS_SHARE".equals(action))
            {
                String articleId = intent.getStringExtra("key_article_id");
                VideoListPresenter videoListPresenter = (VideoListPresenter) presenter;
                if (articleId != null)
                {
                    ArrayList<ListVideo> videos = videoListPresenter.videoList;
                    if (videos != null && !videos.isEmpty())
                    {
                        for (ListVideo video : videoListPresenter.videoList)
                        {
                            if (articleId.equals(video.id))
                            {
                                // isShare limits the increment to once per item. For example,
                                // shareNum 3 becomes 4 on the first share broadcast and stays 4 on
                                // later ones.
                                if (video.isShare)
                                {
                                    return;
                                }
                                video.shareNum++;
                                video.isShare = true;
                                return;
                            }
                        }
                    }
                }
            }
        }

    }


}
