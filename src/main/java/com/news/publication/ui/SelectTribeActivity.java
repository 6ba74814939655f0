/*
 * Lets the user pick a tribe by typing a search or by choosing from a default list. Each edit goes
 * through afterTextChanged into searchSubject, whose debounced pipeline, built in onCreate, fills
 * the search adapter backed by tribes. The default list takes rows from two sources, the saved
 * history read by TribeHistory.loadHistory and the suggestion API, and both go to one adapter
 * backed by defaultTribes. Every subscription is kept in disposables and handed off in onDestroy,
 * and findCachedView memoises the view lookups used throughout.
 */
package com.news.publication.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.adapter.TribeAdapter;
import com.news.publication.adapter.TribeDefaultAdapter;
import com.news.publication.data.TribesBean;
import com.news.publication.net.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.callback.DefaultTribesConsumer;
import app.callback.IgnoreErrorConsumers;
import app.chat.helper.AppHelper;
import app.country.CountryManager;
import app.identity.NewsUtils;
import app.res.drawable.Colors;
import app.post.module.Layouts;
import app.res.drawable.ViewIds;
import app.ui.group.SuggestionFlatMapper;
import app.ui.group.SuggestionResponseConsumer;
import app.ui.group.TribeClickListener;
import app.ui.group.TribeDefaultClickListener;
import app.ui.group.TribeGroupAdapter;
import app.ui.group.TribeHistoryMapper;
import app.ui.group.TribeNoMatchedResultClickListener;
import app.ui.group.TribeQueryConsumer;
import app.ui.group.TribeSearchErrorConsumer;
import app.ui.group.TribeSearchFunction;
import app.ui.group.TribeSearchResultConsumer;
import app.util.CachePrefs;
import app.util.RxBus;
import net.jalvovia.ApiClient;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

public final class SelectTribeActivity extends BaseAccountAuthenticatorActivity implements TextWatcher {

    /**
     * Collects every Rx subscription started in onCreate so that onDestroy can hand them all off
     * in one call.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A PublishSubject replays nothing, which is why the text listener is attached only after the
     * search pipeline has subscribed to it.
     */
    public final PublishSubject<String> searchSubject = PublishSubject.create();
    public final ArrayList<TribesBean> tribes = new ArrayList<>();
    /**
     * The same list instance backs both the default adapter and the sticky header's
     * TribeGroupAdapter, so headers and rows always read the same entries.
     */
    public final ArrayList<Pair<String, TribesBean>> defaultTribes = new ArrayList<>();
    /**
     * Static, so the history can be read without an activity instance.
     */
    public static final TribeHistory companion = new TribeHistory();
    public HashMap viewCache;
    public String tribeId;


