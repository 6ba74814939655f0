/*
 * Loads the first page of a post's comments into the fragment. On HTTP success with result 100 and
 * a post, fragment.comments is cleared and refilled with type 1 ListEntry wrappers, and the first
 * comment is marked isFirst. countDownLoad then runs whatever the response held, provided the
 * fragment is attached, its activity is live and the call was not cancelled. A failure shows
 * WithdrawErrorState under the same conditions.
 */
package news.detail.comments;

import androidx.annotation.NonNull;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.newsdetail.original.OriginalCommentsFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.placeholder.WithdrawErrorState;

public class PostInfoCallback implements Callback<MatchPostInfoResponse> {

    public final OriginalCommentsFragment fragment;

    public PostInfoCallback(OriginalCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<MatchPostInfoResponse> call, @NonNull Response<MatchPostInfoResponse> response) {
        if (!fragment.isDetached() && null != fragment.activity && !fragment.activity.isFinishing()) {
            if (call.isCanceled()) {
                return;
            }

            if (response.isSuccessful()) {
                final MatchPostInfoResponse body = response.body();
                if (body != null && body.result == 100 && body.post != null) {
                    final List<Comment> comments = body.post.comments;
                    // Clearing happens before the null check, so a valid response with no comments
                    // leaves the list empty instead of keeping the old entries.
                    fragment.comments.clear();
                    if (comments != null && comments.size() > 0) {
                        // Only the first iterated comment gets isFirst, which matches setting it
                        // on comments.get(0).
                        boolean first = true;
                        for (Comment comment : comments) {
                            if (first) {
                                first = false;
                                comment.isFirst = true;
                            }
                            ListEntry<Comment> entry = new ListEntry<>();
                            entry.type = 1;
                            entry.data = comment;
                            fragment.comments.add(entry);
                        }
                    }
                }
            }
            // Runs for non-2xx responses and any result code as well, skipped only by the checks
            // above.
            OriginalCommentsFragment.countDownLoad(fragment);
        }
    }

    @Override
    public void onFailure(@NonNull Call<MatchPostInfoResponse> call, @NonNull Throwable t) {
        if (!fragment.isDetached() && null != fragment.activity && !fragment.activity.isFinishing()) {
            if (call.isCanceled()) {
                return;
            }
            fragment.stateLayout.controller.showState(WithdrawErrorState.class);
        }
    }
}
