/*
 * For-you community feed built on ArticleListFragment with a CommunityPresenter for "for_you".
 * bindEvents forwards bus events to the presenter: post feedback, item deletion by url (sent by
 * DeleteUserPostFragment), and content reloads on BooleanEvent and TribeEvent. When the
 * network_change_update_enabled preference is on (default true), a connectivity receiver
 * registered in onCreateView and unregistered in onDestroy scrolls to the top and refreshes once a
 * network is available, waiting one second and skipping broadcasts within three seconds of view
 * creation.
 */
package com.fentedex.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.context.AppContext;
import app.config.AppConfig;
import event.BooleanEvent;
import event.PostEvent;
import app.identity.NewsUtils;
import app.util.PrefsStore;
import app.util.RxBus;
import app.feed.ArticleListView;
import app.feed.CommunityPresenter;
import app.feed.FollowListView;
import app.message.UrlEvent;
import app.tribe.event.TribeEvent;

import io.reactivex.disposables.Disposable;

import io.reactivex.FlowableTransformer;

public class ForyouFragment extends ArticleListFragment {
    /**
     * Reset on each view creation; the receiver ignores broadcasts within 3000 ms of it, which
     * covers the broadcast that registering for the sticky CONNECTIVITY_ACTION delivers at once.
     */
    public long createdTime;
    public ForyouFragment.NetworkChangeReceiver networkReceiver;

    @Override
    public ArticleListView createPresenter() {
        return new CommunityPresenter(this, "for_you");
    }

    @Override
    public void bindEvents() {
        super.bindEvents();

        Disposable disposable = RxBus.Holder.INSTANCE
                .observe(PostEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(it -> ((FollowListView)presenter).showFeedback(it));
        disposables.add(disposable);

        Disposable deleteDisposable = RxBus.Holder.INSTANCE
                .observe(UrlEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(it -> presenter.deleteItem(it.url));
        disposables.add(deleteDisposable);

        Disposable loginDisposable = RxBus.Holder.INSTANCE
                .observe(BooleanEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(it -> {
                    // BooleanEvent reloads content only when AppConfig.isNonArabicLocale() returns
                    // true, while TribeEvent below reloads unconditionally.
                    if (AppConfig.isNonArabicLocale()) {
                        ((FollowListView) presenter).showContent();
                    }
                });
        disposables.add(loginDisposable);

        Disposable tribeDisposable = RxBus.Holder.INSTANCE
                .observe(TribeEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(it -> ((FollowListView) presenter).showContent());
        disposables.add(tribeDisposable);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createdTime = System.currentTimeMillis();
        if(getContext() == null){
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // Any receiver left from an earlier view creation is unregistered before a new one is
        // registered, so only one registration is kept at a time.
        if(((PrefsStore) AppContext.prefs).getBoolean("network_change_update_enabled",true)){
            // 监听网络变化
            if(networkReceiver != null){
                getContext().unregisterReceiver(networkReceiver);
            }
            networkReceiver = new ForyouFragment.NetworkChangeReceiver();
            getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver was created and a context is still available.
        if(networkReceiver != null && getContext() != null){
            getContext().unregisterReceiver(networkReceiver);
        }
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                if (action == null) {
                    return;
                }
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager ConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mActiveNetInfo = ConnMgr != null ? ConnMgr.getActiveNetworkInfo() : null;
                    if (mActiveNetInfo != null && mActiveNetInfo.isAvailable()) {
                        // Example: a broadcast 2500 ms after onCreateView returns here, while one
                        // at 3500 ms goes on to schedule the refresh.
                        if(System.currentTimeMillis() - createdTime < 3000){
                            return;
                        }
                        if(((PrefsStore) AppContext.prefs).getBoolean("network_change_update_enabled", true)){
                            // The Handler binds to the looper of the thread running onReceive, the
                            // main thread for a receiver registered this way; after the one-second
                            // delay the activity and attachment are checked again because they may
                            // have ended meanwhile.
                            new Handler().postDelayed(
                                    ()-> {
                                    if(getActivity() != null && !getActivity().isFinishing() && !isDetached()){
                                    scrollToTopAndRefresh();
                                    }


                                }, 1000);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(getParentFragment() != null && getParentFragment().isHidden()) {
            }
        }
    }
