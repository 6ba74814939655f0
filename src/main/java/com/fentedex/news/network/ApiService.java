package com.fentedex.news.network;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.data.AdsData;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.Comment;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.KeepAliveNotification;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.common.data.Location;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.MessageResponse;
import com.fentedex.news.data.PodcastData;
import com.fentedex.news.data.PostLinkInfo;
import com.fentedex.news.data.PushResponse;
import com.fentedex.news.data.ReplyMatchPostsResponse;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.listening.data.ListenAuthors;
import com.fentedex.news.synolor.data.SynoLorGroup;
import com.fentedex.news.tribe.data.TribeFameInfo;
import com.fentedex.news.tribe.data.TribeHomePageData;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.UserTribeList;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.news.publication.data.UploadResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the news app. Paths are relative to the Retrofit base URL ("/api/" for
 * createApi, the host root for createWebApi). Methods taking a String body send JSON text the
 * caller has built and declare the JSON content type themselves.
 */
public interface ApiService {

  // ---------------------------------------------------------------- account

  /**
   * 请求登录
   */
  @FormUrlEncoded
  @POST("patron/accessToken")
  Call<BaseResponse<JsonObject>> login(@Field("username") String userName,
      @Field("password") String password);

  /**
   * 注册（手机或邮箱）
   */
  @FormUrlEncoded
  @POST("patron/register")
  Call<BaseResponse<JsonObject>> signUp(@Field("account") String account,
      @Field("password") String password);

  @GET("patron/mobile/status")
  Call<BaseResponse<JsonObject>> checkMobileStatus(@Query("mobile") String mobile);

  /**
   * 请求短信验证码
   */
  @FormUrlEncoded
  @POST("patron/sms/code")
  Call<BaseResponse<JsonObject>> requestSmsCode(@Field("account") String mobile,
      @Field("purpose") String purpose, @Field("thirdPartyToken") String thirdPartyToken);

  /**
   * 请求邮箱验证码
   */
  @FormUrlEncoded
  @POST("patron/email/code")
  Call<BaseResponse<JsonObject>> requestEmailCode(@Field("account") String email,
      @Field("purpose") String purpose, @Field("thirdPartyToken") String thirdPartyToken);

  @FormUrlEncoded
  @POST("patron/code/verify")
  Call<BaseResponse<JsonObject>> verifySentCode(@Field("account") String mobile,
      @Field("token") String token);

  @FormUrlEncoded
  @POST("patron/code/verifyForReset")
  Call<BaseResponse<JsonObject>> verifySentCodeForReset(@Field("token") String token);

  @FormUrlEncoded
  @POST("patron/thirdParty/completeBySms")
  Call<BaseResponse<JsonObject>> completeThirdPartyBySms(@Field("token") String token);

  @FormUrlEncoded
  @POST("patron/code/check")
  Call<BaseResponse<JsonObject>> checkCode(@Field("account") String mobile,
      @Field("token") String token, @Field("code") String code);

  @FormUrlEncoded
  @POST("patron/code/checkForReset")
  Call<BaseResponse<JsonObject>> checkCodeForReset(@Field("token") String token,
      @Field("code") String code);

  @FormUrlEncoded
  @POST("patron/thirdParty/complete")
  Call<BaseResponse<JsonObject>> completeByThird(@Field("token") String token,
      @Field("code") String code);

  /**
   * 语音验证码的拨打号码
   */
  @GET("patron/voice/number")
  Call<BaseResponse<JsonObject>> getCallNumber(@Query("mobile") String mobile);

  @GET("patron/voice/result")
  Call<BaseResponse<JsonObject>> checkCallResult(@Query("mobile") String mobile,
      @Query("countryCode") String countryCode, @Query("type") String type);

  @FormUrlEncoded
  @POST("patron/password/check")
  Call<BaseResponse<JsonObject>> checkOldPassword(@Field("password") String password);

  @FormUrlEncoded
  @PUT("patron/password/change")
  Call<BaseResponse<String>> changeWithToken(@Field("token") String token,
      @Field("password") String password);

  @FormUrlEncoded
  @PUT("patron/password/reset")
  Call<BaseResponse<JsonObject>> resetPassword(@Field("token") String token,
      @Field("password") String password);

  /**
   * 第三方账号登录
   */
  @FormUrlEncoded
  @POST("patron/thirdParty/login")
  Call<BaseResponse<JsonObject>> checkThirdAccount(@Field("type") String type,
      @Field("token") String token, @Field("email") String email);

