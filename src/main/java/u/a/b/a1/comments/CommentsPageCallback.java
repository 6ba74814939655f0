/*
 * Handles the post-info response for the comments page. A failure shows WithdrawErrorState while
 * the fragment still has a context. A response is skipped if the context is gone or the call was
 * cancelled; otherwise it hides loading and, when successful, publishes a MatchPostEvent on RxBus.
 * On result 100 it also updates the fragment's comment count and appends each comment as a
 * type-982 pair, followed by one type-983 load-more item when comments exist. refreshList always
 * runs at the end.
 */
package u.a.b.a1.comments;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.lannetro.fragment.CommentsFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.message.MatchPostEvent;
import app.newsdetail.MatchPostItem;
import app.ui.placeholder.WithdrawErrorState;
import app.util.RxBus;
import app.identity.NewsUtils;

public class CommentsPageCallback implements Callback<MatchPostInfoResponse> {

    public final CommentsFragment fragment;

    public CommentsPageCallback(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<MatchPostInfoResponse> call, Throwable t) {
        if (fragment.getContext() != null) {
            // Only the error state is shown here; hideLoading is not called on this path.
            fragment.pageManager.stateLayout.showState(WithdrawErrorState.class);
        }
    }

    @Override
    public void onResponse(@NonNull Call<MatchPostInfoResponse> call, @NonNull Response<MatchPostInfoResponse> response) {
        if (fragment.getContext() == null) {
            return;
        }
        // The context check comes first, so a detached fragment is left alone even when the call
        // was not cancelled.
        if (call.isCanceled()) {
            return;
        }

        fragment.pageManager.hideLoading();

        if (response.isSuccessful()) {
            MatchPostInfoResponse body = response.body();
            // The post event is sent whenever post is present, even if result is not 100; an empty
            // or non-numeric commentCount gives a count of 0.
            if (body != null && body.post != null) {
                int count = NewsUtils.parseIntOrDefault(body.post.commentCount, 0);
                MatchPostEvent matchPostEvent = new MatchPostEvent(fragment.postId, count);
                matchPostEvent.matchPostInfo = body;
                RxBus.Holder.INSTANCE.subject.onNext(matchPostEvent);
            }
            if (body != null && body.result == 100) {
                if (body.post != null) {
                    if (TextUtils.isEmpty(body.post.commentCount)) {
                        // An empty count resets to 0, while a non-numeric one keeps the previous
                        // value, for example a stored 5 and "abc" leave 5.
                        fragment.commentCount = 0;
                    } else {
                        fragment.commentCount = NewsUtils.parseIntOrDefault(body.post.commentCount, fragment.commentCount);
                    }
                    // A null comment list is treated as empty, which adds no rows and no load-more
                    // item.
                    List<Comment> comments = body.post.comments != null ? body.post.comments : new ArrayList<Comment>();
                    List<Pair<Integer, Object>> tmp = new ArrayList<>();
                    for (Comment comment : comments) {
                        tmp.add(new Pair<Integer, Object>(982, comment));
                    }

                    // 如果存在评论，添加loadMore 把最后一个的id作为loadmore的参数
                    if (comments.size() > 0) {
                        comments.get(0).isFirst = true;
                        MatchPostItem matchPostItem = new MatchPostItem();
                        // loaded is true only when this page holds at least 20 comments, for
                        // example 20 gives true and 7 gives false.
                        matchPostItem.loaded = tmp.size() >= 20;
                        // The load-more item has not been added yet, so the last entry in tmp is
                        // the last comment of the page.
                        String lastCommentId = ((Comment) tmp.get(tmp.size() - 1).second).commentId;
                        matchPostItem.title = lastCommentId;
                        matchPostItem.baseCommentId = null;
                        tmp.add(new Pair<Integer, Object>(983, matchPostItem));
                    }
                    // Rows are appended to allComments; nothing already in it is cleared here.
                    fragment.allComments.addAll(tmp);
                }
            }
        }
        fragment.refreshList();
    }
}
