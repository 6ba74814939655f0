/*
 * Article-list tab backed by FootballListPresenter that adds two bus subscriptions to the base
 * event bindings. Follow events whose label bizType is "2", and every MatchEvent, are forwarded to
 * the presenter as a LocationListView, and both subscriptions go into the inherited disposables.
 */
package com.fentedex.news.fragment;

import android.content.Intent;

import app.identity.NewsUtils;
import app.util.RxBus;
import app.feed.ArticleListView;
import app.feed.FootballListPresenter;
import app.feed.LocationListView;
import app.message.FollowLabelEvent;
import app.message.MatchEvent;

import io.reactivex.disposables.Disposable;

import io.reactivex.FlowableTransformer;

/**
 * 足球tab
 */
public class FootballTabFragment extends ArticleListFragment {
    @Override
    public ArticleListView createPresenter() {
        // The presenter must implement LocationListView, because both event handlers and
        // onActivityResult cast it to that type.
        return new FootballListPresenter(this);
    }


    @Override
    public void bindEvents() {
        super.bindEvents();

        Disposable disposable = RxBus.Holder.INSTANCE.observe(FollowLabelEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(it -> {
                    if ("2".equals(it.labelData.bizType)) {
                        ((LocationListView) presenter).showLocations(it);
                    }
                });
        disposables.add(disposable);

        Disposable matchDisposable = RxBus.Holder.INSTANCE.observe(MatchEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(it -> ((LocationListView)presenter).showLocationMessage(((MatchEvent) it)));
        disposables.add(matchDisposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 clears the locations, and resultCode is not checked, so a
        // cancelled result clears them too.
        if(requestCode == 100){
            ((LocationListView) presenter).clearLocations();
        }
    }
}
