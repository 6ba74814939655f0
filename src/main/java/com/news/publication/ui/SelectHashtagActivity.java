/*
 * Lets the user find a hashtag by search or from a default list and returns it as a Topic under
 * "RESULT". Text in the search box feeds querySubject, and the stream sends results to the search
 * adapter. The default list is filled at start from two sources: a history kept in shared
 * preferences per saved language, and ten popular follows from the API. Picking a search result
 * saves it at the front of the history and closes the screen. All subscriptions are released in
 * onDestroy.
 */
package com.news.publication.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.google.gson.Gson;
import com.transsnet.news.more.ngblog.R;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.adapter.HashtagAdapter;
import com.news.publication.adapter.HashtagDefaultAdapter;
import com.news.publication.data.SearchResult;
import com.news.publication.data.Topic;
import com.news.publication.net.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.chat.helper.AppHelper;
import app.config.AppConfig;
import app.country.CountryManager;
import app.identity.NewsUtils;
import net.jalvovia.ApiClient;
import app.ui.group.DefaultItemListener;
import app.ui.group.FollowFlatMapper;
import app.ui.group.FollowLogConsumer;
import app.ui.group.HashtagGroupAdapter;
import app.ui.group.HashtagResultConsumer;
import app.ui.group.HashtagErrorConsumer;
import app.ui.group.HashtagSearchFunction;
import app.ui.group.HashtagTextConsumer;
import app.util.CachePrefs;
import app.util.RxBus;

