package com.fentedex.news.lannetro.net;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;

import java.util.List;

import retrofit2.http.GET;

import io.reactivex.Observable;

/**
 * Request for the lannetro video list; the list arrives wrapped in a BaseResponse inside o.
 */
public interface ApiService {
    @GET("contentQuery/lannetroVideos")
    Observable<BaseResponse<List<ListVideo>>> lannetroVideos();
}
