/*
 * Keeps a per-channel cache of articles for offline reading and lets the user refill or clear it.
 * On view creation it reads the saved rows of each channel from the Room database inside a
 * Flowable emitter, groups them by channel id in insertion order, and calls refreshView to choose
 * between the article list, the download panel and the top settings bar. A download run goes
 * through selectedChannels one channel at a time. Each Retrofit response prepends the articles to
 * the shared map, stores them in a background transaction, then calls downloadNextChannel again
 * until channelIndex reaches the list size. Every way of starting a run calls resetDownloadState
 * first.
 */
package com.fentedex.news.offline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.db.entity.OfflineArticleList;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.newsdetail.ReaderSwitchDialog;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.util.CachePrefs;
import app.identity.NewsUtils;
import app.dialog.CustomToast;
import app.chat.db.ChatDao;
import app.chat.db.OfflineArticleDaoImpl;
import app.offline.select.AppUtils;
import app.util2.TextFormatter;
import app.util2.ThreadHelper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Is both the click listener for its own buttons and the listener that the download panel calls
 * when the user starts a download from it.
 */
public class OfflineSubFragment extends NewsBaseFragment implements View.OnClickListener, DownloadPanel.OnDownloadStartListener {

    public View rootView;

    public TextView updateButton;

    public RecyclerView recyclerView;

    public DownloadPanel downloadPanel;

    /**
     * Position in selectedChannels of the next channel to request. It is advanced before the
     * request is enqueued, so it equals the number of channels already requested.
     */
    public int channelIndex = 0;

    public OfflineSubAdapter adapter;

    public ApiService apiService = ApiClient.createApi(ApiService.class);

    public View progressContainer;
    public ProgressView progressView;
    public TextView progressText;
    public View topSettingContainer;
    public LayoutInflater inflater;

    /**
     * Channels for the current or next run. The update button reuses this list as it is when it is
     * not empty.
     */
    public List<OfflineChannelItem> selectedChannels = new ArrayList<>();

    /**
     * Number of articles asked for per channel. It is also the multiplier for the progress total
     * (3 channels at 10 gives 30).
     */
    public int articleUnit = 10;
    /**
     * Every known channel, rebuilt by loadChannelItems, handed to the download panel and to the
     * settings screen.
     */
    public ArrayList<OfflineChannelItem> channelItemList = new ArrayList<>();
    /**
     * Most recently enqueued request. Tapping the progress ring cancels it.
     */
    public Call<BaseResponse<List<ListArticle>>> pendingCall;

    /**
     * Set after the settings screen returns a selection. While the map is empty it keeps the top
     * settings bar visible instead of the download panel.
     */
    public boolean hasNewSelection;

    /**
     * Channel id to its articles, newest first. The adapter is given this same map instance, so
     * changes here show after a notify.
     */
    public LinkedHashMap<String, List<OfflineArticleList>> channelArticles = new LinkedHashMap<>();

