/*
 * Retrofit callback that rebuilds the activity's hotCommentItems from a comment list. onResponse
 * skips all work when the activity is finishing or the call was cancelled. Otherwise it ends with
 * decrementPendingLoads then applyItemUpdates, and onFailure always makes those two calls.
 */
package app.newsdetail;

import androidx.annotation.NonNull;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.newsdetail.NewsDetailActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsCallback implements Callback<CircleBaseResponse<List<Comment>>> {

    public final NewsDetailActivity activity;

    public CommentsCallback(NewsDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(
            @NonNull Call<CircleBaseResponse<List<Comment>>> call, @NonNull Response<CircleBaseResponse<List<Comment>>> response) {

        if (activity.isFinishing() || call.isCanceled()) {

            return;
        }

        if(response.isSuccessful()) {
            // Cleared on any HTTP success, so a body whose result is not 100 leaves the hot
            // comments empty rather than stale.
            activity.hotCommentItems.clear();
            CircleBaseResponse<List<Comment>> commentsResponse = response.body();
            // Here result 100 marks success, not the bizCode 10000 checked by other responses.
            if (commentsResponse != null && commentsResponse.result == 100) {
                List<Comment> data = commentsResponse.data;
                if (data != null) {
                    boolean first = true;
                    for (Comment comment : data) {
                        ListItem<Comment> item = new ListItem<>();
                        // Hot comment rows get type 7, and first is true only for the first
                        // comment in the list.
                        item.type = 7;
                        item.data = comment;
                        item.first = first;
                        first = false;
                        activity.hotCommentItems.add(item);
                    }
                }
            }
        }
        // Also reached on an unsuccessful HTTP response, so the pending-load count drops on every
        // outcome that was not skipped.
        NewsDetailActivity.decrementPendingLoads(activity);
        NewsDetailActivity.applyItemUpdates(activity);
    }

    @Override
    public void onFailure(
            @NonNull Call<CircleBaseResponse<List<Comment>>> call, @NonNull Throwable t) {
        NewsDetailActivity.decrementPendingLoads(activity);
        NewsDetailActivity.applyItemUpdates(activity);
    }

}
