/*
 * Shows an article feed whose behaviour depends on an integer list type and a follow id taken from
 * the fragment arguments. onCreate copies the arguments into fields. The type then decides which
 * presenter constructor createPresenter uses, whether pull-to-refresh and preloading are on, which
 * bus events are observed, and which state appears on a network error. loadData also sends at most
 * one open report per instance, and only for types 0, 6 and 7. When the host activity implements
 * Refreshable, every non-loadMore load tells the host to refresh.
 */
package com.fentedex.news.football.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.fentedex.news.fragment.ArticleListFragment;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import app.util.RxBus;
import app.report.Report;
import app.identity.NewsUtils;
import app.feed.ArticleListView;
import app.feed.ArticleOpenListener;
import app.feed.FeedView;
import app.follow.ui.Refreshable;
import app.main.news.football.presenter.NewsListPresenter;
import app.ui.holder.UserInfoHolder;
import app.message.ListArticleEvent;
import app.message.UrlEvent;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.CustomErrorState;
import app.ui.placeholder.PostListEmptyState;

public class NewsListFragment extends ArticleListFragment implements FeedView {

    private static final String LIST_TYPE = "NEWS_LIST_TYPE";
    private static final String HOME_FOLLOW_ID = "HOMEFOLLOW_ID";
    private static final String AWAY_FLOW_ID = "AWAYFOLLOW_ID";

    /**
     * Set in onAttach only when the host context implements Refreshable; otherwise it stays null
     * and loadData skips the host refresh.
     */
    public Refreshable listener;

    /**
     * Becomes true on the first loadData call, so the open report is sent at most once per
     * fragment instance.
     */
    public boolean reported;
    public String awayFollowId;
    public String homeFollowId;

    public String subtitleId;