    public static OfflineSubFragment newInstance() {

        Bundle args = new Bundle();
        OfflineSubFragment fragment = new OfflineSubFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Clears the list first so that repeated calls, from onCreate and from a settings result, do
     * not add duplicate channels.
     */
    public final void loadChannelItems() {
        channelItemList.clear();
        List<ChannelData> channelData = ChannelItem.getChannelItems();
        for (ChannelData item : channelData) {
            OfflineChannelItem channelItem = new OfflineChannelItem();
            channelItem.channelName = item.channelName;
            channelItem.channelId = item.channelId;
            channelItemList.add(channelItem);
        }
    }


    /**
     * Shows the list when any channel has articles. With an empty map it shows the settings bar if
     * a new selection is pending, or the download panel otherwise. The adapter is created once and
     * only notified afterwards.
     */
    public final void refreshView() {
        updateLastUpdateText();
        if (channelArticles.size() > 0) {
            downloadPanel.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new OfflineSubAdapter(this, channelArticles);
                topSettingContainer.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (hasNewSelection) {
                topSettingContainer.setVisibility(View.VISIBLE);
                downloadPanel.setVisibility(View.GONE);
            } else {
                topSettingContainer.setVisibility(View.GONE);
                downloadPanel.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            recyclerView.setVisibility(View.GONE);
        }
    }

    public final void updateLastUpdateText() {
        // When the key was never written, the default is the current time, so delta is about 0 and
        // the label reads as just updated.
        long lastTime = CachePrefs.getNewsPrefs().getLong("last_update_time_mils", System.currentTimeMillis());
        long nowTime = System.currentTimeMillis();
        long delta = nowTime - lastTime;
        // These products fit in an int; twice a day is 172,800,000 ms. Each comparison widens to
        // long against delta.
        final int oneDay = 24 * 60 * 60 * 1000;
        final int oneHour = 60 * 60 * 1000;
        final int fiveMinutes = 5 * 60 * 1000;
        String result;
        if (delta >= oneDay * 2) {
            result = AppContext.context.getString(R.string.downloa_new_articles);
        } else if (delta >= oneDay) {
            result = AppContext.context.getString(R.string.updated_1_d_ago);
        } else if (delta > oneHour) {
            result = TextFormatter.getFormattedString(AppContext.context, R.string.updated_h_prefix_ago, delta / oneHour);
        } else if (delta > fiveMinutes) {
            result = TextFormatter.getFormattedString(AppContext.context, R.string.updated_min_prefix_ago, delta / (60 * 1000));
        } else {
            result = AppContext.context.getString(R.string.just_updated);
        }
        updateButton.setText(result);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused. On recreation it is detached from its old parent so
        // it can be attached again, and all bound fields stay valid.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        this.inflater = LayoutInflater.from(getContext());
        rootView = this.inflater.inflate(R.layout.fragment_offline_sub, container, false);
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        updateButton = rootView.findViewById(R.id.update_btn);
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_history);
        updateButton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        updateButton.setOnClickListener(this);
        updateLastUpdateText();

        TextView clearBtn = rootView.findViewById(R.id.clear_btn);
        Drawable clearDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_delete);
        clearBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(clearDrawable, null, null, null);
        clearBtn.setOnClickListener(this);

        TextView settingBtn = rootView.findViewById(R.id.setting_btn);
        Drawable settingDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_setting);
        settingBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(settingDrawable, null, null, null);
        settingBtn.setOnClickListener(this);


        downloadPanel = rootView.findViewById(R.id.download_panel);
        // channelItemList is already filled here because onCreate runs before onCreateView.
        downloadPanel.updateChannels(channelItemList, true);
        downloadPanel.setClickListener(this);


        progressView = rootView.findViewById(R.id.progress_view);
        progressText = rootView.findViewById(R.id.progress_tv);
        progressContainer = rootView.findViewById(R.id.progress_container);
        // The progress ring doubles as the cancel button for a running download; see the
        // progress_view case in onClick.
        progressView.setOnClickListener(this);