    /**
     * CLEAR_TOP plus SINGLE_TOP reuse an existing instance instead of stacking a new one, and the
     * pick comes back to the caller's onActivityResult under requestCode.
     */
    public static final void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, SelectTribeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.post_activity_select_tribe);
        ((ImageView) this.findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // RESULT_CANCELED tells the caller that no tribe was picked.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        TribeAdapter adapter = new TribeAdapter(this, null, tribes);
        adapter.listener = new TribeClickListener<>(this);
        ((TextView) this.findCachedView(ViewIds.no_matched_result)).setOnClickListener(TribeNoMatchedResultClickListener.INSTANCE);
        // Search only after the input has been quiet for 600 ms
        Disposable searchDisposable = this.searchSubject.doOnNext(new TribeQueryConsumer<>(this)).debounce(600L, TimeUnit.MILLISECONDS).switchMap(new TribeSearchFunction(this)).compose(NewsUtils::applySchedulers).subscribe(new TribeSearchResultConsumer(this, adapter), TribeSearchErrorConsumer.INSTANCE);
        this.disposables.add(searchDisposable);
        RecyclerView searchList = (RecyclerView) this.findCachedView(ViewIds.search_list);
        searchList.setAdapter(adapter);
        ((EditText) this.findCachedView(ViewIds.et_search)).addTextChangedListener(this);
        // This runs after the pipeline subscribes and the watcher is attached, so the first edit
        // already reaches the search.
        AppHelper.toggleSoftInput((EditText) this.findCachedView(ViewIds.et_search));
        ((EditText) this.findCachedView(ViewIds.et_search)).requestFocus();
        BaseSimpleAdapter defaultAdapter = new TribeDefaultAdapter(this, null, this.defaultTribes);
        defaultAdapter.listener = new TribeDefaultClickListener<>(this);
        RecyclerView defaultList = (RecyclerView) this.findCachedView(ViewIds.default_list);
        // Decorations are added only when the list has none, so a repeated pass never stacks a
        // second set of headers.
        if (defaultList.getItemDecorationCount() == 0) {
            ArrayList<Pair<String, TribesBean>> groups = this.defaultTribes;
            TribeGroupAdapter groupListener = new TribeGroupAdapter((ArrayList) groups, this);
            PowerfulStickyDecoration decoration = new PowerfulStickyDecoration(groupListener, null);
            // A 24 dp header band with 16 dp insets on each side, converted to pixels for the
            // screen density.
            decoration.groupHeight = NewsUtils.dpToPx(this, 24);
            decoration.headerPaddingLeft = NewsUtils.dpToPx(this, 16);
            decoration.headerPaddingRight = NewsUtils.dpToPx(this, 16);
            decoration.divideColor = this.getResources().getColor(Colors.pale_grey);
            // The color is written into dividePaint as well as stored in divideColor.
            decoration.dividePaint.setColor(decoration.divideColor);
            decoration.divideHeight = NewsUtils.dpToPx(this, 1);
            decoration.headerCache.enabled = true;
            ((RecyclerView) this.findCachedView(ViewIds.default_list)).addItemDecoration(decoration);
        }

        RecyclerView defaultListView = (RecyclerView) this.findCachedView(ViewIds.default_list);
        defaultListView.setAdapter(defaultAdapter);
        // 0 fills the default list from the saved history, 1 from the suggestions
        Disposable historyDisposable = Observable.fromIterable(companion.loadHistory()).map(new TribeHistoryMapper<>(this)).toList().subscribe(new DefaultTribesConsumer(0, this, defaultAdapter), IgnoreErrorConsumers.HISTORY_ERROR);
        this.disposables.add(historyDisposable);
        // Each source ends in toList and passes its whole list to the adapter at once; a failure
        // in one source ends only that subscription and goes to its own IgnoreErrorConsumers
        // entry, so the other source can still fill the list.
        Disposable suggestionDisposable = ApiClient.createApi(ApiService.class).suggestion().doOnNext(SuggestionResponseConsumer.INSTANCE).flatMap(new SuggestionFlatMapper(this)).compose(NewsUtils::applySchedulers).toList().subscribe(new DefaultTribesConsumer(1, this, defaultAdapter), IgnoreErrorConsumers.SUGGESTION_ERROR);
        this.disposables.add(suggestionDisposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the composite holding the search, history and suggestion subscriptions to
        // RxBus.disposeResource after the base teardown.
        RxBus.disposeResource(this.disposables);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit pushes the whole current text, not the changed part.
        if (s != null) {
            this.searchSubject.onNext(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Lazily builds a map from view id to view, so each view is looked up once per activity.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A cached null cannot be told apart from a miss, so an id with no view is looked up again
        // on every call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


    public static final class TribeHistory {
        public TribeHistory() {
        }

        /**
         * The key is per language; with a saved language of "en" the entry read is
         * "tribe_history_en".
         */
        public final List<TribesBean> loadHistory() {
            String json = CachePrefs.getNewsPrefs().getString("tribe_history_" + CountryManager.getSavedLanguage(), "");
            List<TribesBean> history = new Gson().fromJson(json, new TribeListType().getType());
            // A missing entry or one that parses to null becomes an empty list, so callers never
            // receive null.
            if (history == null) {
                history = new ArrayList<>();
            }
            return history;
        }

        /**
         * Subclassing TypeToken keeps the List<TribesBean> element type at runtime, so Gson builds
         * TribesBean objects rather than generic maps.
         */
        public static final class TribeListType extends TypeToken<List<TribesBean>> {

        }
    }
}