  /**
   * 修改用户信息，field 为 nickname、birthday、gender、mobile 等
   */
  @FormUrlEncoded
  @PUT("patron/account/info/{field}")
  Call<BaseResponse<String>> modifyUserInfo(@Path("field") String field, @Field("value") String value,
      @Field("token") String token, @Field("code") String code, @Field("countryCode") String countryCode);

  @FormUrlEncoded
  @PUT("patron/account/info/hobbies")
  Call<BaseResponse> updateUserHobbies(@Field("value") String extraInfo);

  /**
   * 收藏的内容列表
   */
  @GET("patron/favorite/contents")
  Call<BaseResponse<List<ListArticle>>> getFavoriteContents();

  @Headers({"Content-Type: application/json"})
  @HTTP(method = "DELETE", path = "patron/favorite/contentIds", hasBody = true)
  Call<BaseResponse> cancelAllFavourites(@Body String body);

  @Headers({"Content-Type: application/json"})
  @POST("patron/favorite/first")
  Call<BaseResponse> firstFavorite(@Body String body);

  // ---------------------------------------------------------------- config, ads, links

  @Headers({"Content-Type: application/json"})
  @POST("common/config/query")
  Call<BaseResponse<JsonArray>> getCommonConfig(@Body String configObjectStr);

  @Headers({"Content-Type: application/json"})
  @POST("common/config/query")
  Observable<BaseResponse<List<CommonConfigResponse>>> getCommonConfigObsevable(@Body String configObjectStr);

  @Headers({"Content-Type: application/json"})
  @POST("common/ads/query")
  Observable<BaseResponse<AdsData>> getAdsList(@Body String body);

  @Headers({"Content-Type: application/json"})
  @POST("common/url/origin")
  Observable<BaseResponse<String>> originURL(@Body String body);

  @Headers({"Content-Type: application/json"})
  @POST("common/url/short")
  Observable<BaseResponse<String>> shortURL(@Body String body);

  // ---------------------------------------------------------------- channels and articles

  @GET("contentQuery/channels")
  Call<BaseResponse<List<ChannelData>>> getChannels(@Query("type") String type);

  @GET("contentQuery/articles")
  Observable<BaseResponse<List<ListArticle>>> getListArticle(@Query("channelId") String channelId,
      @Query("lastId") String lastId, @Query("first") String first, @Query("extraInfo") String extraInfo);

  @GET("contentQuery/article/detail")
  Observable<BaseResponse<ListArticle>> getListArticle(@Query("articleId") String articleId);

  @GET("contentQuery/article/detail")
  Call<BaseResponse<ListArticle>> getArticleDetail(@Query("articleId") String articleId);

  @GET("contentQuery/headlines")
  Call<BaseResponse<HeadlineBean>> getHeadlineList(@Query("lastId") String lastId,
      @Query("count") int count, @Query("channelId") String channelId);

  @GET("contentQuery/headlines")
  Observable<BaseResponse<HeadlineBean>> getHeadlineList(@Query("channelId") String channelId,
      @Query("lastId") String lastId, @Query("count") int count);

  @GET("contentQuery/article/recommend")
  Call<BaseResponse<List<ListArticle>>> getRecommendArticles(@Query("articleId") String articleId);

  @GET("contentQuery/article/original/recommend")
  Call<BaseResponse<List<ListArticle>>> getOriginalRecommendArticles(@Query("articleId") String articleId);

  @GET("contentQuery/audio/recommend")
  Call<BaseResponse<List<ListArticle>>> getRecommendListenArticles(@Query("channelId") String channelId,
      @Query("articleId") String articleId);

  @GET("contentQuery/audio/feed")
  Call<BaseResponse<List<ListArticle>>> getFeedAudioList(@Query("articleId") String articleId);

  @GET("contentQuery/offline/articles")
  Call<BaseResponse<List<ListArticle>>> getOfflineArticles(@Query("channelId") String channelId,
      @Query("count") int count);

  @GET("contentQuery/video/detail")
  Call<BaseResponse<ListVideo>> getVideoDetail(@Query("videoId") String videoId);

  @GET("contentQuery/video/list")
  Observable<BaseResponse<List<ListVideo>>> videoList(@Query("channelId") String channelId,
      @Query("lastId") String lastId);

  @GET("contentQuery/video/related")
  Call<BaseResponse<List<ListVideo>>> getRelatedVideos(@Query("videoId") String videoId);

  @GET("contentQuery/microblog/detail")
  Observable<BaseResponse<ListArticle>> getMicroBlogDetail(@Query("articleId") String articleId);

