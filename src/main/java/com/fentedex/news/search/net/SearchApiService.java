/*
 * Declares the Retrofit GET endpoints of the search API, each returning an RxJava Observable of a
 * BaseResponse that wraps a list, with the search keyword sent as query parameter q and, for paged
 * result types, the page number sent as page.
 */
package com.fentedex.news.search.net;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.search.data.HotSearch;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchPeople;
import com.fentedex.news.search.data.SearchTopic;
import com.fentedex.news.search.data.SearchTribe;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface SearchApiService {
    @GET("contentQuery/search/hot")
    Observable<BaseResponse<List<HotSearch>>> searchHot();

    /**
     * Autocomplete takes only the keyword and has no page parameter, unlike the result lists
     * below.
     */
    @GET("contentQuery/search/autoComplete")
    Observable<BaseResponse<List<SearchAutoComplete>>> search(@Query("q") String keyword);


    /**
     * The five paged endpoints that follow share this shape and differ only in path and item type;
     * posts and news both yield ListArticle.
     */
    @GET("contentQuery/search/people")
    Observable<BaseResponse<List<SearchPeople>>> people(@Query("q") String keyword, @Query("page") int page);

    @GET("contentQuery/search/posts")
    Observable<BaseResponse<List<ListArticle>>> posts(@Query("q") String keyword, @Query("page") int page);

    @GET("contentQuery/search/news")
    Observable<BaseResponse<List<ListArticle>>> news(@Query("q") String keyword, @Query("page") int page);

    @GET("contentQuery/search/topics")
    Observable<BaseResponse<List<SearchTopic>>> topics(@Query("q") String keyword, @Query("page") int page);

    @GET("contentQuery/search/tribes")
    Observable<BaseResponse<List<SearchTribe>>> tribes(@Query("q") String keyword, @Query("page") int page);


}
