package com.fentedex.news.listening.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.AuthorAudio;

import io.reactivex.Observable;

public interface PodcastAuthorContract$Model extends BaseModel {

    /**
     * Pages one author's audio list. sort takes the fragment's sort type, 0 or 1, and limit is the
     * page size.
     */
    Observable<BaseResponse<AuthorAudio>> getPodcastAudioList(String authorId, String cursor, int limit, int sort);

}
