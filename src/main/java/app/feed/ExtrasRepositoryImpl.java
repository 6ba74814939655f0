/*
 * Adds tribe, community and ad loaders to the article repository. Each sends one API request
 * through Rx and usually answers through a DataCallback. Most use the inherited api instance and
 * deliver on the main scheduler; loadTribeArticles and loadTribeFeed build a new service. The
 * tribe list loaders silently drop a response whose bizCode is not 10000, while loadTribeArticles
 * turns it into onFailure. loadTribeFeed requests one ad spot and hands its first ad to AdManager
 * instead of calling back.
 */
package app.feed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.AdSpots;
import com.fentedex.news.data.AdsData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.UserTribeList;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.ads.AdManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class ExtrasRepositoryImpl extends ArticleRepositoryImpl implements TribeDataSource {

    public ExtrasRepositoryImpl(String category) {
        super(category);
    }

    @Override
    public void loadUserTribe(String uid, DataCallback<UserTribeList> dataCallback) {
        api.userTribes(uid, 0)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<UserTribeList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<UserTribeList> userTribeListBaseResponse) {
                        // Only bizCode 10000 reaches onGetData. Any other code triggers neither
                        // callback, and only request errors reach onFailure.
                        if (userTribeListBaseResponse.bizCode == 10000) {
                            dataCallback.onGetData(userTribeListBaseResponse.data);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        dataCallback.onFailure(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadTribeArticles(String articleId, DataCallback<ListArticle> dataCallback) {
        ApiClient.createApi(ApiService.class).getMicroBlogDetail(articleId)
                .doOnNext(response -> {
                    // Throwing inside doOnNext turns a bad bizCode into onError, so the caller
                    // gets onFailure with "biz code err".
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("biz code err");
                    }
                })
                .map(response -> response.data)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<ListArticle>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull ListArticle article) {
                        dataCallback.onGetData(article);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        dataCallback.onFailure(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void loadRecommendTribes(DataCallback<List<FollowLabelData>> dataCallback) {
        api.popularFollows("", "", 8)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<List<FollowLabelData>> followLabels) {
                        // As in loadUserTribe, a bizCode other than 10000 produces no callback at
                        // all.
                        if (followLabels.bizCode == 10000) {
                            List<FollowLabelData> data = followLabels.data;
                            // A longer list is cut to its first 8 entries with subList, a view
                            // backed by the response list. A shorter list, or null, is passed on
                            // unchanged, so onGetData can receive null.
                            if (data != null && data.size() > 8) {
                                data = data.subList(0, 8);
                            }
                            dataCallback.onGetData(data);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        dataCallback.onFailure(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadJoinedTribes(DataCallback<List<FollowLabelData>> dataCallback) {
        api.recommendFollows(50)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<List<FollowLabelData>> followLabels) {
                        // As in the other tribe loaders, a bizCode other than 10000 produces no
                        // callback at all.
                        if (followLabels.bizCode == 10000) {
                            List<FollowLabelData> data = followLabels.data;
                            // Picks 8 distinct entries at random, compared with equals. The loop
                            // ends once 8 unequal entries are found or every entry has been
                            // tried.
                            if (data != null && data.size() > 8) {
                                List<FollowLabelData> dataList = new ArrayList<>();
                                List<FollowLabelData> pool = new ArrayList<>(data);
                                while (dataList.size() < 8 && !pool.isEmpty()) {
                                    // Each pick removes its entry from the copied pool, so no
                                    // position is tried twice and the loop runs at most pool-size
                                    // times. Example: 50 entries with two equal ones gives 8
                                    // unequal entries, with the repeat skipped when drawn. Lists
                                    // of 8 or fewer skip this and keep their order.
                                    int index = new Random().nextInt(pool.size());
                                    FollowLabelData labelData = pool.remove(index);
                                    if (!dataList.contains(labelData)) {
                                        dataList.add(labelData);
                                    }
                                }
                                data = dataList;
                            }
                            dataCallback.onGetData(data);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        dataCallback.onFailure(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadTribeFeed( @Nullable DataCallback callback) {
        // The request body names a single ad spot, "foryou_position", under the key "adSpots".
        JSONObject adsRequestObj = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject adSpotObj = new JSONObject();
            adSpotObj.put("spotId", "foryou_position");
            jsonArray.put(adSpotObj);
            adsRequestObj.put("adSpots", jsonArray);
        } catch (JSONException ignored) {

        }
        ApiClient.createApi(ApiService.class)
                .getAdsList(adsRequestObj.toString())
                .compose(NewsUtils::applyIoSchedulers)
                .subscribe(new Observer<BaseResponse<AdsData>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<AdsData> response) {
                        // Each level is null-checked. A missing body, missing data, an empty spot
                        // list or a null first spot leaves the stored list ad untouched.
                        if (response != null && response.data != null && response.data.adSpots != null && !response.data.adSpots.isEmpty()) {
                            AdSpots adSpots = response.data.adSpots.get(0);
                            if (adSpots != null) {
                                AdManager.saveListAd(adSpots.getFirstAd());
                            }
                        }
                    }

                    // Request errors are dropped here; nothing is logged or retried.
                    @Override
                    public void onError(@NonNull Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadTribes(DataCallback<List<TribeInfo>> dataCallback, boolean hot) {
        api.tribeRanking("", hot ? 1 : 11)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<List<TribeInfo>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<List<TribeInfo>> listBaseResponse) {
                        // Only bizCode 10000 reaches onGetData; other codes produce no callback,
                        // and only request errors reach onFailure.
                        if (listBaseResponse.bizCode == 10000) {
                            dataCallback.onGetData(listBaseResponse.data);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        dataCallback.onFailure(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
