package com.fentedex.news.listening.contract;

import com.fentedex.common.mvpbase.BasePresenter;

import app.podcast.view.contract.PodcastListView;

/**
 * Presenter for the listen detail screen, bound to its model and a PodcastListView.
 */
public abstract class ListenDetailContract$Presenter extends BasePresenter<ListenDetailContract$Model, PodcastListView> {

    public abstract void initData(String id);
    public abstract void recommendPodcast(String id);

}
