/*
 * Collects the comment list for a page and turns it into list rows. It shares
 * LoadState.commentLatch, which starts at 2, with PostInfoCallback. Each response or failure
 * counts the latch down once, so the listener is notified only by whichever of the two callbacks
 * finishes second. Each comment is wrapped in a ListItem with viewType 4 and appended to
 * state.commentItems. When the latch reaches zero, a response leads to onPartialLoad with both
 * comment lists, while a failure leads to onComplete.
 */
package app.content.loader;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.content.loader.model.CommentItem;
import app.content.loader.model.ListItem;

/**
 * 评论列表接口回调
 */
public class CommentListCallback implements Callback<CircleBaseResponse<List<Comment>>> {

    public final LoadState state;
    public final LoadListener listener;

    public CommentListCallback(LoadState state, LoadListener listener) {
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<CircleBaseResponse<List<Comment>>> call, Throwable t) {
        // The failure still consumes its count, so the other callback can reach zero. No rows or
        // error codes are recorded here.
        state.commentLatch.countDown();
        if (state.commentLatch.getCount() == 0) {
            listener.onComplete();
        }
    }

    @Override
    public void onResponse(Call<CircleBaseResponse<List<Comment>>> call,
                           Response<CircleBaseResponse<List<Comment>>> response) {
        // The count happens before the cancel check. A cancelled call still counts down but
        // returns without notifying the listener, so if it is the second callback, no listener
        // method runs.
        state.commentLatch.countDown();
        if (call.isCanceled()) {
            return;
        }
        if (response.isSuccessful()) {
            CircleBaseResponse<List<Comment>> body = response.body();
            if (null != body && body.isSuccessful()) {
                // Only the first comment of the list gets first = true. For example, three
                // comments give flags true, false, false.
                boolean isFirst = true;
                List<Comment> commentList = body.data;
                if (null != commentList) {
                    for (Comment comment : commentList) {
                        ListItem<CommentItem> wrapper = new ListItem<>();
                        CommentItem commentItem = new CommentItem();
                        // viewType 4 marks comments from this list. PostInfoCallback uses 5 for
                        // the post's own comments, and VideoListCallback uses 2.
                        wrapper.viewType = 4;
                        wrapper.data = commentItem;
                        commentItem.comment = comment;
                        if (isFirst) {
                            commentItem.first = true;
                            isFirst = false;
                        }
                        // Rows are appended, not replaced, so earlier rows stay until
                        // LoadState.reset clears the list.
                        state.commentItems.add(wrapper);
                    }
                }
            }
        }
        // Example: if PostInfoCallback already ran, the count goes 2 → 1 → 0 here and the listener
        // fires. If this callback runs first, it stops at 1.
        if (state.commentLatch.getCount() == 0) {
            listener.onPartialLoad(state.commentItems, state.postCommentItems);
        }
    }
}
