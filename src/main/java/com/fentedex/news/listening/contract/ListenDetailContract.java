package com.fentedex.news.listening.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.PodcastData;
import com.fentedex.common.mvpbase.BasePresenter;

import java.util.List;

import io.reactivex.Observable;

import app.podcast.view.contract.PodcastListView;

public interface ListenDetailContract {

    /**
     * Data source for the listen detail screen; each call is keyed by one id string.
     */
    interface Model extends BaseModel {

        Observable<BaseResponse<AudioVO>> getAudioDetail(String id);
        Observable<BaseResponse<List<PodcastData>>> recommendPodcasts(String id);
    }

    /**
     * Presenter for the listen detail screen, bound to its model and a PodcastListView.
     */
    abstract class Presenter extends BasePresenter<Model, PodcastListView> {

        public abstract void initData(String id);
        public abstract void recommendPodcast(String id);

    }
}
