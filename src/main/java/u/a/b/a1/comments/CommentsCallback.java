/*
 * Handles the hot-comments response for CommentsFragment. Unless the call was cancelled or the
 * fragment is detached, it hides loading and flags the comments, marking the first with isFirst
 * and all of them with isHot. It then appends each as a pair with view type 982 to hotComments and
 * rebuilds the list. A failure only calls CommentsFragment.onRequestFinished.
 */
package u.a.b.a1.comments;

import android.util.Pair;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.lannetro.fragment.CommentsFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsCallback implements Callback<CircleBaseResponse<List<Comment>>> {

    public final CommentsFragment fragment;

    public CommentsCallback(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<CircleBaseResponse<List<Comment>>> call, Throwable t) {
        if (call.isCanceled() || fragment.isDetached()) {
            return;
        }
        CommentsFragment.onRequestFinished(fragment);
    }

    @Override
    public void onResponse(Call<CircleBaseResponse<List<Comment>>> call, Response<CircleBaseResponse<List<Comment>>> response) {
        if (call.isCanceled() || fragment.isDetached()) {
            return;
        }
        // Loading is hidden before the body is checked, so it disappears for error responses too.
        fragment.pageManager.hideLoading();
        if (response.isSuccessful()) {
            CircleBaseResponse<List<Comment>> body = response.body();
            if (body != null && body.result == 100) {
                List<Comment> comments = body.data;
                if (comments != null && comments.size() > 0) {
                    // Only the first comment of this batch is marked isFirst.
                    comments.get(0).isFirst = true;
                    for (Comment comment : comments) {
                        comment.isHot = true;
                    }
                    ArrayList<Pair<Integer, Object>> tmp = new ArrayList<>();
                    for (Comment comment : comments) {
                        // 982 is the same view type used for ordinary comments in
                        // CommentsPageCallback; the isHot flag is what sets these apart.
                        tmp.add(new Pair<Integer, Object>(982, comment));
                    }
                    fragment.hotComments.addAll(tmp);
                }
            }
        }
        // refreshList runs even when the response failed or held no comments, so the list is
        // always rebuilt after a reply.
        fragment.refreshList();
    }
}
