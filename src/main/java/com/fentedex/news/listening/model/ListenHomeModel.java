/*
 * Fetches listening home data from ApiService through ApiClient and composes each Observable with
 * NewsUtils::applyIoMainSchedulers. Before its request, the channel configuration call builds a
 * one-object JSON array that selects a config entry by country id and by a key suffixed with the
 * saved language.
 */
package com.fentedex.news.listening.model;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.listening.contract.ListenHomeContract;
import com.fentedex.news.listening.data.ListenAuthors;
import com.fentedex.news.network.ApiService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.country.CountryManager;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;

import io.reactivex.Observable;

public class ListenHomeModel implements ListenHomeContract.Model {
    @Override
    public Observable<BaseResponse<ListenAuthors>> getListenAuthors() {
        return ApiClient.createApi(ApiService.class).getListenAuthors().compose(NewsUtils::applyIoMainSchedulers);
    }

    @Override
    public Observable<BaseResponse<List<CommonConfigResponse>>> getListenChannelConfig() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "common");
            jsonObject.put("namespace", "application");
            jsonObject.put("operId", CountryManager.getCountryId());
            String language = CountryManager.getSavedLanguage();
            // Only ar, fr and sw get their own key, and any other or missing language falls back
            // to en. For example, "sw" gives app_channel_listening_sw and "pt" gives
            // app_channel_listening_en.
            jsonObject.put("configKey", "app_channel_listening_" + (TextUtils.equals(language, "ar") ? "ar" : TextUtils.equals(language, "fr") ? "fr" : TextUtils.equals(language, "sw") ? "sw" : "en"));
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiClient.createApi(ApiService.class).getCommonConfigObsevable(jsonArray.toString()).compose(NewsUtils::applyIoMainSchedulers);
    }
}
