/*
 * Lets the user pick a user by typing a search or from a default list grouped under two levels of
 * sticky headers. Each edit goes through afterTextChanged into searchSubject, whose debounced
 * pipeline in onCreate fills the search adapter backed by users. The default list is fed from the
 * saved history, read through loadHistory, and from the signed-in account's follows fetched
 * through userFollows, both into one adapter backed by defaultUsers. addToHistory rewrites that
 * saved history, and every subscription is kept in disposables for onDestroy.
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
import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.widget.decoration.group.FirstPowerfulStickyDecoration;
import com.fentedex.common.widget.decoration.group.SubPowerfulStickyDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.news.publication.adapter.UserAdapter;
import com.news.publication.adapter.UserDefaultAdapter;
import com.news.publication.data.UserSearch;
import com.news.publication.net.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account.AccountHelper;
import app.chat.helper.AppHelper;
import app.identity.NewsUtils;
import app.res.drawable.Colors;
import app.post.module.Layouts;
import app.res.drawable.ViewIds;
import app.support.StringConcat;
import app.ui.group.FollowingUserGroupAdapter;
import app.ui.group.UserClickListener;
import app.ui.group.UserDefaultClickListener;
import app.ui.group.UserFollowsConsumer;
import app.ui.group.UserFollowsErrorConsumer;
import app.ui.group.UserFollowsFlatMapper;
import app.ui.group.UserFollowsListConsumer;
import app.ui.group.UserGroupAdapter;
import app.ui.group.UserHistoryListConsumer;
import app.ui.group.UserHistoryMapper;
import app.ui.group.UserNoMatchedResultClickListener;
import app.ui.group.UserQueryConsumer;
import app.ui.group.UserSearchComparator;
import app.ui.group.UserSearchErrorConsumer;
import app.ui.group.UserSearchFunction;
import app.ui.group.UserSearchMapper;
import app.ui.group.UserSearchResultConsumer;
import app.util.CachePrefs;
import app.util.RxBus;
import net.jalvovia.ApiClient;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

public final class SelectUserActivity extends BaseAccountAuthenticatorActivity implements TextWatcher {
    /**
     * Collects every Rx subscription started in onCreate so that onDestroy can hand them all off
     * in one call.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A PublishSubject replays nothing, so the text listener is attached only after the search
     * pipeline subscribes.
     */
    public final PublishSubject<String> searchSubject = PublishSubject.create();

    public final ArrayList<UserSearch> users = new ArrayList<>();

    public String ownerId;

    public HashMap viewCache;

    /**
     * The default adapter and both header providers get this same list instance, so rows and
     * headers stay in step.
     */
    public final List<Pair<String, UserSearch>> defaultUsers = new ArrayList<>();

    /**
     * Passed unchanged as the second argument of userFollows.
     */
    public final String followType = "MePe";

    // Moves the user to the front of the saved history, keeping at most 10 entries
    public static final void addToHistory(SelectUserActivity activity, UserSearch user) {
        // A missing or unparsable entry comes back as an empty list here, so the loop below also
        // handles a first save.
        List<UserSearch> history = activity.loadHistory();
        Iterator<UserSearch> iterator = history.iterator();

        // Only the first entry with the same id is removed; Intrinsics.areEqual compares ids with
        // null handled, so two null ids also count as equal.
        while (iterator.hasNext()) {
            if (Intrinsics.areEqual(iterator.next().getId(), user.getId())) {
                iterator.remove();
                break;
            }
        }

        history.add(0, user);
        // Example: a full history of 10 plus a new user gives 11 entries; subList(0, 10) keeps the
        // new front entry and drops the oldest, last one. A user already present is removed first,
        // so the list stays at 10.
        if (history.size() > 10) {
            List<UserSearch> recent = history.subList(0, 10);
            StringConcat.putString("UserSearch_history", new Gson().toJson(recent));
        } else {
            StringConcat.putString("UserSearch_history", new Gson().toJson(history));
        }

    }

    /**
     * Reads one fixed key with no language suffix; a missing entry or one that parses to null
     * becomes an empty list, so callers never receive null.
     */
    public final List<UserSearch> loadHistory() {
        String json = CachePrefs.getNewsPrefs().getString("UserSearch_history", "");
        List<UserSearch> history = new Gson().fromJson(json, new UserSearchListType().getType());
        if (history == null) {
            history = new ArrayList<>();
        }

        return history;
    }

    /**
     * Subclassing TypeToken keeps the List<UserSearch> element type at runtime, so Gson builds
     * UserSearch objects rather than generic maps.
     */
    public static final class UserSearchListType extends TypeToken<List<UserSearch>> {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit pushes the whole current text, not the changed part.
        if (s != null) {
            this.searchSubject.onNext(s.toString());
        }

    }

    /**
     * Lazily builds a map from view id to view; a cached null cannot be told apart from a miss, so
     * an id with no view is looked up again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Layouts.post_activity_seletc_user);
        ((ImageView) this.findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // RESULT_CANCELED tells the caller that no user was picked.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        UserAdapter adapter = new UserAdapter(this, null, users);
        adapter.listener = new UserClickListener<>(this);
        ((TextView) this.findCachedView(ViewIds.no_matched_result)).setOnClickListener(UserNoMatchedResultClickListener.INSTANCE);
        // Search only after the input has been quiet for 600 ms
        Disposable searchDisposable = this.searchSubject.doOnNext(new UserQueryConsumer<>(this)).debounce(600L, TimeUnit.MILLISECONDS).switchMap(new UserSearchFunction(this)).compose(NewsUtils::applySchedulers).subscribe(new UserSearchResultConsumer(this, adapter), UserSearchErrorConsumer.INSTANCE);
        this.disposables.add(searchDisposable);
        RecyclerView searchList = (RecyclerView) this.findCachedView(ViewIds.search_list);
        searchList.setAdapter(adapter);
        ((EditText) this.findCachedView(ViewIds.et_search)).addTextChangedListener(this);
        // This runs after the watcher is attached and the pipeline has subscribed, so no edit is
        // missed.
        AppHelper.toggleSoftInput((EditText) this.findCachedView(ViewIds.et_search));
        ((EditText) this.findCachedView(ViewIds.et_search)).requestFocus();
        UserDefaultAdapter defaultAdapter = new UserDefaultAdapter(this, null, this.defaultUsers);
        defaultAdapter.listener = new UserDefaultClickListener<>(this);
        List<Pair<String, UserSearch>> groups = this.defaultUsers;
        UserGroupAdapter provider = new UserGroupAdapter((List) groups, this);
        FirstPowerfulStickyDecoration decoration = new FirstPowerfulStickyDecoration(provider, null);
        // These heights must match the sub decoration's parentGroupHeight of 28 dp and groupHeight
        // of 30 dp below, or the two header levels would overlap or leave gaps.
        decoration.groupHeight = NewsUtils.dpToPx(this, 28);
        decoration.subGroupHeight = NewsUtils.dpToPx(this, 30);
        decoration.headerCache.enabled = true;
        groups = this.defaultUsers;
        // Gets the same defaultUsers list as the first-level provider.
        FollowingUserGroupAdapter subProvider = new FollowingUserGroupAdapter(this, groups, this);
        SubPowerfulStickyDecoration subDecoration = new SubPowerfulStickyDecoration(subProvider, null);
        subDecoration.divideColor = this.getResources().getColor(Colors.pale_grey);
        subDecoration.dividePaint.setColor(subDecoration.divideColor);
        subDecoration.divideHeight = NewsUtils.dpToPx(this, 1);
        subDecoration.parentGroupHeight = NewsUtils.dpToPx(this, 28);
        subDecoration.groupHeight = NewsUtils.dpToPx(this, 30);
        subDecoration.headerCache.enabled = true;
        RecyclerView defaultList = (RecyclerView) this.findCachedView(ViewIds.default_list);
        // RecyclerView draws decorations in the order they are added, so the first-level
        // decoration, added second, paints over the sub headers; the guard keeps a repeated pass
        // from stacking duplicates.
        if (defaultList.getItemDecorationCount() == 0) {
            ((RecyclerView) this.findCachedView(ViewIds.default_list)).addItemDecoration(subDecoration);
            ((RecyclerView) this.findCachedView(ViewIds.default_list)).addItemDecoration(decoration);
        }

        RecyclerView defaultListView = (RecyclerView) this.findCachedView(ViewIds.default_list);
        defaultListView.setAdapter(defaultAdapter);
        AccountHelper accountHelper = AccountHelper.getInstance();
        // The signed-in account's id, used as the owner whose follows are fetched; this local is
        // separate from the ownerId field.
        String ownerId = accountHelper.userId;
        // No scheduler is applied here, so the history is read and mapped synchronously on the
        // main thread during onCreate.
        Disposable historyDisposable = Observable.fromIterable(this.loadHistory()).map(new UserHistoryMapper<>(this)).toList().subscribe(new UserHistoryListConsumer(this, defaultAdapter));
        this.disposables.add(historyDisposable);
        // Each response is flattened into single entries, each mapped to a UserSearch, and
        // toSortedList emits one list ordered by UserSearchComparator only when the request
        // completes.
        Disposable followsDisposable = ApiClient.createApi(ApiService.class).userFollows(ownerId, this.followType, null).doOnNext(UserFollowsConsumer.INSTANCE).flatMap(UserFollowsFlatMapper.INSTANCE).map(new UserSearchMapper<>(this)).compose(NewsUtils::applySchedulers).toSortedList(UserSearchComparator.INSTANCE).subscribe(new UserFollowsListConsumer(this, defaultAdapter), UserFollowsErrorConsumer.INSTANCE);
        this.disposables.add(followsDisposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the composite holding the search, history and follows subscriptions to
        // RxBus.disposeResource after the base teardown.
        RxBus.disposeResource(this.disposables);
    }

    /**
     * CLEAR_TOP plus SINGLE_TOP reuse an existing instance instead of stacking a new one, and the
     * pick comes back to the caller's onActivityResult under requestCode.
     */
    public static final void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, SelectUserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
