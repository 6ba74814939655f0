/*
 * Declares the Retrofit endpoints used for publishing: topic search suggestions, follow and
 * mention lookups, deleting and posting entries, image and video upload, tribe search and
 * suggestions, and config queries. Each method returns an RxJava Observable, so a request goes out
 * only when something subscribes. All but delete wrap their result in BaseResponse; delete returns
 * the raw ResponseBody. post and the config query send a ready-made string as a JSON body, so
 * callers must serialize the payload themselves.
 */
package com.news.publication.net;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.data.Location;
import com.news.publication.data.CommonConfigResponse;
import com.news.publication.data.SearchResult;
import com.news.publication.data.TribeSuggestion;
import com.news.publication.data.TribesBean;
import com.news.publication.data.UploadResponse;
import com.news.publication.data.UserSearch;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface ApiService {

  /**
   * 输入提示文字
   */
  @GET("contentQuery/search/topic/autoComplete")
  Observable<BaseResponse<List<SearchResult>>> search(@Query("q") String q);

  /**
   * 获取@用户或者标签 建议
   */
  @GET("contentQuery/popularFollows/withType") Observable<BaseResponse<List<FollowLabelData>>> popularFollows(@Query(
      "lastId") String lastId, @Query("lastType") String lastType, @Query("count") int count);

  /**
   * 获取@
   */
  @GET("contentQuery/userFollows") Observable<BaseResponse<List<FollowLabelData>>> userFollows(@Query("pid") String pid,
      @Query("followType") String followType, @Query("bizType") String bizType);

  /**
   * Sends the id as a form-encoded field and returns the unparsed ResponseBody, leaving the result
   * format to the caller.
   */
  @FormUrlEncoded @POST("ugc/user/delete") Observable<ResponseBody> delete(@Field("id") String id);

  /**
   * 发送微博
   *
   * @param string 发送的数据
   */
  @Headers({ "Content-Type: application/json" }) @POST("ugc/user/post") Observable<BaseResponse<String>> post(
      @Body String string);

  /**
   * 上传图片
   */
  @Headers("Connection: close") @POST("msg/upload/microblog/image") Observable<BaseResponse<UploadResponse>> uploadImage(
      @Body RequestBody file);

  /**
   * 上传视频
   */
  @POST("msg/upload/microblog/video") Observable<BaseResponse<UploadResponse>> uploadVideo(@Body RequestBody file);

  /**
   * 获取@用户
   */
  @GET("contentQuery/search/nickname") Observable<BaseResponse<List<UserSearch>>> searchNickname(@Query("q") String q);

  /**
   * 获取@部落
   */
  @GET("contentQuery/search/tribe") Observable<BaseResponse<List<TribesBean>>> searchTribe(@Query("q") String q);

  /**
   * Takes no parameters and returns joined and recommended tribes together in one TribeSuggestion.
   */
  @GET("contentQuery/tribe/suggestion") Observable<BaseResponse<TribeSuggestion>> suggestion();

  /**
   * api 头 请求配置相关的 参数
   */
  @Headers({ "Content-Type: application/json" }) @POST("common/config/query") Observable<BaseResponse<List<CommonConfigResponse>>> getCommonConfigObsevable(
      @Body String configObjectStr);

  /**
   * Uses the same path as userFollows but sends no query parameters, and expects the body to parse
   * as a list of Location.
   */
  @GET("contentQuery/userFollows") Observable<BaseResponse<List<Location>>> getLocation();
}
