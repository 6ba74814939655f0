package com.fentedex.news.listening.contract;

import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.listening.data.SubscribedAuthors;

import java.util.List;

import app.podcast.view.contract.PodcastDetailView;

/**
 * Presenter for the listen home screen, which feeds a shared data list to the home adapter.
 */
public abstract class ListenHomeContract$Presenter extends BasePresenter<ListenHomeContract$Model, PodcastDetailView> {

    public abstract void hideTipView();

    public abstract void getListenAuthors();

    public abstract void getListenChannelConfig();

    /**
     * May return null. The home fragment null-checks this and its followLabelDataList before using
     * either.
     */
    public abstract SubscribedAuthors getSubscribedList();

    public abstract List<BaseData> getDataList();

}
