package com.fentedex.news.listening.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.listening.adapter.PodCastListAdapter;
import com.fentedex.news.listening.presenter.PodCastCategoryPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import app.core.news.ui.loadstate.base.CommentItem;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.emptystate.NoInternetCallback;
import app.ui.emptystate.RetryCallback;
import app.ui.emptystate.WithdrawErrorCallback;
import app.ui.placeholder.LoadingPlaceholder;
import app.podcast.view.contract.PodcastListPresenter;
import app.util2.TextFormatter;
import listening.audio.ui.PodCastCategoryRetryListener;

/**
 * Podcast list of one listening channel ("is_pod_cast" true, with "channel_id" and
 * "channel_name"), or the user's subscribed podcasts ("is_pod_cast" false).
 */
public class PodCastCategoryActivity extends AppCompatActivity implements PodcastListPresenter {

    public PodCastCategoryPresenter presenter;
    public AdapterHelper<Object> stateView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public PodCastListAdapter adapter;
    public boolean isPodCast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast_category);

        Intent intent = getIntent();
        isPodCast = intent.getBooleanExtra("is_pod_cast", false);
        String channelId = intent.getStringExtra("channel_id");
        String channelName = intent.getStringExtra("channel_name");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_svg);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(isPodCast && !TextUtils.isEmpty(channelName) ? channelName
                    : getString(R.string.podcast_subscribed_title));
        }

        presenter = new PodCastCategoryPresenter(this, channelId, isPodCast);
        presenter.isFirst = true;

        adapter = new PodCastListAdapter(this, isPodCast);
        adapter.dataList = presenter.getFollowLabelData();
        recyclerView = findViewById(R.id.podcast_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.podcast_refresh_layout);
        refreshLayout.setOnRefreshListener(layout -> presenter.refresh());
        refreshLayout.setOnLoadMoreListener(layout -> presenter.loadMore());
        // Only the podcast list pages; the subscribed list comes whole in one response.
        refreshLayout.setEnableLoadMore(isPodCast);

        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        builder.callbacks.add(new LoadingPlaceholder());
        builder.callbacks.add(new RetryCallback(R.string.no_related_content));
        builder.callbacks.add(new WithdrawErrorCallback());
        builder.callbacks.add(new NoInternetCallback());
        builder.defaultCallback = LoadingPlaceholder.class;
        stateView = builder.build().register(refreshLayout, new PodCastCategoryRetryListener(this));

        presenter.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadMore() {
        // A failed page: the same page is asked for on the next pull.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showLoading() {
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void refreshList() {
        stateView.showSuccess();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openActivity(Class<? extends CommentItem> clazz) {
        refreshLayout.finishRefresh(false);
        stateView.loadLayout.showCallback(clazz);
    }

    @Override
    public void onCategorySelected(int category) {
        Toast.makeText(this, getString(category), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadResult(boolean success, int category) {
        if (success && category > 0) {
            refreshLayout.showRefreshTip(true, null,
                    TextFormatter.getFormattedString(this, R.string.update_articles, category), null);
        } else {
            refreshLayout.finishRefresh(success);
        }
    }
}