  @GET("contentQuery/microblog/detail")
  Call<BaseResponse<ListArticle>> getMicroBlogDetailCall(@Query("articleId") String articleId);

  @GET("contentQuery/microblog/reposts")
  Observable<BaseResponse<List<ListArticle>>> repostedList(@Query("articleId") String articleId,
      @Query("contentType") int contentType, @Query("lastId") String lastId);

  @GET("contentQuery/microblog/recommend")
  Observable<BaseResponse<List<ListArticle>>> getRecommendMicroBlog(@Query("channelId") String channelId);

  @GET("contentQuery/live/detail")
  Observable<BaseResponse<ListArticle>> getLiveDetails(@Query("liveId") String liveId);

  @GET("contentQuery/live/list")
  Observable<BaseResponse<List<ListArticle>>> getLiveList(@Query("liveId") String liveId,
      @Query("pageToken") String pageToken, @Query("pageSize") int pageSize, @Query("type") int type);

  @GET("contentQuery/location/local")
  Call<BaseResponse<LocationModel>> getLocalInfo();

  @GET("contentQuery/location/detail")
  Observable<BaseResponse<Location>> getLocationDetails(@Query("followId") String followId);

  // ---------------------------------------------------------------- follow pages

  @GET("contentQuery/follow/detail")
  Observable<BaseResponse<FollowLabelData>> getFollowDetails(@Query("followId") String followId,
      @Query("followType") String followType);

  @GET("contentQuery/specialCoverage/detail")
  Observable<BaseResponse<FollowLabelData>> getSynoLorFollowDetails(@Query("followId") String followId);

  @GET("contentQuery/author/detail")
  Observable<BaseResponse<FollowLabelData>> getAuthorDetails(@Query("followId") String authorId);

  @GET("contentQuery/follow/articles")
  Observable<BaseResponse<List<ListArticle>>> getFollowArticle(@Query("followId") String followId,
      @Query("lastId") String lastId, @Query("count") int count);

  @GET("contentQuery/author/contents")
  Observable<BaseResponse<List<ListArticle>>> getAuthorContents(@Query("followId") String followId,
      @Query("lastId") String lastId, @Query("count") int count);

  @GET("contentQuery/author/microblogs")
  Observable<BaseResponse<List<ListArticle>>> getAuthorMicroBlog(@Query("followId") String followId,
      @Query("lastId") String lastId, @Query("count") int count);

  @GET("contentQuery/topic/hot")
  Observable<BaseResponse<List<ListArticle>>> getTopicHot(@Query("followId") String followId,
      @Query("lastId") String lastId, @Query("count") int count);

  @GET("contentQuery/topic/latest")
  Observable<BaseResponse<List<ListArticle>>> getTopicLatest(@Query("followId") String followId,
      @Query("lastId") String lastId, @Query("count") int count);

  @GET("contentQuery/user/contents")
  Observable<BaseResponse<List<ListArticle>>> getUserContents(@Query("followId") String followId,
      @Query("lastId") String lastId, @Query("count") int count);

  @GET("contentQuery/location/articles")
  Observable<BaseResponse<List<ListArticle>>> getLocationArticle(@Query("followId") String followId,
      @Query("lastId") String lastId, @Query("count") int count);

  @GET("contentQuery/tribe/hot")
  Observable<BaseResponse<List<ListArticle>>> getTribeHot(@Query("followId") String followId);

  @GET("contentQuery/tribe/latest")
  Observable<BaseResponse<List<ListArticle>>> getTribeLatest(@Query("followId") String followId,
      @Query("lastId") String lastId);

  @GET("contentQuery/specialCoverage/subtitle")
  Observable<BaseResponse<SynoLorGroup>> getSubtitleArticle(@Query("followId") String followId,
      @Query("subtitleId") String subtitleId, @Query("lastId") String lastId, @Query("count") int count);

  @GET("contentQuery/specialCoverage/groups")
  Observable<BaseResponse<SynoLorSubtitles>> getSynoLorGroupData(@Query("followId") String followId,
      @Query("type") String type, @Query("lastId") String lastId);

  // ---------------------------------------------------------------- follows

  /**
   * The caller supplies the JSON text; the header sets the body's content type.
   */
  @Headers({"Content-Type: application/json"})
  @POST("contentQuery/follows/withType")
  Observable<BaseResponse> follow(@Body String body);

  @Headers({"Content-Type: application/json"})
  @HTTP(method = "DELETE", path = "contentQuery/follows/withType", hasBody = true)
  Observable<BaseResponse> unFollow(@Body String body);