        topSettingContainer = rootView.findViewById(R.id.top_setting_container);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the relative label, because time has passed while the fragment was hidden.
        updateLastUpdateText();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cleared before every reload so a recreated view does not add the saved rows to the map a
        // second time.
        channelArticles.clear();
        List<ChannelData> channels = ChannelItem.getChannelItems();
        // The database loop runs inside the emitter, on the scheduler set by the
        // NewsUtils.subscribeOnIo transformer. It emits once and then completes.
        Flowable.create(new FlowableOnSubscribe<LinkedHashMap<String, List<OfflineArticleList>>>() {
            @Override
            public void subscribe(FlowableEmitter<LinkedHashMap<String, List<OfflineArticleList>>> emitter) throws Exception {
                LinkedHashMap<String, List<OfflineArticleList>> loaded = new LinkedHashMap<>();
                for (ChannelData channel : channels) {
                    ChatDao articleDao = com.fentedex.news.data.DBManager.getInstance(AppContext.context).offlineArticleDao();
                    String channelId = channel.channelId;
                    OfflineArticleDaoImpl daoImpl = (OfflineArticleDaoImpl) articleDao;
                    // One placeholder, filled below. Ordering by id descending puts the most
                    // recently inserted rows first.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from offlinearticlelist where channelId = ? order by id desc ", 1);
                    // A null id binds SQL NULL. `channelId = NULL` never matches, so that channel
                    // yields no rows.
                    if (channelId == null) {
                        query.bindNull(1);
                    } else {
                        query.bindString(1, channelId);
                    }
                    daoImpl.db.assertNotSuspendingTransaction();
                    // The false argument means the cursor is not wrapped to copy the result, and
                    // no cancellation signal is passed.
                    Cursor cursor = DBUtil.query(daoImpl.db, query, false, null);
                    List<OfflineArticleList> articles;
                    try {
                        // Each lookup throws if the table lacks the column, and the throwable goes
                        // to the error consumer of the subscription.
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
                        articles = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            OfflineArticleList article = new OfflineArticleList();
                            // The primary key is read as a nullable Long, so a NULL column stays
                            // null instead of becoming 0.
                            if (cursor.isNull(idIndex)) {
                                article.id = null;
                            } else {
                                article.id = cursor.getLong(idIndex);
                            }
                            article.articleId = cursor.getString(articleIdIndex);
                            article.channelName = cursor.getString(channelNameIndex);
                            article.body = cursor.getString(bodyIndex);
                            article.channelId = cursor.getString(channelIdIndex);
                            article.articleTitle = cursor.getString(articleTitleIndex);
                            article.originUrl = cursor.getString(originUrlIndex);
                            article.source = cursor.getString(sourceIndex);
                            article.releaseTime = cursor.getString(releaseTimeIndex);
                            article.updateTime = cursor.getLong(updateTimeIndex);
                            article.headerLogoUrl = cursor.getString(headerLogoUrlIndex);
                            article.logoImgUrl = cursor.getString(logoImgUrlIndex);
                            // SQLite has no boolean type; any nonzero stored integer reads as
                            // true.
                            article.isRed = cursor.getInt(isRedIndex) != 0;
                            articles.add(article);
                        }
                    } finally {
                        // The cursor is closed and the pooled query released even when a column
                        // lookup or a read throws.
                        cursor.close();
                        query.release();
                    }
                    // Channels with no saved rows are left out of the map, so a non-empty map
                    // always means at least one article to show.
                    if (articles.size() > 0) {
                        loaded.put(channel.channelId, articles);
                    }
                }
                // Emits a local map. It is merged into the shared field on delivery, and
                // completion calls refreshView.
                emitter.onNext(loaded);
                emitter.onComplete();
            }
        }, BackpressureStrategy.DROP)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(v -> {
                    // Merges into the shared map on delivery. If a download has already put a list
                    // under the same channel id, the saved rows are appended after it instead of
                    // replacing it.
                    for (String key : v.keySet()) {
                        List<OfflineArticleList> existing = channelArticles.get(key);
                        if (existing == null) {
                            channelArticles.put(key, v.get(key));
                        } else {
                            existing.addAll(v.get(key));
                        }
                    }
                }, throwable -> {
                }, () -> refreshView());

    }

    /**
     * Refreshes the view, then toasts the count. A zero count shows the failure message, which
     * includes a run cancelled or rejected before any article arrived.
     */
    public final void finishDownload() {
        refreshView();
        if (downloadedCount > 0) {
            String content = TextFormatter.getFormattedString(getContext(), R.string.successfully_downloaded_prefix, downloadedCount);
            CustomToast.makeText(AppContext.context, content, Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.makeText(AppContext.context, AppContext.context.getString(R.string.failed_download), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Hides the panel and the settings bar and shows the progress area. It zeroes the counters, so
     * this must run before the first downloadNextChannel of a run. hasNewSelection is cleared here
     * and set again by callers that need it.
     */
    public final void resetDownloadState() {
        downloadPanel.setVisibility(View.GONE);
        topSettingContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        channelIndex = 0;
        downloadedCount = 0;
        hasNewSelection = false;
    }

    /**
     * Progress is updated before the end check, so the final call shows a full ring and the full
     * count. Example: 3 channels at 10 per channel with channelIndex 2 shows 0.667 and
     * "downloadedCount of 30". The total assumes every channel returns the full unit.
     */
    public final void downloadNextChannel() {
        final int total = selectedChannels.size() * articleUnit;
        progressView.setProgress(channelIndex * 1.0f / selectedChannels.size());
        String pregressTip = TextFormatter.getFormattedString(AppContext.context, R.string.downloading_articles_prefix, downloadedCount, total);
        progressText.setText(pregressTip);
        // End of the run: report, reset the ring, and swap the progress area back for the settings
        // bar.
        if (channelIndex >= selectedChannels.size()) {
            finishDownload();
            progressView.setProgress(0);
            topSettingContainer.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.GONE);
            return;
        }

        topSettingContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        // Post-increment reads the current channel and moves the index, so the recursive call from
        // the callback requests the next channel.
        OfflineChannelItem channelItem = selectedChannels.get(channelIndex++);
        String channelId = channelItem.channelId;
        String channelName = channelItem.channelName;
        pendingCall = apiService.getOfflineArticles(channelId, articleUnit);
        pendingCall.enqueue(new Callback<BaseResponse<List<ListArticle>>>() {
                                @Override
                                public void onResponse(Call<BaseResponse<List<ListArticle>>> call, Response<BaseResponse<List<ListArticle>>> response) {
                                    // If the host is gone or finishing, the fragment is detached,
                                    // or the call was cancelled, it returns without chaining,
                                    // which ends the run.
                                    if (getActivity() == null || getActivity().isFinishing() || call.isCanceled() || isDetached()) {
                                        return;
                                    }
                                    // Only a successful HTTP response with bizCode 10000 adds
                                    // articles. Any other result is skipped without counting, and
                                    // the run moves on below.
                                    if (response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
                                        List<OfflineArticleList> articles = channelArticles.get(channelId);
                                        if (articles == null) {
                                            articles = new ArrayList<>();
                                        }
                                        // Two objects per article: the in-memory one carries only
                                        // id, title, body and channel, while the persisted row
                                        // also gets times, URLs and publisher fields.
                                        final List<OfflineArticleList> rows = new ArrayList<>();
                                        List<ListArticle> result = response.body().data;
                                        downloadedCount += result.size();
                                        for (ListArticle item : result) {
                                            OfflineArticleList df = new OfflineArticleList();
                                            df.setArticleId(item.id);
                                            df.setArticleTitle(item.title);
                                            df.setChannelId(channelId);
                                            df.setBody(item.body);
                                            df.setChannelName(channelName);
                                            // Each article is inserted at index 0. A response [A,
                                            // B, C] added to an existing [X] becomes [C, B, A, X],
                                            // which matches the id-descending order used when
                                            // reloading from the database.
                                            articles.add(0, df);

                                            OfflineArticleList row = new OfflineArticleList();
                                            row.setArticleId(item.id);
                                            row.setArticleTitle(item.title);
                                            row.setBody(item.body);
                                            row.setReleaseTime(item.releaseTime);
                                            row.setUpdateTime(item.postTime);
                                            row.setOriginUrl(item.originUrl);
                                            row.setChannelName(channelName);
                                            row.setChannelId(channelId);
                                            row.setLogoImgUrl(item.publisher == null ? null : item.publisher.logo);
                                            row.setSource(item.publisher == null ? null : item.publisher.name);
                                            row.setHeaderLogoUrl(item.headerLogoUrl);
                                            rows.add(row);
                                        }
                                        // Puts the list back, needed when it was newly created
                                        // above. The adapter holds the same map and rebuilds its
                                        // items from it.
                                        channelArticles.put(channelId, articles);
                                        if (adapter == null) {
                                            adapter = new OfflineSubAdapter(OfflineSubFragment.this, channelArticles);
                                            recyclerView.setAdapter(adapter);
                                        } else {
                                            adapter.channelArticles = channelArticles;
                                            adapter.buildItems();
                                            adapter.notifyDataSetChanged();
                                        }
                                        recyclerView.setVisibility(View.VISIBLE);
                                        // Persisting runs on a background thread and is not
                                        // awaited; the next channel is requested straight away.
                                        ThreadHelper.postBackground(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ChatDao articleDao = com.fentedex.news.data.DBManager.getInstance(AppContext.context).offlineArticleDao();
                                                        OfflineArticleDaoImpl daoImpl = (OfflineArticleDaoImpl) articleDao;
                                                        daoImpl.db.assertNotSuspendingTransaction();
                                                        // One transaction per channel, so a channel's rows
                                                        // are either all stored or none.
                                                        daoImpl.db.beginTransaction();
                                                        try {
                                                            daoImpl.insertionAdapter.insert(rows);
                                                            daoImpl.db.setTransactionSuccessful();
                                                        } finally {
                                                            daoImpl.db.endTransaction();
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                    // Reached for both accepted and rejected responses, so one bad
                                    // channel does not stop the run.
                                    downloadNextChannel();
                                }

                                @Override
                                public void onFailure(Call<BaseResponse<List<ListArticle>>> call, Throwable t) {
                                    if (getActivity() == null || getActivity().isFinishing() || call.isCanceled() || isDetached()) {
                                        return;
                                    }
                                    finishDownload();
                                    progressView.setProgress(0);
                                    topSettingContainer.setVisibility(View.VISIBLE);
                                    progressContainer.setVisibility(View.GONE);
                                }
                            }
        );

    }

    /**
     * Articles received in the current run, summed from actual response sizes. It is zeroed by
     * resetDownloadState.
     */
    public int downloadedCount = 0;

    @Override
    public void onDownloadStart(ArrayList<OfflineChannelItem> list, int unit) {

        // Copies the panel's selection so later changes to the passed list do not affect this run.
        selectedChannels.clear();
        selectedChannels.addAll(list);
        articleUnit = unit;
        resetDownloadState();
        downloadNextChannel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn: {
                Intent intent = new Intent(getActivity(), OfflineSettingsActivity.class);
                intent.putParcelableArrayListExtra("key_channel_list", channelItemList);
                // Request code 123 is matched in onActivityResult, which reads back the chosen
                // channels and unit.
                startActivityForResult(intent, 123);
            }
            break;
            case R.id.update_btn: {
                // The previous selection is kept when it is not empty. Otherwise it is rebuilt
                // below from stored settings.
                resetDownloadState();
                // Now download articles for the selected channels
                // and the default selected channel count
                if (selectedChannels.size() == 0) {
                    // The article count comes from preferences, defaulting to 10. Saved channel
                    // ids are matched against the full channel list, so the run follows that
                    // list's order.
                    articleUnit = CachePrefs.getNewsPrefs().getInt("settins_channel_article_unit", 10);
                    List<String> settingChannels = AppUtils.getSettingsChannelList();
                    List<ChannelData> channelItems = ChannelItem.getChannelItems();
                    if (settingChannels != null) {
                        for (ChannelData channelData : channelItems) {
                            if (settingChannels.contains(channelData.channelId)) {
                                OfflineChannelItem item = new OfflineChannelItem();
                                item.channelId = channelData.channelId;
                                item.channelName = channelData.channelName;
                                selectedChannels.add(item);
                            }
                        }
                    }

                    // Used when no setting is stored or none of the stored ids match a current
                    // channel.
                    if (selectedChannels.size() == 0) {
                        // fall back to the first two channels
                        for (int i = 0; i < 2; i++) {
                            OfflineChannelItem item = new OfflineChannelItem();
                            ChannelData channelData = channelItems.get(i);
                            item.channelId = channelData.channelId;
                            item.channelName = channelData.channelName;
                            selectedChannels.add(item);
                        }
                    }
                }
                downloadNextChannel();

                // The time is stored when the run starts, not when it ends, so the label changes
                // at once to just updated.
                CachePrefs.getNewsPrefs().edit().putLong("last_update_time_mils", System.currentTimeMillis()).apply();
                updateLastUpdateText();
            }
            break;
            case R.id.clear_btn: {
                if (getActivity() != null) {
                    ReaderSwitchDialog dialog = new ReaderSwitchDialog(getActivity());
                    dialog.titleView.setText(R.string.clear_offline_tip);
                    dialog.confirmView.setText(R.string.confirm);
                    dialog.listener = new ReaderSwitchDialog.ActionListener() {
                        @Override
                        public void onConfirm() {
                            // The in-memory map empties immediately on this thread, while the
                            // database delete runs on a background thread.
                            channelArticles.clear();
                            ThreadHelper.postBackground(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            ChatDao dao = com.fentedex.news.data.DBManager.getInstance(AppContext.context).offlineArticleDao();
                                            OfflineArticleDaoImpl daoImpl = (OfflineArticleDaoImpl) dao;
                                            daoImpl.db.assertNotSuspendingTransaction();
                                            SupportSQLiteStatement statement = daoImpl.deleteAllStatement.acquire();
                                            // The prepared delete statement is acquired before the
                                            // transaction and released in finally, so the
                                            // statement returns to the pool even if the delete
                                            // throws.
                                            daoImpl.db.beginTransaction();
                                            try {
                                                statement.executeUpdateDelete();
                                                daoImpl.db.setTransactionSuccessful();
                                            } finally {
                                                daoImpl.db.endTransaction();
                                                daoImpl.deleteAllStatement.release(statement);
                                            }
                                        }
                                    }
                            );
                            // Clearing the flag makes refreshView show the download panel for the
                            // now empty map.
                            hasNewSelection = false;
                            refreshView();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    };
                    dialog.show();
                }
            }
            break;
            case R.id.progress_view:
                // Cancelling makes the callback return early through its isCanceled check, so the
                // chain stops. The ring is reset here and finishDownload reports what was already
                // downloaded.
                if (pendingCall != null) {
                    pendingCall.cancel();
                    progressContainer.setVisibility(View.GONE);
                    progressView.setProgress(0);
                    topSettingContainer.setVisibility(View.VISIBLE);
                    finishDownload();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the channel list before onCreateView hands it to the download panel.
        loadChannelItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 123) {
                if (data != null) {
                    ArrayList<OfflineChannelItem> list = data.getParcelableArrayListExtra("key_selected_list");
                    // The unit is read even when the list turns out empty, defaulting to 10.
                    articleUnit = data.getIntExtra("key_selected_article_unit", 10);
                    // An empty or missing selection starts nothing.
                    if (list != null && list.size() > 0) {
                        selectedChannels.clear();
                        selectedChannels.addAll(list);
                        resetDownloadState();
                        // Set after resetDownloadState because that call clears the flag.
                        hasNewSelection = true;
                        // Rebuilds the full channel list and pushes it to the panel before the new
                        // run starts.
                        loadChannelItems();
                        downloadPanel.updateChannels(channelItemList, true);
                        downloadNextChannel();
                    }
                }
            }

            else if (requestCode == 456) {
                // A result for request code 456 only redraws the list from the current map.
                adapter.notifyDataSetChanged();
        }
    }
}
}
