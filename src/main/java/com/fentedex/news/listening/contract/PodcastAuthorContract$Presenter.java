package com.fentedex.news.listening.contract;

import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.listening.adapter.PodcastAuthorListAdapter;

import java.util.List;

import app.podcast.view.contract.PodcastSubscribeView;

public abstract class PodcastAuthorContract$Presenter extends BasePresenter<PodcastAuthorContract$Model, PodcastSubscribeView> {

    /**
     * Takes no cursor, so paging position stays inside the presenter. clearData must therefore run
     * before a reload in a new order.
     */
    public abstract void loadAudioList(String authorId, int limit, int sort);

    public abstract List<AudioVO> getDataList();

    public abstract String getAuthorId();

    public abstract int getTotalNum();

    public abstract AudioVO getItem(int position);

    public abstract int getItemCount();

    public abstract int getSortType();

    public abstract void clearData();

    /**
     * Fed from the StringPairEvent bus with the event's key and value.
     */
    public abstract void notifyPlayerChanged(String audioId, String playListName);

    public abstract void bindAdapter(PodcastAuthorListAdapter adapter);

}