    /**
     * Only the list type and follow id are stored here, so the home, away and subtitle ids read in
     * onCreate stay null unless the arguments carry those keys; for example, newInstance("42", 3)
     * gives type 3 with follow id "42".
     */
    public static NewsListFragment newInstance(String followId, int listType) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(LIST_TYPE, listType);
        bundle.putString("follow_id", followId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stays -1 when there are no arguments, and no presenter case in createPresenter matches -1.
     */
    public int newsListType = -1;
    public String followId;
    /**
     * Lets refreshList delay the first visibility report for type 8 only once.
     */
    public boolean firstLoad = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Refreshable) {
            this.listener = (Refreshable) context;
        }
    }

    @Override
    public boolean isRefreshButtonEnabled() {
        return false;
    }

    @Override
    public void addStateViews(StateLayoutBuilder.StateViewBuilder builder) {
        // The retry string is passed as the third argument only for type 1; every other type
        // passes 0.
        CustomErrorState error = new CustomErrorState(0, R.string.no_recent_articles, newsListType == 1 ? R.string.retry : 0);
        builder.states.add(error);
        PostListEmptyState postListEmptyState = new PostListEmptyState(followId);
        builder.states.add(postListEmptyState);
    }

    @Override
    public boolean isPreloadDisabled() {
        // Type 8 is the only type with preloading turned off.
        return newsListType == 8;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate runs, so the type and ids are already set
        // when the base class's onCreate executes.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.newsListType = bundle.getInt(LIST_TYPE);
            this.followId = bundle.getString("follow_id");
            this.homeFollowId = bundle.getString(HOME_FOLLOW_ID);
            this.awayFollowId = bundle.getString(AWAY_FLOW_ID);
            this.subtitleId =getArguments().getString("subtitle_id");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public ArticleListView createPresenter() {
        // Type 0 builds the presenter from the home and away ids, type 5 from the follow id plus
        // subtitle id, and types 1 to 4 and 6 to 11 from the follow id and type; any other value
        // returns null.
        switch (newsListType) {
            case 0: {
                return new NewsListPresenter(this, homeFollowId, awayFollowId);
            }
            case 5: {
                return new NewsListPresenter(this, followId, subtitleId,newsListType);
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: {
                return new NewsListPresenter(this, followId, newsListType);
            }
        }
        return null;
    }
    @Override
    public void onRefresh()
    {

        // Only type 8 reacts here, by posting a new UserInfoHolder on the shared bus.
        if (newsListType == 8)
            RxBus.Holder.INSTANCE.bus.onNext(new UserInfoHolder());
    }
    @Override
    public void bindEvents() {
        super.bindEvents();
        // True only for type 8 when the follow id matches the signed-in user's id;
        // TextUtils.equals also returns true when both are null.
        boolean teamListType = newsListType == 8
                && TextUtils.equals(AccountHelper.getInstance().userId, followId);
        if (newsListType == 4 || newsListType == 10 || teamListType) {

            // The presenter is cast to ArticleOpenListener, so these subscriptions need a
            // presenter that implements it. Both subscriptions are added to disposables.
            disposables.add(RxBus.Holder.INSTANCE.observe(ListArticleEvent.class)
                    .compose(NewsUtils::requireNonNull)
                    .subscribe(event ->
                            ((ArticleOpenListener) presenter).onOpenArticle(event.listArticle)));

            disposables.add(RxBus.Holder.INSTANCE.observe(UrlEvent.class)
                    .compose(NewsUtils::requireNonNull)
                    .subscribe(urlEvent -> presenter.deleteItem(urlEvent.url)));
        }
    }

    @Override
    public void refreshList() {
        // Skips everything once the fragment has no activity, because recyclerView and
        // preloadHelper belong to a live view.
        if (getActivity() == null)
            return;
        recyclerView.scrollToPosition(0);
        // The first load of type 8 waits 3000 ms, then calls notifyVisibility with false before
        // reporting. Every other call reports visible items right away.
        if (firstLoad && newsListType == 8) {
            recyclerView.postDelayed(() -> {
                preloadHelper.notifyVisibility(recyclerView, false);
                preloadHelper.reportVisible(recyclerView);
            }, 3000);
        } else {
            preloadHelper.reportVisible(recyclerView);
        }
        firstLoad = false;
    }

    @Override
    public void initView(View view) {
        // Pull-to-refresh is enabled for types 3, 4, 8, 9 and 10 only.
        boolean isRefreshEnabled = newsListType == 8
                || newsListType == 10
                || newsListType == 9
                || newsListType == 4
                || newsListType == 3;
        refreshLayout.setEnableRefresh(isRefreshEnabled);
        newsHeader.setLoadingText(getString(R.string.refresh));
        headerShadow.setVisibility(View.GONE);
    }

    @Override
    public void loadData(boolean loadMore) {
        // super always receives false, whatever loadMore is. The host refresh fires only for
        // non-loadMore calls that have a listener.
        super.loadData(false);
        if (!loadMore && listener != null) {
            listener.refresh();
        }
        if (reported) {
            return;
        }
        reported = true;
        // Types 0, 6 and 7 send the same report except for the refer value, which is match_detail,
        // league_detail or team_detail. Other types set reported without sending anything.
        if (newsListType == 0) {
            Report.Builder named = new Report.Builder();
            named.itemId = followId;
            named.channelId = "news";
            named.action = "03";
            named.refer = "match_detail";
            named.sourceType = "3";
            NewsUtils.reportNewsEvent(named.build());
        } else if (newsListType == 6) {

            Report.Builder action = new Report.Builder();
            action.itemId = followId;
            action.channelId = "news";
            action.action = "03";
            action.refer = "league_detail";
            action.sourceType = "3";
            NewsUtils.reportNewsEvent(action.build());
        } else if (newsListType == 7) {

            Report.Builder action = new Report.Builder();
            action.itemId = followId;
            action.channelId = "news";
            action.action = "03";
            action.refer = "team_detail";
            action.sourceType = "3";
            NewsUtils.reportNewsEvent(action.build());
        }
    }

    @Override
    public void showNetworkError() {
        // Type 8 shows the empty-list state instead of the error state when the network fails.
        if (newsListType == 8) {
            stateController.stateLayout.showState(PostListEmptyState.class);
        } else {
            stateController.stateLayout.showState(CustomErrorState.class);
        }
    }

    @Override
    public void setFooterState(boolean enabled, int types) {
        // The footer is always given false, whatever enabled value the caller passes.
        super.setFooterState(false, types);
    }
}
