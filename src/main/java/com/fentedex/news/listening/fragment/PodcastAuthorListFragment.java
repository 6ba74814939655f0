/*
 * Lists one podcast author's audio items in pages of 50, with a sort toggle and a start-play
 * button. onCreate reads the author id from the arguments and forwards player key/value events
 * from RxBus to PodcastAuthorPresenter. initView builds a load-more-only list, the placeholder
 * states and the initial sort, copying the sort from the shared AudioPlayer when its playlist name
 * equals this author id. The presenter drives the screen back through showLoading, hideLoading and
 * openActivity. Toggling the sort clears the presenter data, and the player queue if it is this
 * author's, then reloads from the first page.
 */
package com.fentedex.news.listening.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.mvpbase.BaseFragment;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.listening.adapter.PodcastAuthorListAdapter;
import com.fentedex.news.listening.model.PodcastAuthorModel;
import com.fentedex.news.listening.presenter.PodcastAuthorPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.RxBus;
import listening.audio.AudioPlayer;
import listening.audio.StringPairEvent;
import app.podcast.view.contract.PodcastSubscribeView;
import app.audio.service.AudioPlayerConnector;
import app.util2.TimeUtils;
import app.ui.views.LoadMoreFooter;
import app.core.news.ui.loadstate.base.CommentItem;
import app.core.news.ui.state.content.ContentState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.FlowableTransformer;

public class PodcastAuthorListFragment extends BaseFragment<PodcastAuthorPresenter, PodcastAuthorModel> implements PodcastSubscribeView, OnLoadMoreListener, View.OnClickListener {

    /**
     * Read from "ARG_AUTHOR_ID" in onCreate; while it is null or empty, loadData and onLoadMore
     * send no request.
     */
    public String authorId;
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View startPlayContainer;
    public AppCompatImageView startPlayButton;
    public AppCompatImageView orderButton;
    public TextView startPlayText;

    public LoadMoreFooter footer;
    public AdapterHelper stateHelper;

    // 1 shows the ascending icon, 0 the descending one
    public int sortType = 0;

