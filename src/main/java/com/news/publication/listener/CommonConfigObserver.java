package com.news.publication.listener;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.news.publication.data.CommonConfigResponse;
import com.news.publication.ui.BasePostActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Takes the "post_hashtag_white_list" config of the composer: a JSON array of user ids who may add
 * more hashtags. A failed request or another bizCode leaves the list as it was.
 */
public final class CommonConfigObserver implements Observer<BaseResponse<List<CommonConfigResponse>>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<List<CommonConfigResponse>> response) {
        if (response.bizCode != 10000 || response.data == null) {
            return;
        }
        for (CommonConfigResponse config : response.data) {
            if ("post_hashtag_white_list".equals(config.getConfigKey())) {
                List<String> ids = new ArrayList<>();
                String value = config.getConfigValue();
                if (!TextUtils.isEmpty(value)) {
                    try {
                        JsonArray array = new JsonParser().parse(value).getAsJsonArray();
                        for (JsonElement element : array) {
                            ids.add(element.getAsString());
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
                BasePostActivity.hashtagWhiteList = ids;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
