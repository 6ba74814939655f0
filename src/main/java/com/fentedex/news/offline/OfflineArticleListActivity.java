/*
 * Shows the offline articles stored for one channel in a RecyclerView, newest id first. The
 * channel id and name arrive as intent extras, and with an empty id nothing is loaded. The query
 * runs as an RxRoom Flowable on the offlinearticlelist table, so the list reloads whenever that
 * table changes until onDestroy disposes the subscription.
 */
package com.fentedex.news.offline;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.db.entity.OfflineArticleList;
import com.fentedex.news.widget.LoadingView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.util.RxBus;
import app.chat.db.ChatDao;
import app.chat.db.OfflineArticleDaoImpl;
import app.chat.db.OfflineArticleQuery;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.FlowableTransformer;

public class OfflineArticleListActivity extends NewsBaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public OfflineArticleListAdapter adapter;

    public Disposable subscription;
    public LoadingView loadingView;
    public String channelId;
    public List<OfflineArticleList> articles;

    /**
     * When true, finish reports RESULT_OK to the caller.
     */
    public boolean shouldSetResult;

    @Override
    public void finish() {
        if (shouldSetResult) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_icon) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_article_list);

        findViewById(R.id.back_icon).setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        channelId = getIntent().getStringExtra("key_channel_id");
        String channelName = getIntent().getStringExtra("key_channel_name");

        TextView tv = findViewById(R.id.title);
        tv.setText(channelName);

        loadingView = findViewById(R.id.loading);
        if (!TextUtils.isEmpty(channelId)) {
            loadingView.showLoading(null);
            ChatDao dao = DBManager.getInstance(AppContext.context).offlineArticleDao();
            OfflineArticleDaoImpl daoImpl = (OfflineArticleDaoImpl) dao;
            // Acquires a query with one bind slot, which is filled with the channel id below.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from offlinearticlelist where channelId = ? order by id desc ", 1);
            if (channelId == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, channelId);
            }
            // RxRoom reruns the query and emits a new list whenever the named table is
            // invalidated; NewsUtils.transformFlowable is applied as the stream transformer.
            subscription = RxRoom.createFlowable(daoImpl.db, new String[]{"offlinearticlelist"}, new OfflineArticleQuery(daoImpl, query))
                    .compose(NewsUtils::transformFlowable)
                    .subscribe((Consumer<List>) offlineArticles -> {
                                // Each emission replaces the adapter, so the list is rebuilt
                                // rather than updated in place.
                                articles = offlineArticles;
                                adapter = new OfflineArticleListAdapter(this, offlineArticles);
                                recyclerView.setAdapter(adapter);
                                loadingView.hide();
                            },
                            throwable -> {
                                // A load error swaps the spinner for a failure hint without a
                                // button.
                                loadingView.showHintWithButton(R.drawable.oops, getString(R.string.load_failed), false, null);
                            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing ends table observation, so no emission reaches the destroyed activity.
        RxBus.disposeIfActive(subscription);
    }

}