    @Override
    public void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.ry);
        startPlayContainer = view.findViewById(R.id.container_start_play);
        startPlayButton = (AppCompatImageView) view.findViewById(R.id.iv_start_play);
        orderButton = (AppCompatImageView) view.findViewById(R.id.iv_order);
        startPlayText = (TextView) view.findViewById(R.id.tv_start_play);

        startPlayButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        startPlayText.setOnClickListener(this);

        footer = new LoadMoreFooter(getContext());
        footer.setNoMoreDataText(getString(R.string.no_more_info));
        refreshLayout.setRefreshFooter(footer);
        // Pull-down refresh is off. With auto load-more on, reaching the end of the list calls
        // onLoadMore, and the footer stays at the list end once no more data is set.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);

        // The adapter is not kept in a field; the presenter, which is passed to it, owns the list
        // data used elsewhere in this class.
        recyclerView.setAdapter(new PodcastAuthorListAdapter(getActivity(), this, mPresenter));

        // Placeholder states shown over the refresh layout; loading is the default one
        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        builder.callbacks.add(new LoadingPlaceholder());
        builder.callbacks.add(new RefreshErrorState(R.string.no_related_content));
        builder.callbacks.add(new WithdrawErrorState());
        builder.callbacks.add(new NetworkErrorState());
        builder.defaultCallback = LoadingPlaceholder.class;
        // Retry from an error state: show loading again. If the host is PodcastAuthorActivity and
        // its presenter has no followLabel yet, the author detail is requested too, so a retry
        // also recovers a failed header, before the list reloads.
        stateHelper = builder.build().register(refreshLayout, reloadView -> {
            if (stateHelper != null) {
                stateHelper.layout.openStateItem(LoadingPlaceholder.class);

                if (getActivity() instanceof PodcastAuthorActivity) {
                    PodcastAuthorActivity authorActivity = ((PodcastAuthorActivity) getActivity());
                    if (authorActivity.mPresenter.followLabel == null) {
                        authorActivity.mPresenter.loadAuthorDetail(authorActivity.authorId);
                    }
                }

                loadData();
            }
        });

        // When the shared player holds this author's playlist, matched by name, the sort is copied
        // from the player's getBufferedPercentage value instead of the default 0.
        AudioPlayer player = AudioPlayerConnector.getInstance().audioPlayer;
        if (player != null && TextUtils.equals(authorId, player.getPlayListName())) {
            sortType = player.getBufferedPercentage();
        }

        // Only 0 and 1 choose an icon. Any other value copied from the player leaves the layout's
        // icon, and onClick will not toggle it either.
        if (sortType == 1) {
            orderButton.setImageResource(R.drawable.ic_sort_asc);
        } else if (sortType == 0) {
            orderButton.setImageResource(R.drawable.ic_sort_desc);
        }
    }

    @Override
    public void loadData() {
        // The current sortType is sent with a page size of 50; for example, after one toggle from
        // 0 this becomes loadAudioList(authorId, 50, 1).
        if (!TextUtils.isEmpty(authorId)) {
            mPresenter.loadAudioList(authorId, 50, sortType);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // This sends the same arguments as loadData. No offset is passed from here, so first and
        // later pages differ only by what the presenter keeps.
        if (!TextUtils.isEmpty(authorId)) {
            mPresenter.loadAudioList(authorId, 50, sortType);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments authorId stays null, and loadData and onLoadMore do nothing.
        if (getArguments() != null) {
            authorId = getArguments().getString("ARG_AUTHOR_ID");
        }

        // Subscribed in onCreate rather than initView, so events are forwarded to the presenter
        // until onDestroy. Null events and a missing presenter are skipped.
        disposables.add(RxBus.Holder.INSTANCE.observe(StringPairEvent.class).compose(NewsUtils::applySchedulers).subscribe(event -> {
            final BasePresenter presenter = mPresenter;
            if (presenter != null && event != null) {
                ((PodcastAuthorPresenter) presenter).notifyPlayerChanged(event.key, event.value);
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeResource(disposables);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_podcast_list, container, false);
    }

    @Override
    public void showLoading() {
        // Despite its name, this ends the load-more animation as a success, so the footer resets
        // for the next page.
        refreshLayout.finishLoadMore(true);
    }

    @Override
    public void hideLoading() {
        // Marks the list as exhausted. The footer reads "no more" only when the presenter has at
        // least one item; with zero items its text is empty, so an empty list shows no end
        // message.
        refreshLayout.finishLoadMoreWithNoMoreData();
        if (footer == null) return;

        final boolean hasData = mPresenter.getItemCount() > 0;
        if (hasData) {
            footer.setNoMoreDataText(AppContext.AppContext.getString(R.string.no_more_info));
        } else {
            footer.setNoMoreDataText("");
        }
        footer.setNoMoreData(true);
    }

    @Override
    public void openActivity(Class<? extends CommentItem> event) {
        // The start-play bar becomes visible only when content is shown and is never hidden again
        // here.
        if (event == ContentState.class) {
            startPlayContainer.setVisibility(View.VISIBLE);
        }
        if (stateHelper != null) {
            stateHelper.layout.openStateItem(event);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start_play:
            case R.id.tv_start_play:
                // Playback opens the detail screen at the first item with the presenter's sort
                // type. An empty or null list opens nothing, but the click is still reported
                // below.
                List<AudioVO> list = mPresenter.getDataList();
                if (list != null && !list.isEmpty()) {
                    PodcastDetailActivity.launchSorted(getActivity(), list.get(0).id, mPresenter.getSortType());
                }

                Report.Builder builder = new Report.Builder();
                builder.itemId = authorId;
                builder.action = "button_click";
                builder.refer = "podcast_mainpage_starttoplay";
                NewsUtils.reportNewsEvent(builder.build());
                break;
            case R.id.iv_order:
                // Rapid repeat clicks are ignored. Otherwise stale items are cleared before the
                // sort flips, so the reloaded first page does not mix with the old order.
                if (!TimeUtils.isRapidClick()) {
                    mPresenter.clearData();
                    if (sortType == 0) {
                        sortType = 1;
                        orderButton.setImageResource(R.drawable.ic_sort_asc);
                    } else if (sortType == 1) {
                        sortType = 0;
                        orderButton.setImageResource(R.drawable.ic_sort_desc);
                    }
                    AudioPlayer player = AudioPlayerConnector.getInstance().audioPlayer;
                    if (player != null && TextUtils.equals(authorId, player.getPlayListName())) {
                        // Only a queue belonging to this author is cleared; a playlist with any
                        // other name is left playing.
                        player.clearPlaylist();
                    }

                    openActivity(LoadingPlaceholder.class);
                    // hideLoading may have set the no-more state; without this reset, load-more
                    // would stay disabled after the list restarts.
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.finishRefresh();
                    loadData();

                    // The order toggle is reported with the author id, but only when the click was
                    // not ignored as a rapid click.
                    Report.Builder builderOrder = new Report.Builder();
                    builderOrder.itemId = authorId;
                    builderOrder.action = "button_click";
                    builderOrder.refer = "podcast_mainpage_order";
                    NewsUtils.reportNewsEvent(builderOrder.build());
                }
                break;
        }
    }
}
