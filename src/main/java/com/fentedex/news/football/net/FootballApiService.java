/*
 * Declares the Retrofit GET endpoints for football content: standings, teams, fixtures, squads,
 * match info, head-to-head, statistics, lineups, timelines, match articles, match subscriptions
 * and match votes. Callers get an implementation from a Retrofit-backed factory such as
 * ApiClient.createApi and subscribe to the returned RxJava Observable. getTimeline is the one
 * exception and returns a Retrofit Call for the same timeline endpoint. Every result except
 * matchVote is wrapped in BaseResponse, so callers check its bizCode before reading data. Paged
 * lists take a lastId cursor plus a count, and Retrofit omits a query parameter whose value is
 * null.
 */
package com.fentedex.news.football.net;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.Competition;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.data.FootballStandings;
import com.fentedex.news.football.data.H2HBean;
import com.fentedex.news.football.data.LeaguePlayer;
import com.fentedex.news.football.data.LinesupBean;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.data.StatisticsBean;
import com.fentedex.news.football.data.SubscribeMatch;
import com.fentedex.news.football.data.SubscribeResult;
import com.fentedex.news.football.data.TeamPlayer;
import com.fentedex.news.football.data.TimelineModel;
import com.fentedex.news.football.data.Vote;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface FootballApiService {
    @GET("contentQuery/football/standings")
    Observable<BaseResponse<FootballStandings>> standings(@Query("followId") String followId, @Query("type") String type);

    /**
     * The Java parameter is called followId, but its value is sent as the competitionIds query
     * parameter.
     */
    @GET("contentQuery/football/competition/teams")
    Observable<BaseResponse<List<Competition>>> teams(@Query("competitionIds") String followId);

    /**
     * leagueFixture and teamFixture take the same parameters and differ only in path; each page
     * continues after the lastId cursor and holds up to count items.
     */
    @GET("contentQuery/football/competition/fixture")
    Observable<BaseResponse<List<Match>>> leagueFixture(@Query("followId") String followId, @Query("lastId") String lastId, @Query("type") String type, @Query("count") int count);

    @GET("contentQuery/football/team/fixture")
    Observable<BaseResponse<List<Match>>> teamFixture(@Query("followId") String followId, @Query("lastId") String lastId, @Query("type") String type, @Query("count") int count);

    @GET("contentQuery/football/team/players")
    Observable<BaseResponse<List<TeamPlayer>>> teamPlayers(@Query("followId") String followId);

    @GET("contentQuery/football/competition/players")
    Observable<BaseResponse<List<LeaguePlayer>>> competitionPlayers(@Query("followId") String followId);

    @GET("contentQuery/football/match/main")
    Observable<BaseResponse<List<Match>>> mainMatches();

    /**
     * The size argument goes out under the query name count, and matchStatus is sent as an int
     * here rather than as a status string.
     */
    @GET("contentQuery/football/competition/matches")
    Observable<BaseResponse<List<Match>>> matches(@Query("followId") String followId, @Query("lastId") String lastId, @Query("matchStatus") int matchStatus, @Query("count") int size);

    @GET("contentQuery/football/match/articles")
    Observable<BaseResponse<List<ListArticle>>> matchArticles(@Query("homeFollowId") String homeFollowId, @Query("awayFollowId") String awayFollowId, @Query("lastId") String lastId, @Query("count") int count);

    @GET("contentQuery/football/match/info")
    Observable<BaseResponse<Match>> matchInfo(@Query("matchId") String matchId);

    @GET("contentQuery/football/match/h2h")
    Observable<BaseResponse<H2HBean>> h2h(@Query("matchId") String matchId);

    /**
     * Querying subscriptions uses the contentQuery path, while subscribe and unsubscribe below use
     * the msg path, and all three are plain GETs keyed by matchId or a cursor.
     */
    @GET("contentQuery/football/subscribe")
    Observable<BaseResponse<SubscribeMatch>> querySubscribe(@Query("lastId") String lastId, @Query("count") int size);

    @GET("msg/football/subscribe")
    Observable<BaseResponse<SubscribeResult>> subscribe(@Query("matchId") String matchId);

    @GET("msg/football/unsubscribe")
    Observable<BaseResponse<SubscribeResult>> unsubscribe(@Query("matchId") String matchId);

    @GET("contentQuery/football/match/statistics")
    Observable<BaseResponse<StatisticsBean>> statistics(@Query("matchId") String matchId);

    @GET("contentQuery/football/match/lineups")
    Observable<BaseResponse<LinesupBean>> lineups(@Query("matchId") String matchId);

    /**
     * The body is deserialized straight into Vote with no BaseResponse wrapper, so there is no
     * bizCode to check on this call.
     */
    @GET("quanzi/matchVote")
    Observable<Vote> matchVote(@Query("postId") String postId, @Query("selectType") String selectType);

    @GET("contentQuery/football/match/timeline")
    Observable<BaseResponse<TimelineModel>> timeline(@Query("matchId") String matchId);

    /**
     * This hits the same path as timeline, but the returned Call does nothing until execute or
     * enqueue is called on it.
     */
    @GET("contentQuery/football/match/timeline")
    Call<BaseResponse<TimelineModel>> getTimeline(@Query("matchId") String matchId);
}
