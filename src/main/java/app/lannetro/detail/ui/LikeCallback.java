package app.lannetro.detail.ui;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.lannetro.adapter.RepliesCommentAdapter;

import app.message.CommentEvent;
import app.offline.select.AppUtils;
import app.util.RxBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to a like toggle on a reply: on success the comment's like flag and count flip and the
 * row shows them; otherwise the button goes back to the state from before the toggle.
 */
public class LikeCallback implements Callback<CircleBaseResponse> {

    public final RepliesCommentAdapter.CommentViewHolder holder;
    public final Comment comment;
    public final boolean hadLiked;

    public LikeCallback(RepliesCommentAdapter.CommentViewHolder holder, Comment comment, boolean hadLiked) {
        this.holder = holder;
        this.comment = comment;
        this.hadLiked = hadLiked;
    }

    @Override
    public void onResponse(Call<CircleBaseResponse> call, Response<CircleBaseResponse> response) {
        if (call.isCanceled()) {
            return;
        }
        if (response.isSuccessful() && response.body() != null && response.body().isSuccessful()) {
            comment.like = hadLiked ? "0" : "1";
            comment.likeCount = Math.max(0, comment.likeCount + (hadLiked ? -1 : 1));
            holder.likeButton.setLiked(!hadLiked);
            holder.likeCountText.setText(AppUtils.formatLikeCountInt(comment.likeCount, false));
            RxBus.Holder.INSTANCE.post(new CommentEvent(comment));
        } else {
            holder.likeButton.setLiked(hadLiked);
        }
    }

    @Override
    public void onFailure(Call<CircleBaseResponse> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        holder.likeButton.setLiked(hadLiked);
    }
}
