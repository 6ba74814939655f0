package app.core.news.like;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.comment.CommentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.message.CommentEvent;
import app.offline.select.AppUtils;
import app.util.RxBus;

/**
 * Answer to a comment like toggle; hadLiked is the state before the tap. On success the comment's
 * like and likeCount change and a CommentEvent tells the other lists; otherwise the button goes
 * back to the old state.
 */
public class LikeCallback implements Callback<CircleBaseResponse> {

    public final CommentView view;

    public final boolean hadLiked;

    public LikeCallback(CommentView view, boolean hadLiked) {
        this.view = view;
        this.hadLiked = hadLiked;
    }

    @Override
    public void onResponse(Call<CircleBaseResponse> call, Response<CircleBaseResponse> response) {
        if (call.isCanceled()) {
            return;
        }
        if (response.isSuccessful() && response.body() != null && response.body().isSuccessful()) {
            view.comment.like = hadLiked ? "0" : "1";
            view.comment.likeCount = Math.max(0, view.comment.likeCount + (hadLiked ? -1 : 1));
            view.likeButton.setLiked(!hadLiked);
            view.likeCount.setText(AppUtils.formatLikeCountInt(view.comment.likeCount, true));
            RxBus.Holder.INSTANCE.post(new CommentEvent(view.comment));
        } else {
            view.likeButton.setLiked(hadLiked);
        }
    }

    @Override
    public void onFailure(Call<CircleBaseResponse> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        view.likeButton.setLiked(hadLiked);
    }
}
