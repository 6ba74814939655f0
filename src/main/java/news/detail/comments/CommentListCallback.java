/*
 * Fills the fragment's hotComments from a hot-comment request. On HTTP success with result 100 and
 * a non-empty list, the old entries are cleared and each comment is wrapped as a type 1 ListEntry
 * flagged isHot, with the first also flagged isFirst. countDownLoad runs after every response,
 * successful or not. A failure shows WithdrawErrorState unless the call was cancelled or the
 * fragment has no view.
 */
package news.detail.comments;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.newsdetail.original.OriginalCommentsFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.placeholder.WithdrawErrorState;

public class CommentListCallback implements Callback<CircleBaseResponse<List<Comment>>> {
    public final OriginalCommentsFragment fragment;

    public CommentListCallback(OriginalCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<CircleBaseResponse<List<Comment>>> call, Response<CircleBaseResponse<List<Comment>>> response) {
        if (response.isSuccessful()) {
            final CircleBaseResponse<List<Comment>> body = response.body();
            if (body != null && body.result == 100) {
                final List<Comment> comments = body.data;
                // A null or empty list keeps the previous hotComments rather than clearing them.
                if (comments != null && comments.size() > 0) {
                    fragment.hotComments.clear();
                    comments.get(0).isFirst = true;
                    for (Comment comment : comments) {
                        comment.isHot = true;
                        ListEntry<Comment> entry = new ListEntry<>();
                        entry.data = comment;
                        entry.type = 1;
                        fragment.hotComments.add(entry);
                    }
                }
            }
        }
        // Reached on every response path, including non-2xx codes and results other than 100.
        OriginalCommentsFragment.countDownLoad(fragment);
    }

    @Override
    public void onFailure(Call<CircleBaseResponse<List<Comment>>> call, Throwable t) {
        if (call.isCanceled() || !fragment.isAdded() || fragment.getView() == null) return;
        fragment.stateLayout.controller.showState(WithdrawErrorState.class);
    }
}