  @GET("contentQuery/userFollows")
  Observable<BaseResponse<List<FollowLabelData>>> userFollows(@Query("followType") String followType,
      @Query("bizType") String bizType);

  @GET("contentQuery/userFollows")
  Observable<BaseResponse<List<FollowLabelData>>> userFollows(@Query("pid") String pid,
      @Query("followType") String followType, @Query("bizType") String bizType);

  @GET("contentQuery/userFollowers")
  Observable<BaseResponse<List<FollowLabelData>>> userFollowers(@Query("pid") String pid,
      @Query("lastId") String lastId, @Query("count") int count);

  @GET("contentQuery/popularFollows/withType")
  Observable<BaseResponse<List<FollowLabelData>>> popularFollows(@Query("lastId") String lastId,
      @Query("lastType") String lastType, @Query("count") int count);

  @GET("contentQuery/recommendFollows")
  Observable<BaseResponse<List<FollowLabelData>>> recommendFollows(@Query("type") int type,
      @Query("count") int count, @Query("link") String link);

  @GET("contentQuery/recommendFollows")
  Observable<BaseResponse<List<FollowLabelData>>> recommendFollows(@Query("count") int count);

  @GET("contentQuery/videoFollows")
  Observable<BaseResponse<List<FollowLabelData>>> videoFollows(@Query("lastId") String lastId,
      @Query("count") int count);

  @GET("contentQuery/channelFollows")
  Observable<BaseResponse<List<FollowLabelData>>> channelFollows(@Query("channelId") String channelId,
      @Query("lastType") String lastType, @Query("lastId") String lastId, @Query("count") int count,
      @Query("withType") boolean withType);

  @Headers({"Content-Type: application/json"})
  @POST("contentQuery/follows/infinite")
  Observable<BaseResponse<List<FollowLabelData>>> infiniteFollows(@Body String body);

  // ---------------------------------------------------------------- listening

  @GET("contentQuery/listen/authors")
  Observable<BaseResponse<ListenAuthors>> getListenAuthors();

  @GET("contentQuery/listen/list")
  Call<BaseResponse<List<ListArticle>>> getListenList(@Query("channelId") String channelId,
      @Query("lastId") String lastId);

  @GET("contentQuery/listen/top")
  Call<BaseResponse<List<ListArticle>>> getListenTopList(@Query("channelId") String channelId);

  @GET("contentQuery/podcast/list")
  Observable<BaseResponse<List<FollowLabelData>>> getPodCastList(@Query("channelId") String channelId,
      @Query("lastId") String lastId, @Query("count") int count);

  /**
   * direction 0 pages forward from lastId, 1 pages backward.
   */
  @GET("contentQuery/author/audios")
  Observable<BaseResponse<AuthorAudio>> authorAudios(@Query("listId") String listId,
      @Query("lastId") String lastId, @Query("count") int count, @Query("direction") int direction);

  @GET("contentQuery/audio/detail")
  Observable<BaseResponse<AudioVO>> audioDetail(@Query("id") String id);

  @GET("contentQuery/podcast/recommend")
  Observable<BaseResponse<List<PodcastData>>> recommendPodcasts(@Query("id") String id);

  // ---------------------------------------------------------------- comments (circle)

  @GET("quanzi/post/info")
  Observable<MatchPostInfoResponse> postInfo(@Query("postId") String postId,
      @Query("orderField") String orderField, @Query("direction") String direction,
      @Query("product") String product);

  @GET("quanzi/post/comments")
  Call<MatchPostInfoResponse> getAllComments(@Query("postId") String postId,
      @Query("commentId") String commentId, @Query("lastId") String lastId,
      @Query("product") String product);

  @GET("quanzi/comment/hot")
  Call<CircleBaseResponse<List<Comment>>> getHotComments(@Query("postId") String postId);

  /**
   * 圈子点赞
   */
  @GET("quanzi/like")
  Call<CircleBaseResponse> circleLike(@Query("postId") String postId,
      @Query("commentId") String commentId, @Query("like") String like);

  @POST("quanzi/comment/reply")
  Observable<ReplyMatchPostsResponse> replyPosts(@Body Map<String, String> body);

  @FormUrlEncoded
  @POST("quanzi/comment/delete")
  Call<BaseResponse> deleteComment(@Field("commentId") String commentId);

  @GET("quanzi/post/link")
  Observable<BaseResponse<PostLinkInfo>> getPostDetailLink(@Query("postId") String postId);

