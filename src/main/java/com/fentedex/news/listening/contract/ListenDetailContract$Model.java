package com.fentedex.news.listening.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.PodcastData;

import java.util.List;

import io.reactivex.Observable;

/**
 * Data source for the listen detail screen; each call is keyed by one id string.
 */
public interface ListenDetailContract$Model extends BaseModel {

    Observable<BaseResponse<AudioVO>> getAudioDetail(String id);
    Observable<BaseResponse<List<PodcastData>>> recommendPodcasts(String id);
}
