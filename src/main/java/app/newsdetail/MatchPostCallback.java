/*
 * Retrofit callback for a match post. It refills the activity's commentItems, publishes the
 * comment count and like state on RxBus, and can scroll to the first comment row. After the
 * finishing and cancellation checks, every outcome calls decrementPendingLoads then
 * applyItemUpdates, once per request.
 */
package app.newsdetail;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.newsdetail.NewsDetailActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.message.MatchPostEvent;
import app.message.ToggleEvent;
import app.util.RxBus;
import app.identity.NewsUtils;

public class MatchPostCallback implements Callback<MatchPostInfoResponse> {

    /**
     * When true, the list scrolls to the first row of type 8 once items are applied.
     */
    public final boolean scrollToComment;

    public final NewsDetailActivity activity;

    public MatchPostCallback(NewsDetailActivity activity, boolean scrollToComment) {

        this.activity = activity;
        this.scrollToComment = scrollToComment;
    }

    @Override
    public void onResponse(
            @NonNull Call<MatchPostInfoResponse> call, @NonNull Response<MatchPostInfoResponse> response) {

        // A finishing activity or a cancelled call skips everything, including the pending-load
        // decrement.
        if (activity.isFinishing() || call.isCanceled()) {
            return;
        }

        if (response.isSuccessful()) {
            MatchPostInfoResponse postInfoResponse = response.body();
            // These returns, and a non-successful HTTP response, still call decrementPendingLoads.
            if (postInfoResponse == null || postInfoResponse.result != 100 || postInfoResponse.post == null) {
                NewsDetailActivity.decrementPendingLoads(activity);
                NewsDetailActivity.applyItemUpdates(activity);
                return;
            }

            // Cleared only once a valid post arrives, so failed loads keep earlier comments.
            activity.commentItems.clear();

            if (TextUtils.isEmpty(postInfoResponse.post.commentCount)) {
                activity.initialTab = 0;
            } else {
                // initialTab holds the comment count; non-numeric text gives 0.
                activity.initialTab = NewsUtils.parseIntOrDefault(postInfoResponse.post.commentCount, 0);
            }

            // The event carries topicId and the count just stored in initialTab.
            RxBus.Holder.instance.subject.onNext(new MatchPostEvent(activity.topicId, activity.initialTab));

            // like is true only for the exact string "1"; null or any other value gives false.
            boolean like = TextUtils.equals("1", postInfoResponse.post.like);
            RxBus.Holder.instance.subject.onNext(new ToggleEvent(activity.topicId, like));

            List<Comment> comments = postInfoResponse.post.comments;
            // i starts the scroll search at index 0; the comment loop does not change it.
            int i = 0;
            if (comments != null) {

                boolean first = true;
                for (Comment comment : comments) {
                    ListItem<Comment> item = new ListItem<>();
                    // Type 8 is the row type that the scroll search below looks for.
                    item.type = 8;
                    item.data = comment;
                    item.first = first;
                    first = false;
                    activity.commentItems.add(item);
                }

            }
            // Updates are applied before the scroll search because the search scans
            // activity.items, not commentItems.
            NewsDetailActivity.decrementPendingLoads(activity);
            NewsDetailActivity.applyItemUpdates(activity);

            if (scrollToComment) {
                // Scrolls to the first type-8 row found; if there is none, nothing scrolls.
                for (; i < activity.items.size(); i++) {
                    if (activity.items.get(i).type == 8) {
                        activity.scrollToItem(i);
                        break;
                    }
                }

            }
        } else {
            NewsDetailActivity.decrementPendingLoads(activity);
            NewsDetailActivity.applyItemUpdates(activity);
        }
    }

    @Override
    public void onFailure(@NonNull Call<MatchPostInfoResponse> call, @NonNull Throwable t) {
        if (activity.isFinishing() || call.isCanceled()) {
            return;
        }
        NewsDetailActivity.decrementPendingLoads(activity);
        // A failure decrements the count and applies updates so other loaded sections are shown.
        NewsDetailActivity.applyItemUpdates(activity);
    }

}
