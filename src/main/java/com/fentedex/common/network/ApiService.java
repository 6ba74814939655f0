/*
 * Retrofit interface that describes the app's HTTP endpoints as relative paths. It covers login,
 * key and token exchange, favourites, account info, push-token binding, circle posts and likes,
 * following, and wallet assets. Methods that return Call are run by the caller with execute or
 * enqueue. Methods that return Observable are RxJava streams that issue the request when
 * subscribed. @FormUrlEncoded methods send their @Field values as a form body.
 */
package com.fentedex.common.network;

import app.account.AccountEvent;
import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.CircleBaseResponse;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

/**
 * Methods whose parameter name differs from the sent key send the key in the annotation. For
 * example, getAccountInfo sends its argument as the query parameter pid, and deleteTribe sends
 * tenantId as tribeId. circleLogin posts its values as query parameters with no body.
 */
public interface ApiService {

  /**
   * 请求登录
   */
  @FormUrlEncoded
  @POST("patron/accessToken")
  Call<BaseResponse<JsonObject>> login(@Field("username") String userName,
      @Field("password") String password);


  /**
   * 根据deviceId获取服务端的公钥
   */
  @FormUrlEncoded
  @POST("patron/cipher")
  Call<BaseResponse<JsonObject>> getAccountKey(@Field("deviceId") String deviceId);

  /**
   * 根据deviceId获取服务端的公钥
   */
  @FormUrlEncoded
  @POST("base/cipher")
  Call<BaseResponse<JsonObject>> getBusinessKey(@Field("deviceId") String deviceId,@Field("password") String password);


  /**
   * 刷新token
   */
  @FormUrlEncoded
  @PUT("patron/refreshToken")
  Call<BaseResponse<JsonObject>> refreshAccessToken(@Field("refreshToken") String refreshToken);


  /**
   * 添加收藏
   */
  @Headers({"Content-Type: application/json"})
  @POST("patron/favorite/contentId")
  Call<BaseResponse> addFavourite(@Body String body);

  @Headers({"Content-Type: application/json"})
  @HTTP(method = "DELETE", path = "patron/favorite/contentId", hasBody = true)
  Call<BaseResponse> cancelFavourite(@Body String body);

  /**
   * 获取收藏列表
   */
  @GET("patron/favorite/contentIds")
  Call<BaseResponse<List<String>>> getFavoriteList(@Query("contentType") int contentType);


  /**
   * 最新账户信息
   */
  @GET("patron/account/info")
  Call<BaseResponse<AccountInfo>> getAccountInfo(@Query("pid") String fields);


  /**
   * 修改姓名
   */
  @FormUrlEncoded
  @PUT("patron/account/info/nickname")
  Call<BaseResponse<String>> updateNickName(@Field("value") String value);


  /**
   * 以设备绑定
   */
  @FormUrlEncoded
  @POST("msg/noticeToken/byDevice")
  Call<ResponseBody> bindDevice(@Field("pushDevice") String pushDevice,
                                             @Field("notificationDevice") String notificationDevice,
                                             @Field("serviceProvider") int serviceProvider);


  /**
   * 删除token
   */
  @FormUrlEncoded
  @POST("msg/noticeToken/deleteByDevice")
  Call<ResponseBody> deleteByDevice(@Field("pushDevice") String pushDevice,
                              @Field("notificationDevice") String notificationDevice);


  /**
   * 以用户绑定
   */
  @FormUrlEncoded
  @POST("msg/noticeToken/byUser")
  Call<ResponseBody> bindUser(@Field("pushDevice") String pushDevice,
                                            @Field("notificationDevice") String notificationDevice,
                                            @Field("serviceProvider") int serviceProvider);

  /**
   * logout
   */
  @DELETE("msg/noticeToken/deleteByUser")
  Call<ResponseBody> logout(@Header("Authorization") String Authorization);


  /**
   * 圈子登录
   */
  @POST("quanzi/user/login")
  Call<CircleBaseResponse> circleLogin(@Query("avatarUrl") String avatarUrl,
                                @Query("nickName") String nickName,
                          @Query("sign") String sign);

  /**
   * 圈子点赞
   */
  @GET("quanzi/like")
  Call<CircleBaseResponse> circleLike(@Query("postId") String postId,
                                      @Query("commentId") String commentId,
                                      @Query("like") String like
  );

  /**
   * 圈子点赞
   */
  @GET("quanzi/like")
  Observable<CircleBaseResponse> circleLike1(@Query("postId") String postId,
                                          @Query("commentId") String commentId,
                                          @Query("like") String like
  );

  /**
   * 删除tribe帖子
   */
  @FormUrlEncoded
  @POST("ugc/tribeArticle/delete")
  Observable<BaseResponse<Boolean>> deleteTribe(@Field("id") String id,
                                   @Field("tribeId") String tenantId);


  /**
   * Sends the given string as a JSON body, but returns an Observable, unlike the Call-based
   * favourite endpoints.
   */
  @POST("contentQuery/follows/withType")
  @Headers({"Content-Type: application/json"})
  Observable<BaseResponse> follow(@Body String body);

  /**
   * 钱包资产信息
   */
  @GET("pocket/v1/wallet/assetsInfo")
  Call<BaseResponse<AccountEvent>> getAssetsInfo();


  /**
   * youtube请求
   */
  @GET
  Observable<String> youtube(@Url String url, @Query("video_id") String id);

}
