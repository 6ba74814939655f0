/*
 * Handles the post-detail response, which is one half of the comment pair sharing
 * LoadState.commentLatch with CommentListCallback. From the post it copies the comment count, the
 * liked flag and the like count into the state. It wraps the post's own comments as viewType 5
 * rows in state.postCommentItems. The counting, cancel and notify rules match CommentListCallback,
 * so the later of the two callbacks triggers onPartialLoad or onComplete.
 */
package app.content.loader;

import android.text.TextUtils;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.content.loader.model.CommentItem;
import app.content.loader.model.ListItem;
import app.identity.NewsUtils;

/**
 * 帖子详情接口回调
 */
public class PostInfoCallback implements Callback<MatchPostInfoResponse> {

    public final LoadState state;
    public final LoadListener listener;

    public PostInfoCallback(LoadState state, LoadListener listener) {
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<MatchPostInfoResponse> call, Throwable t) {
        // Failure only counts down. The post fields in the state keep whatever values they already
        // had.
        state.commentLatch.countDown();
        if (state.commentLatch.getCount() == 0) {
            listener.onComplete();
        }
    }

    @Override
    public void onResponse(Call<MatchPostInfoResponse> call, Response<MatchPostInfoResponse> response) {
        // Counted before the cancel check so that a cancelled call still lets the other callback
        // reach zero. The cancelled call itself notifies nobody.
        state.commentLatch.countDown();
        if (call.isCanceled()) {
            return;
        }
        if (response.isSuccessful()) {
            MatchPostInfoResponse body = response.body();
            if (null != body && body.isSuccessful()) {
                Post post = body.post;
                if (null != post) {
                    // An empty count string forces 0. Otherwise the current state.commentCount is
                    // passed as the second argument to parseIntOrDefault.
                    if (TextUtils.isEmpty(post.commentCount)) {
                        state.commentCount = 0;
                    } else {
                        state.commentCount = NewsUtils.parseIntOrDefault(body.post.commentCount, state.commentCount);
                    }
                    // liked is true only when the like field is exactly "1". Any other value,
                    // including null, gives false.
                    state.liked = TextUtils.equals("1", body.post.like);
                    // likeCount changes only for a non-empty, digits-only string. For example,
                    // "12" sets 12, while "" or "1.2" keep the previous value, which reset does
                    // not clear.
                    if (!TextUtils.isEmpty(body.post.likeCount) &&
                            TextUtils.isDigitsOnly(body.post.likeCount)) {
                        state.likeCount = Integer.valueOf(body.post.likeCount);
                    }
                    List<Comment> commentList = body.post.comments;
                    if (null != commentList) {
                        boolean isFirst = true;
                        for (Comment comment : commentList) {
                            ListItem<CommentItem> wrapper = new ListItem<>();
                            CommentItem commentItem = new CommentItem();
                            // viewType 5 separates the post's embedded comments from the list
                            // comments, which use viewType 4.
                            wrapper.viewType = 5;
                            wrapper.data = commentItem;
                            commentItem.comment = comment;
                            // As in CommentListCallback, only the first embedded comment is
                            // flagged as first.
                            if (isFirst) {
                                commentItem.first = true;
                                isFirst = false;
                            }
                            state.postCommentItems.add(wrapper);
                        }
                    }
                }
            }
        }
        // The same pair check as CommentListCallback. Both lists are passed, whichever callback
        // finishes last.
        if (state.commentLatch.getCount() == 0) {
            listener.onPartialLoad(state.commentItems, state.postCommentItems);
        }
    }
}