import unnamed.ErrorConsumers;
import unnamed.ItemMapper;
import unnamed.ListLoadConsumer;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public final class SelectHashtagActivity extends BaseAccountAuthenticatorActivity implements TextWatcher, BaseSimpleAdapter.OnItemClickListener {
    /**
     * Emits each new text of the search box; afterTextChanged is its only source here.
     */
    public final PublishSubject<String> querySubject = PublishSubject.create();
    /**
     * Collects the search, history and popular subscriptions so onDestroy can release them
     * together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Backing list handed to the search adapter.
     */
    public final ArrayList<SearchResult> searchResults = new ArrayList<>();
    /**
     * Rows of the default list; the same list object is given to both the default adapter and the
     * sticky header adapter.
     */
    public final ArrayList<Pair<String, FollowLabelData>> defaultGroups = new ArrayList<>();
    public String searchKeyword;
    public HashMap views;

    public static final void start(Activity activity, int requestCode) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        Intent intent = new Intent(activity, SelectHashtagActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task has the activities above
        // it cleared and is reused, rather than a second one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.post_activity_search);
        ((ImageView) getCachedView(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Back leaves with RESULT_CANCELED and no data.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }); 
        HashtagAdapter hashtagAdapter = new HashtagAdapter(this, null, searchResults);
        hashtagAdapter.listener = this;
        // Order matters here. doOnNext sees every edit before debounce, so HashtagTextConsumer
        // runs on each change, while a search starts only after 600 ms without edits. switchMap
        // then drops the search for an older text once a newer one arrives. Example: typing "ab"
        // quickly yields one search, for "ab".
        Disposable subscribe = querySubject.doOnNext(new HashtagTextConsumer<>(this)).debounce(600, TimeUnit.MILLISECONDS).switchMap(new HashtagSearchFunction(this)).compose(NewsUtils::applySchedulers).subscribe(new HashtagResultConsumer(this, hashtagAdapter), new HashtagErrorConsumer(this));
        disposables.add(subscribe);
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.search_list);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "search_list");
        recyclerView.setAdapter(hashtagAdapter);
        ((EditText) getCachedView(R.id.et_search)).addTextChangedListener(this);
        AppHelper.toggleSoftInput((EditText) getCachedView(R.id.et_search));
        ((EditText) getCachedView(R.id.et_search)).requestFocus();

        HashtagDefaultAdapter hashtagDefaultAdapter = new HashtagDefaultAdapter(this, null, defaultGroups);
        hashtagDefaultAdapter.listener = new DefaultItemListener<>(this);
        RecyclerView defaultList = (RecyclerView) getCachedView(R.id.default_list);
        Intrinsics.checkExpressionValueIsNotNull(defaultList, "default_list");
        // Add the sticky group headers only once
        if (defaultList.getItemDecorationCount() == 0) {
            RecyclerView decoratedList = (RecyclerView) getCachedView(R.id.default_list);
            HashtagGroupAdapter hashtagGroupAdapter = new HashtagGroupAdapter((ArrayList) defaultGroups, this);
            PowerfulStickyDecoration powerfulStickyDecoration = new PowerfulStickyDecoration(hashtagGroupAdapter, null);
            powerfulStickyDecoration.groupHeight = NewsUtils.dpToPx(this, 24);
            powerfulStickyDecoration.textPaddingLeft = NewsUtils.dpToPx(this, 16);
            powerfulStickyDecoration.textPaddingRight = NewsUtils.dpToPx(this, 16);
            int groupBackground = getResources().getColor(R.color.pale_grey);
            powerfulStickyDecoration.groupBackground = groupBackground;
            powerfulStickyDecoration.groupPaint.setColor(groupBackground);
            powerfulStickyDecoration.divideHeight = NewsUtils.dpToPx(this, 1);
            powerfulStickyDecoration.alignConfig.alignExactly = true;
            Intrinsics.checkExpressionValueIsNotNull(powerfulStickyDecoration, "PowerfulStickyDecoration\u2026\n                .build()");
            decoratedList.addItemDecoration(powerfulStickyDecoration);
        }
        defaultList = (RecyclerView) getCachedView(R.id.default_list);
        Intrinsics.checkExpressionValueIsNotNull(defaultList, "default_list");
        defaultList.setAdapter(hashtagDefaultAdapter);

        // loadHistory runs here on the calling thread. With no scheduler applied, each entry is
        // mapped by ItemMapper mode 0, and toList hands the whole list to ListLoadConsumer before
        // subscribe returns.
        Disposable historySubscription = Observable.fromIterable(loadHistory()).map(new ItemMapper<>(0, this)).toList().subscribe(new ListLoadConsumer(0, this, hashtagDefaultAdapter), ErrorConsumers.historyError);
        Intrinsics.checkExpressionValueIsNotNull(historySubscription, "Observable.fromIterable(\u2026 }\n                }, {})");
        disposables.add(historySubscription);

        // Requests 10 popular follows with empty strings for the first two arguments. Each
        // response goes through FollowLogConsumer and FollowFlatMapper, and the items are tagged
        // by ItemMapper mode 1. toList emits only when the request completes, so these rows arrive
        // in one batch.
        Disposable popularSubscription = ApiClient.createApi(ApiService.class).popularFollows("", "", 10).doOnNext(FollowLogConsumer.instance).flatMap(FollowFlatMapper.instance).map(new ItemMapper<>(1, this)).compose(NewsUtils::applySchedulers).toList().subscribe(new ListLoadConsumer(1, this, hashtagDefaultAdapter), ErrorConsumers.popularError);
        Intrinsics.checkExpressionValueIsNotNull(popularSubscription, "RetrofitUtils.create(Api\u2026  , {\n\n                })");
        disposables.add(popularSubscription);
    }

    /**
     * Reads the JSON list stored under "hashtag_history_" plus the saved language, so each
     * language keeps its own history.
     */
    public final List<FollowLabelData> loadHistory() {
        SharedPreferences newsPrefs = CachePrefs.getNewsPrefs();
        StringBuilder sb = new StringBuilder("hashtag_history_");
        sb.append(CountryManager.getSavedLanguage());
        String string = newsPrefs.getString(sb.toString(), "");
        List list = (List) new Gson().fromJson(string, new HashtagTypeToken().getType());
        // A stored value that parses to null becomes an empty ArrayList, so callers always get a
        // list they can add to.
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void onItemClick(Object hashtag) {
        // If hashtag is null, every field of the topic and of the saved label is null, yet the
        // screen still returns RESULT_OK and records the entry.
        SearchResult searchResult = (SearchResult) hashtag;
        // The launching intent carries the Topic back, so its existing extras are returned with
        // it.
        Intent intent = getIntent();
        Topic topic = new Topic();
        topic.id = searchResult == null ? null : searchResult.id;
        topic.text = hashtag == null ? null : searchResult.tag;
        topic.followType = hashtag == null ? null : searchResult.type;
        topic.bizType = hashtag == null ? null : searchResult.bizType;
        intent.putExtra("RESULT", topic);
        setResult(Activity.RESULT_OK, intent);
        FollowLabelData followLabelData = new FollowLabelData();
        followLabelData.id = searchResult == null ? null : searchResult.id;
        followLabelData.name = hashtag == null ? null : searchResult.tag;
        followLabelData.followType = hashtag == null ? null : searchResult.type;
        followLabelData.bizType = hashtag == null ? null : searchResult.bizType;
        // History is written before finish; SharedPreferences apply commits to memory at once and
        // writes to disk in the background.
        saveHistory(followLabelData);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscriptions added in onCreate are released through this one container after the
        // superclass teardown.
        RxBus.disposeResource(this.disposables);
    }

    public View getCachedView(int id) {
        if (this.views == null) {
            this.views = new HashMap();
        }
        // The id is boxed with Integer.valueOf to serve as the map key.
        View view = (View) this.views.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.views.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            // Every edit, including clearing the box, pushes the full current text; debouncing
            // happens downstream in the stream built in onCreate.
            querySubject.onNext(editable.toString());
        }
    }

    /**
     * Keeps the history most-recent-first with no repeated id and at most AppConfig.longDelay
     * entries, narrowed to int. Example with a limit of 3 and stored [A,B,C]: choosing B removes
     * it and reinserts it at the front, giving [B,A,C]. Choosing D instead gives [D,A,B,C]; its
     * size of 4 exceeds 3, so only [D,A,B] is written.
     */
    public final void saveHistory(FollowLabelData followLabelData) {
        if (followLabelData == null) {
            Intrinsics.checkParameterIsNotNull(null, "followLabelData");
            throw null;
        }
        List<FollowLabelData> loadHistory = loadHistory();
        // Move an already stored entry to the front instead of duplicating it
        Iterator it = loadHistory.iterator();
        while (it.hasNext()) {
            // Ids are compared with null-safe equality, and the loop stops at the first match, so
            // at most one older entry is removed.
            if (Intrinsics.areEqual(((FollowLabelData) it.next()).id, followLabelData.id)) {
                it.remove();
                break;
            }
        }
        loadHistory.add(0, followLabelData);
        int i = (int) AppConfig.longDelay;
        // Both branches write to the same per-language key; they differ only in whether the list
        // is cut to the limit first.
        if (loadHistory.size() > i) {
            List subList = loadHistory.subList(0, i);
            String str = new Gson().toJson(subList);
            SharedPreferences.Editor edit = CachePrefs.getNewsPrefs().edit();
            StringBuilder sb = new StringBuilder("hashtag_history_");
            sb.append(CountryManager.getSavedLanguage());
            edit.putString(sb.toString(), str).apply();
            return;
        }
        String str = new Gson().toJson(loadHistory);
        SharedPreferences.Editor historyEditor = CachePrefs.getNewsPrefs().edit();
        StringBuilder keyBuilder = new StringBuilder("hashtag_history_");
        keyBuilder.append(CountryManager.getSavedLanguage());
        historyEditor.putString(keyBuilder.toString(), str).apply();
    }
}