  // ---------------------------------------------------------------- ugc, reports, votes

  @FormUrlEncoded
  @POST("ugc/user/delete")
  Observable<BaseResponse<Boolean>> delete(@Field("id") String id);

  @FormUrlEncoded
  @POST("ugc/report/other")
  Call<BaseResponse> addOtherReport(@Field("content") String content);

  @Headers({"Content-Type: application/json"})
  @POST("ugc/report/user")
  Observable<BaseResponse> reportChat(@Body String body);

  @Headers({"Content-Type: application/json"})
  @POST("ugc/vote")
  Observable<BaseResponse<VoteData>> vote(@Body String body);

  @GET("contentQuery/vote/detail")
  Observable<BaseResponse<VoteData>> voteDetail(@Query("id") String id);

  // ---------------------------------------------------------------- tribes

  @Headers({"Content-Type: application/json"})
  @POST("ugc/tribe/join")
  Observable<BaseResponse> joinTribe(@Body String body);

  @Headers({"Content-Type: application/json"})
  @POST("ugc/tribe/quit")
  Observable<BaseResponse> unJoinTribe(@Body String body);

  @GET("contentQuery/userTribes")
  Observable<BaseResponse<UserTribeList>> userTribes(@Query("pid") String pid, @Query("type") int type);

  @GET("contentQuery/tribe/ranking")
  Observable<BaseResponse<List<TribeInfo>>> tribeRanking(@Query("lastId") String lastId,
      @Query("type") int type);

  @GET("contentQuery/channelTribes")
  Observable<BaseResponse<List<TribeInfo>>> channelTribes(@Query("channelId") String channelId,
      @Query("lastId") String lastId, @Query("count") int count);

  @GET("contentQuery/tribe/recommend")
  Observable<BaseResponse<List<TribeInfo>>> getRecommendTribes(@Query("tribeId") String tribeId);

  @GET("contentQuery/tribe/homepage")
  Observable<BaseResponse<TribeHomePageData>> getTribeInfo(@Query("tribeId") String tribeId);

  @GET("contentQuery/tribe/fame")
  Observable<BaseResponse<TribeFameInfo>> getTribeFameInfo(@Query("tribeId") String tribeId);

  /**
   * 部落置顶（type 1 置顶，2 取消置顶）
   */
  @FormUrlEncoded
  @POST("ugc/tribe/top")
  Observable<BaseResponse<Boolean>> tribeTop(@Field("tribeId") String tribeId,
      @Field("articleId") String articleId, @Field("type") int type);

  @FormUrlEncoded
  @POST("ugc/tribe/update")
  Observable<BaseResponse> updateTribeDes(@Field("type") int type, @Field("value") String value,
      @Field("tribeId") String tribeId);

  // ---------------------------------------------------------------- messages and notifications

  @GET("msg/message/list")
  Call<MessageResponse> getMessageList(@Query("lastId") String lastId);

  @GET("msg/message/user")
  Observable<MessageResponse> getUserMessageList(@Query("lastId") String lastId);

  @GET("msg/push/setting")
  Call<PushResponse> getMessagePush();

  @FormUrlEncoded
  @POST("msg/push/setting")
  Call<PushResponse> setMessagePush(@Field("action") int action);

  @GET("msg/notification/pull")
  Observable<BaseResponse<List<PulledNotification>>> pullNotificationMessage();

  @GET("msg/notification/keepAlive")
  Observable<BaseResponse<List<KeepAliveNotification>>> getKeepAliveNotification(@Query("lastId") String lastId);

  // ---------------------------------------------------------------- chat (circle)

  @GET("quanzi/chat/list")
  Observable<CircleBaseResponse<List<ChatMessage>>> getChatList();

  @GET("quanzi/chat/messages")
  Observable<CircleBaseResponse<List<ChatMessage>>> getChatMessageList(@Query("userId") String userId,
      @Query("lastMessageId") long lastMessageId);

  @FormUrlEncoded
  @POST("quanzi/chat/read")
  Call<CircleBaseResponse> setChatRead(@Field("userId") String userId, @Field("messageId") long messageId);

  @Headers({"Content-Type: application/json"})
  @POST("quanzi/chat/send")
  Observable<CircleBaseResponse<ChatMessage>> sendMessage(@Body String body);

  /**
   * 上传聊天图片（createWebApi，路径相对于主机根）
   */
  @POST("msg/upload/chat/image")
  Observable<BaseResponse<UploadResponse>> uploadChatImage(@Body MultipartBody body);
}
