package com.fentedex.news.video.contract;

import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.video.adapter.VideoListAdapter;
import com.fentedex.news.video.model.VideolistModel;

import java.util.List;

import app.video.list.VideoListView;

public interface VideolistContract {

    /**
     * Presenter of the video list screens: it owns the rows the list adapter shows.
     */
    abstract class Presenter extends BasePresenter<VideolistModel, VideoListView> {

        public abstract void bindAdapter(VideoListAdapter adapter);

        /**
         * The rows in list order: videos, and on the related list a comments group after the first.
         */
        public abstract List<BaseData> getDatalist();

        public abstract String getChannelId();
    }
}
