package com.fentedex.news.listening.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.listening.adapter.PodcastAuthorListAdapter;

import java.util.List;

import io.reactivex.Observable;

import app.podcast.view.contract.PodcastSubscribeView;

public interface PodcastAuthorContract {

    interface Model extends BaseModel {

        /**
         * Pages one author's audio list. sort takes the fragment's sort type, 0 or 1, and limit is the
         * page size.
         */
        Observable<BaseResponse<AuthorAudio>> getPodcastAudioList(String authorId, String cursor, int limit, int sort);

    }

    abstract class Presenter extends BasePresenter<Model, PodcastSubscribeView> {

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
}
