/*
 * Hosts the tribe tabs. It loads the tab list from cached JSON in prefs and from a remote
 * common-config request whose result goes to TribeTabsLoadObserver, then shows the tabs through
 * FollowTabAdapter. Selecting a tab shows a TribeListFragment for that channel in a child
 * container and hides the others; these fragments are cached by channel id through weak
 * references. A BooleanEvent on RxBus inserts or removes the "my_tribes" tab right after
 * "popular_on_more", based on whether AccountHelper has a user id.
 */
package com.fentedex.news.tribe;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.FollowTabAdapter;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsnet.news.more.ngblog.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.country.CountryManager;
import event.BooleanEvent;
import net.jalvovia.ApiClient;
import app.util.CachePrefs;
import app.util.RxBus;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.core.news.ui.state.content.ContentState;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.ui.placeholder.NetworkErrorState;
import app.tribe.TribeTabsLoadObserver;
import app.identity.NewsUtils;
import app.account.AccountHelper;
import app.context.AppContext;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.FlowableTransformer;

public class TribesFragment extends NewsBaseFragment {
    public ArrayList<ChannelData> channels = new ArrayList<>();
    public FollowTabAdapter tabAdapter;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set before the first remote request, so loadChannels asks the server again only while no
     * cached tabs could be shown.
     */
    public boolean configLoaded;
    /**
     * Keyed by channel id and held weakly, so a lookup can return a cleared reference; tab
     * selection then builds a new fragment.
     */
    public HashMap<String, WeakReference<Fragment>> fragmentCache = new HashMap<>();
    public RecyclerView tabRecyclerView;
    public AdapterHelper stateController;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The event's value is ignored, and login state is read from AccountHelper each time.
        // Subscribed in onAttach and disposed in onDetach.
        disposables.add(
            RxBus.Holder.instance.observe(BooleanEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(booleanEvent -> {
                    boolean isLogin = AccountHelper.getInstance().userId != null;
                    if (isLogin) {
                        // Inserts right after "popular_on_more" and returns early if "my_tribes"
                        // is already present, so the tab is never added twice. Example: [hot,
                        // popular_on_more, local] gives position 2 and becomes [hot,
                        // popular_on_more, my_tribes, local]. Without "popular_on_more", the
                        // position stays -1 and nothing is inserted.
                        int popularOnMorePos = -1;
                        for (int i = 0; i < channels.size(); i++) {
                            ChannelData c = channels.get(i);
                            if (TextUtils.equals(c.channelId, "popular_on_more")) {
                                popularOnMorePos = i + 1;
                            }
                            if (TextUtils.equals(c.channelId, "my_tribes")) {
                                //已经在tab里面了
                                return;
                            }
                        }

                        if (popularOnMorePos >= 0) {
                            channels.add(popularOnMorePos, new ChannelData("my_tribes", AppContext.context.getString(R.string.my_tribes)));
                            if (tabAdapter != null) {
                                tabAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // On logout, removes the first "my_tribes" tab, drops its cache entry and
                        // removes its fragment from the child manager if it is still referenced.
                        Iterator<ChannelData> iterator = channels.iterator();
                        while (iterator.hasNext()) {
                            ChannelData c = iterator.next();
                            if (TextUtils.equals(c.channelId, "my_tribes")) {
                                iterator.remove();
                                WeakReference<Fragment> removed = fragmentCache.remove("my_tribes");
                                if (tabAdapter != null) {
                                    tabAdapter.notifyDataSetChanged();
                                }
                                if (removed != null) {
                                    Fragment fragment = removed.get();
                                    if (fragment != null) {
                                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                        transaction.remove(fragment);
                                        transaction.commitAllowingStateLoss();
                                    }
                                }
                                break;
                            }
                        }
                    }
                })
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same placeholder set TribeListFragment uses, minus the empty and timeout states;
        // retry shows loading and calls loadChannels again.
        View inflate = inflater.inflate(R.layout.fragment_follow_recommend, container, false);
        StateLayoutBuilder.StateViewBuilder stateViewBuilder = new StateLayoutBuilder.StateViewBuilder();
        stateViewBuilder.states.add(new LoadingPlaceholder());
        stateViewBuilder.states.add(new RefreshErrorState(R.string.no_related_try_again));
        stateViewBuilder.states.add(new WithdrawErrorState());
        stateViewBuilder.states.add(new NetworkErrorState());
        stateViewBuilder.defaultState = LoadingPlaceholder.class;
        stateController = stateViewBuilder.build().wrap(inflate, v -> {
            if (stateController != null) {
                stateController.layout.showState(LoadingPlaceholder.class);
                loadChannels();
            }
        });
        return stateController.layout;
    }

    /**
     * In one transaction, hides every cached fragment that is still alive, then shows the selected
     * channel's fragment or adds it to the container. A new fragment gets the channel under
     * "KEY_CHANNEL_DATA", which TribeListFragment.onCreate reads. A cached fragment that is not
     * added is added again rather than shown.
     */
    public FollowTabAdapter.OnTabSelectListener tabSelectListener = (index, channel) -> {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        //先遍历隐藏fragment
        Set<String> keys = fragmentCache.keySet();
        for (String key : keys) {
            WeakReference<Fragment> weak = fragmentCache.get(key);
            if (weak != null) {
                Fragment fragment = weak.get();
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }

        WeakReference<Fragment> weakF = fragmentCache.get(channel.channelId);
        Fragment fragment = null;
        if (weakF != null) {
            fragment = weakF.get();
        }

        if (fragment == null) {
            fragment = new TribeListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_CHANNEL_DATA", channel);
            fragment.setArguments(bundle);
            fragmentCache.put(channel.channelId, new WeakReference<>(fragment));
            transaction.add(com.google.android.material.R.id.container, fragment);
        } else {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(com.google.android.material.R.id.container, fragment);
            }
        }

        transaction.commitAllowingStateLoss();
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The "following" section of the shared layout is not used here.
        View following = view.findViewById(R.id.topics_following);
        following.setVisibility(View.GONE);
        tabRecyclerView = view.findViewById(R.id.tabLayout);
        loadChannels();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reloadPopularTribes();
        }
    }

    /**
     * Does nothing unless the "popular_on_more" fragment has been created and is still referenced.
     */
    public void reloadPopularTribes() {
        WeakReference<Fragment> tribeFragemntRef = fragmentCache.get("popular_on_more");
        Fragment fragment = null;
        if (tribeFragemntRef != null) {
            fragment = tribeFragemntRef.get();
        }
        if (fragment instanceof TribeListFragment) {
            ((TribeListFragment) fragment).refreshIfStale();
        }
    }

    /**
     * Shows cached tabs first, dropping entries whose version is above 0, and a non-empty cache
     * also turns off error display for the remote call. Example: a first call with a cache shows
     * it and requests with showErrorIfNeed false; a second call only re-reads the cache; with no
     * cache, every call requests with true.
     */
    public final void loadChannels() {
        boolean showErrorIfNeed = true;
        String json = CachePrefs.getNewsPrefs().getString("TRIBE_TABS_CACHE", "");
        if (!TextUtils.isEmpty(json)) {
            ArrayList<ChannelData> cachedChannels = new Gson().fromJson(json, new TypeToken<ArrayList<ChannelData>>() {
            }.getType());
            if (cachedChannels != null && !cachedChannels.isEmpty()) {
                showErrorIfNeed = false;
                Iterator<ChannelData> channelDataIterator = cachedChannels.iterator();
                while (channelDataIterator.hasNext()) {
                    if (channelDataIterator.next().version > 0) {
                        channelDataIterator.remove();
                    }
                }
                applyChannels(cachedChannels);
            }
        }
        // The remote tab config is requested once per fragment instance, or again while no cached
        // tabs are shown. Later calls with cached tabs only re-read the cache.
        if(!configLoaded || showErrorIfNeed) {
            configLoaded = true;
            JSONArray jsonArr = new JSONArray();
            JSONObject jsonObj = new JSONObject();
            // The config key depends on the saved language, and the request body is a one-element
            // JSON array; a JSONException is only printed.
            String storeKey = "tribe_channels_version_" + CountryManager.getSavedLanguage();
            try {
                jsonObj.put("appId", "common");
                jsonObj.put("namespace", "application");
                jsonObj.put("operId", CountryManager.getCountryId());
                jsonObj.put("configKey", storeKey);
                jsonArr.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiClient.createApi(ApiService.class).getCommonConfigObsevable(jsonArr.toString()).compose(NewsUtils::applyIoMainSchedulers)
                    .subscribe(new TribeTabsLoadObserver(this, storeKey, showErrorIfNeed));
        }
    }

    /**
     * Returns when detached because the tab view and string lookup need a context. It replaces the
     * tab list, then for a logged-in user inserts "my_tribes" after "popular_on_more". The loop
     * then reaches the inserted entry, which does not match, so it does not insert again. A new
     * adapter is built on every call.
     */
    public final void applyChannels(ArrayList<ChannelData> cachedChannels) {
        if (getContext() == null)
            return;
        stateController.layout.showState(ContentState.class);
        channels.clear();
        channels.addAll(cachedChannels);
        boolean isLogin = AccountHelper.getInstance().userId != null;
        if (isLogin) {
            for (int i = 0; i < channels.size(); i++) {
                ChannelData c = channels.get(i);
                if (TextUtils.equals(c.channelId, "popular_on_more")) {
                    channels.add(i + 1, new ChannelData("my_tribes", AppContext.context.getString(R.string.my_tribes)));
                }
            }
        }
        tabAdapter = new FollowTabAdapter(channels, tabSelectListener);
        tabRecyclerView.setAdapter(tabAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the BooleanEvent subscription added in onAttach.
        RxBus.disposeResource(disposables);
    }
}
