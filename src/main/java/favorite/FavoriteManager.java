/*
 * Keeps in-memory sets of favorited news ids and video ids, and announces each change with a local
 * broadcast whose action is "action_favorite_list". Local add and remove pick the news set for
 * content type "0" or "2" and the video set for anything else. setFavorite only sends the add or
 * cancel request to the server and reports through a FavoriteCallback; it never edits the sets.
 * refreshFavorites empties the sets when no account is found, and otherwise merges the server
 * lists into them.
 */
package favorite;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.network.ApiService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;

/**
 * 收藏 id 的内存缓存，区分新闻收藏与视频收藏
 */
public class FavoriteManager {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance;
     * callers after the first skip the lock.
     */
    public static volatile FavoriteManager instance;

    /**
     * The single in-flight setFavorite request, shared across all content ids. A new request for
     * any item cancels the previous one, even when that one was for a different item.
     */
    public Call<BaseResponse> call;

    public Set<String> favoriteVideoIds = new HashSet<>();

    public Set<String> favoriteNewsIds = new HashSet<>();

    public static FavoriteManager getInstance() {
        if (instance == null) {
            synchronized (FavoriteManager.class) {
                if (instance == null) {
                    instance = new FavoriteManager();
                }
            }
        }
        return instance;
    }

    /**
     * For example, ("2", "42") adds "42" to favoriteNewsIds and ("1", "42") adds it to
     * favoriteVideoIds. The broadcast goes out even when the id was already present.
     */
    public void addLocalFavorite(@NonNull String contentType, @NonNull String videoId) {
        if ("0".equals(contentType) || "2".equals(contentType)) {
            favoriteNewsIds.add(videoId);
            notifyFavoritesChanged();
        } else {
            favoriteVideoIds.add(videoId);
            notifyFavoritesChanged();
        }
    }

    /**
     * Returns true only if the id was in the chosen set; the broadcast is sent either way.
     */
    public boolean removeLocalFavorite(@NonNull String contentType, @NonNull String videoId) {
        if ("0".equals(contentType) || "2".equals(contentType)) {
            boolean result = favoriteNewsIds.remove(videoId);
            notifyFavoritesChanged();
            return result;
        } else {
            boolean result = favoriteVideoIds.remove(videoId);
            notifyFavoritesChanged();
            return result;
        }
    }

    public void setFavorite(final boolean isFavorite, String contentId, String contentType, FavoriteCallback callback) {
        // contentId and contentType are sent as a JSON string body. A JSONException is only
        // printed, so the request is still sent.
        JSONObject body = new JSONObject();
        try {
            body.put("contentId", contentId);
            body.put("contentType", contentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.call != null) {
            this.call.cancel();
        }
        if (isFavorite) {
            this.call = ApiClient.createApi(ApiService.class).addFavourite(body.toString());
            // Only adds are logged; "0" picks the news event name and any other type picks the
            // video one.
            NewsUtils.logEvent("0".equals(contentType) ? "act_positive_news" : "act_positive_video", new Object[]{"id", "save"});
        } else {
            this.call = ApiClient.createApi(ApiService.class).cancelFavourite(body.toString());
        }
        this.call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a later setFavorite is dropped without invoking the callback.
                if (call.isCanceled()) {
                    return;
                }
                callback.onFailure();
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (call.isCanceled()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    callback.onFailure();
                    return;
                }
                BaseResponse body = response.body();
                // Success needs a body whose bizCode is exactly 10000. HTTP 200 with bizCode
                // 10001, or no body at all, goes to onFailure.
                if (body == null || body.bizCode != 10000) {
                    callback.onFailure();
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * The intent has no extras, so receivers must read the sets again to learn what changed.
     */
    public final void notifyFavoritesChanged() {
        Intent intent = new Intent();
        intent.setAction("action_favorite_list");
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
    }

    public void refreshFavorites() {
        if (AccountHelper.getInstance().findAccount() == null) {
            favoriteNewsIds.clear();
            favoriteVideoIds.clear();
            notifyFavoritesChanged();
        } else {
            // 先更新新闻收藏
            ApiClient.createApi(ApiService.class)
                    .getFavoriteList(0)
                    .enqueue(new Callback<BaseResponse<List<String>>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<List<String>>> call, Response<BaseResponse<List<String>>> response) {
                            // The two list requests complete independently, so either set may
                            // update first, and each success sends its own broadcast.
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    List<String> list = response.body().data;
                                    if (list != null) {
                                        // addAll merges without clearing, so an id dropped on the
                                        // server stays here until it is removed locally. List 0
                                        // fills the news ids.
                                        favoriteNewsIds.addAll(list);
                                        notifyFavoritesChanged();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<List<String>>> call, Throwable t) {

                        }
                    });

            // 再更新视频收藏
            ApiClient.createApi(ApiService.class)
                    .getFavoriteList(1)
                    .enqueue(new Callback<BaseResponse<List<String>>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<List<String>>> call, Response<BaseResponse<List<String>>> response) {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    List<String> list = response.body().data;
                                    if (list != null) {
                                        favoriteVideoIds.addAll(list);
                                        notifyFavoritesChanged();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<List<String>>> call, Throwable t) {

                        }
                    });
        }
    }
}
