/*
 * Supplies the explore screen's network data as RxJava streams: one page of popular follow labels,
 * and two remote config lookups that differ only in the config key they ask for. Each stream comes
 * from an ApiService built by ApiClient and goes through NewsUtils.applyIoMainSchedulers, so
 * callers subscribe without choosing threads.
 */
package com.fentedex.news.explore.model;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.explore.contract.ExploreContract;
import com.fentedex.news.network.ApiService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.country.CountryManager;
import app.identity.NewsUtils;
import net.jalvovia.ApiClient;

import io.reactivex.Observable;

public class ExploreModel implements ExploreContract.Model {
    @Override
    public Observable<BaseResponse<List<FollowLabelData>>> fetchFollowLabels(String startId, String category, int pageSize) {
        return ApiClient.createApi(ApiService.class).popularFollows(startId, category, pageSize).compose(NewsUtils::applyIoMainSchedulers);
    }

    @Override
    public Observable<BaseResponse<List<CommonConfigResponse>>> fetchCommonConfigs() {
        // The config endpoint takes a JSON array of query objects sent as a string; here the array
        // holds one object scoped to the current country ID.
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("appId", "common");
            object.put("namespace", "application");
            object.put("operId", CountryManager.getCountryId());
            object.put("configKey", "explore_banner2");
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiClient.createApi(ApiService.class).getCommonConfigObsevable(array.toString()).compose(NewsUtils::applyIoMainSchedulers);
    }

    @Override
    public Observable<BaseResponse<List<CommonConfigResponse>>> fetchExploreConfigs() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("appId", "common");
            object.put("namespace", "application");
            object.put("operId", CountryManager.getCountryId());
            object.put("configKey", "explore_show2");
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiClient.createApi(ApiService.class).getCommonConfigObsevable(array.toString()).compose(NewsUtils::applyIoMainSchedulers);
    }
}
