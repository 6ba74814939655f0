package com.fentedex.news.listening.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.listening.data.ListenAuthors;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.listening.data.SubscribedAuthors;

import java.util.List;

import io.reactivex.Observable;

import app.podcast.view.contract.PodcastDetailView;

public interface ListenHomeContract {

    /**
     * Data source for the listen home screen: the authors block and the channel config list. Neither
     * call takes arguments.
     */
    interface Model extends BaseModel {

        Observable<BaseResponse<ListenAuthors>> getListenAuthors();

        Observable<BaseResponse<List<CommonConfigResponse>>> getListenChannelConfig();

    }

    /**
     * Presenter for the listen home screen, which feeds a shared data list to the home adapter.
     */
    abstract class Presenter extends BasePresenter<Model, PodcastDetailView> {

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
}
