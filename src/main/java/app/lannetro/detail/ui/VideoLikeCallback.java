/*
 * Handles the server reply to a like or unlike request for a video. On success it commits the
 * requested state to the button, moves the cached like count by one, updates the count text,
 * reports a click event and sends a local broadcast with the new state. On a network failure or a
 * non-100 result it sets the button to the opposite of the requested state.
 */
package app.lannetro.detail.ui;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fentedex.common.data.CircleBaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util2.TextFormatter;
import app.context.AppContext;
import app.identity.NewsUtils;

public class VideoLikeCallback implements Callback<CircleBaseResponse> {

    public final LannetroVideoHolder holder;

    /**
     * The state the request asked for: true for like, false for unlike.
     */
    public final boolean liked;

    public VideoLikeCallback(LannetroVideoHolder holder, boolean liked) {
        this.holder = holder;
        this.liked = liked;
    }

    @Override
    public void onFailure(Call<CircleBaseResponse> call, Throwable t) {
        // No finishing or cancel check is made here, so the button is reverted even if the
        // activity is closing.
        holder.likeButton.setLiked(!liked);
    }

    @Override
    public void onResponse(Call<CircleBaseResponse> call, Response<CircleBaseResponse> response) {
        // A finishing activity or a cancelled call returns early, leaving the button and the count
        // as they were.
        if (holder.activity.isFinishing() || call.isCanceled()) {
            return;
        }
        if (response.isSuccessful() && response.body() != null && response.body().result == 100) {
            // 成功！
            holder.likeButton.setLiked(liked);
            if (liked) {
                // Pre-increment updates the holder's video data and the shown text together, for
                // example likeNum 9 becomes 10 and the formatted 10 is displayed.
                int num = ++holder.video.likeNum;
                holder.likeText.setText(TextFormatter.formatThousandsInt(num));
            } else {
                int num = --holder.video.likeNum;
                holder.likeText.setText(TextFormatter.formatThousandsInt(num));
            }
            NewsUtils.reportEvent(holder.video.id, "1", "button_click", "lannetro_detail_like");

            // 发送广播
            Intent intent = new Intent();
            // Receivers registered with the same LocalBroadcastManager for this action get the new
            // like status and the video id as extras.
            intent.setAction("ACTION_LANNETRO_STATUS_LIKE");
            intent.putExtra("key_like_status", liked);
            intent.putExtra("key_article_id", holder.video.id);
            LocalBroadcastManager.getInstance(AppContext.AppContext).sendBroadcast(intent);
        } else {
            // 失败！
            holder.likeButton.setLiked(!liked);
        }
    }
}
