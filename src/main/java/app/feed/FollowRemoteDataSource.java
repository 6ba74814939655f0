/*
 * Remote implementation of the follow feed's loads, built on ArticleRepositoryImpl for the article
 * part. Match and follow requests use RxJava observables from services created by ApiClient, with
 * IO and main-thread scheduling applied. The league list uses the inherited api's getCommonConfig
 * call and parses a JSON string taken from the first config entry. Every load reports through the
 * caller's DataCallback. In the Rx paths a bizCode other than 10000 becomes a failure; in the
 * league-list path it ends with no callback at all.
 */
package app.feed;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.network.ApiService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.country.CountryManager;
import app.identity.NewsUtils;
import net.jalvovia.ApiClient;
import app.util2.TextFormatter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

public class FollowRemoteDataSource extends ArticleRepositoryImpl implements FollowDataModel {

    public FollowRemoteDataSource(String channelId) {
        super(channelId);
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadMainMatches(final DataCallback<List<Match>> callback) {
        // The bizCode check in doOnNext turns a bad code into an Rx error. The list is then
        // flattened, each match is mapped by MatchMapper, and the results are collected again with
        // toList. A null data list also ends as an error, because RxJava rejects null from map.
        final FootballApiService apiService = ApiClient.createApi(FootballApiService.class);
        apiService.mainMatches()
                .doOnNext(new Consumer<BaseResponse<List<Match>>>() {
                    @Override
                    public void accept(BaseResponse<List<Match>> matchResponse) throws Exception {
                        if (matchResponse.bizCode != 10000) {
                            throw new RuntimeException("bizcode err");
                        }
                    }
                })
                .compose(NewsUtils::applyIoMainSchedulers)
                .map(response -> response.data)
                .flatMap(Observable::fromIterable)
                .map(MatchMapper.INSTANCE)
                .toList()
                .subscribe(new BiConsumer() {
                    @Override
                    public void accept(Object value, Object error) throws Exception {
                        // toList produces a single result, so only one of value and error is set;
                        // the error is checked first.
                        List match = (List) value;
                        Throwable throwable = (Throwable) error;
                        if (throwable != null) {
                            callback.onFailure(throwable);
                            return;
                        }
                        callback.onGetData(match);
                    }
                });
    }

    @Override
    public void loadLeagueList(final DataCallback<List<FollowLabelData>> callback) {
        // The request body is a one-element JSON array that names the config entry: app common,
        // namespace application, the current country id as operId, and the key
        // football_league_list_v2.
        JSONArray array = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "common");
            jsonObject.put("namespace", "application");
            jsonObject.put("operId", CountryManager.getCountryId());
            jsonObject.put("configKey", "football_league_list_v2");
        } catch (JSONException e) {
        }
        array.put(jsonObject);
        api.getCommonConfig(array.toString()).enqueue(new Callback<BaseResponse<JsonArray>>() {
            @Override
            public void onFailure(@NonNull Call<BaseResponse<JsonArray>> call, @NonNull Throwable throwable) {
                callback.onFailure(throwable);
            }

            @Override
            public void onResponse(Call<BaseResponse<JsonArray>> call, Response<BaseResponse<JsonArray>> response) {
                // A non-2xx response, a missing body, a bizCode other than 10000 or an empty data
                // array all finish here without calling the callback.
                if (!response.isSuccessful()) return;
                BaseResponse<JsonArray> baseResponse = response.body();
                if (baseResponse != null && baseResponse.bizCode == 10000 && baseResponse.data != null
                        && baseResponse.data.size() > 0) {
                    List<FollowLabelData> followLabels = new ArrayList<>();
                    JsonArray jsonArray = baseResponse.data;
                    // Only the first config entry is read. Its configValue is itself a JSON string
                    // that holds the league array.
                    JsonElement jsonElement = jsonArray.get(0).getAsJsonObject().get("configValue");
                    if (jsonElement == null) {
                        return;
                    }
                    String json = jsonElement.getAsString();
                    JSONArray array;
                    try {
                        array = new JSONArray(json);
                        // Every entry needs followId, competitionLogo and competitionName.
                        // getString throws when one is missing, and the catch then skips the
                        // callback for the whole list. Three valid entries yield three labels in
                        // the same order.
                        for (int i = 0, len = array.length(); i < len; i++) {
                            JSONObject entry = array.getJSONObject(i);
                            String followId = entry.getString("followId");
                            String competitionLogo = entry.getString("competitionLogo");
                            String competitionName = entry.getString("competitionName");
                            FollowLabelData labelData = new FollowLabelData();
                            labelData.setLogo(competitionLogo);
                            labelData.setId(followId);
                            labelData.setDisplayName(competitionName);
                            followLabels.add(labelData);
                        }
                        callback.onGetData(followLabels);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadRecommendMatches(final DataCallback<List<Match>> callback) {

        final FootballApiService apiService = ApiClient.createApi(FootballApiService.class);
        // Requests matches with the arguments Recommend, first, 0 and 2, and passes at most two of
        // them on.
        apiService.matches("Recommend", "first", 0, 2)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<List<Match>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<List<Match>> response) {
                        if (response.bizCode == 10000 && response.data != null && response.data.size() > 0) {
                            // subList(0, 2) trims a longer list to its first two, so five matches
                            // become two. The result is a view backed by response.data, not a
                            // copy. A single match is passed on unchanged.
                            if (response.data.size() > 1) {
                                List<Match> matches = response.data.subList(0, 2);
                                callback.onGetData(matches);
                            } else {
                                callback.onGetData(response.data);
                            }
                        } else {
                            // A bad bizCode or a null or empty list is reported as a failure;
                            // MatchListCallback handles that by removing the match row.
                            callback.onFailure(new RuntimeException("no data"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callback.onFailure(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void loadFollows(final DataCallback<List<FollowLabelData>> callback) {
        ApiService apiService = ApiClient.createApi(ApiService.class);
        // Loads the user's follows with the arguments null and "2", after the same bizCode check
        // as loadMainMatches.
        apiService.userFollows(null, "2")
                .doOnNext(new Consumer<BaseResponse<List<FollowLabelData>>>() {
                    @Override
                    public void accept(BaseResponse<List<FollowLabelData>> response) throws Exception {
                        if (response.bizCode != 10000) {
                            throw new RuntimeException("bizcode err");
                        }
                    }
                })
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<List<FollowLabelData>> response) {
                        // response.data is passed on as received, with no null or size check.
                        callback.onGetData(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Parses the start time string as a long and stores the formatted text through
     * setStartTimestr, then returns the same instance. A null time leaves the match unchanged; a
     * non-numeric time throws NumberFormatException.
     */
    public static Match formatMatchTime(final Match match) throws Exception {
        String time = match.getStartTime();
        if (time != null) {
            match.setStartTimestr(TextFormatter.formatTodayOrDate(Long.parseLong(time), true));
        }
        return match;
    }
}
