package app.core.news.like;

import androidx.annotation.Nullable;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.network.ApiService;

import net.jalvovia.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.message.ToggleEvent;
import app.util.RxBus;

/**
 * Likes or unlikes a topic (the circle post behind an article) on the server. An accepted change
 * goes out as a ToggleEvent so every list showing the topic updates.
 */
public class LikeManager {

    public static final LikeManager instance = new LikeManager();

    public static LikeManager getInstance() {
        return instance;
    }

    /**
     * The callback gets the state the topic ends in: like when the server accepts, the old state
     * otherwise.
     */
    public void likeTopic(String topicId, boolean like, @Nullable LikeCallback callback) {
        ApiClient.createApi(ApiService.class).circleLike(topicId, null, like ? "1" : "0")
                .enqueue(new Callback<CircleBaseResponse>() {
                    @Override
                    public void onResponse(Call<CircleBaseResponse> call, Response<CircleBaseResponse> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().isSuccessful()) {
                            RxBus.Holder.INSTANCE.post(new ToggleEvent(topicId, like));
                            if (callback != null) {
                                callback.onResult(like);
                            }
                        } else if (callback != null) {
                            callback.onError(null, !like);
                        }
                    }

                    @Override
                    public void onFailure(Call<CircleBaseResponse> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t, !like);
                        }
                    }
                });
    }

    public interface LikeCallback {
        void onResult(boolean isLike);

        void onError(@Nullable Throwable t, boolean isLike);
    }
}
