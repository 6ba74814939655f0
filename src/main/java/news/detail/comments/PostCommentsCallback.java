/*
 * Appends the next page of a post's comments to the fragment and closes the refreshLayout's
 * load-more state. Each comment is wrapped as a type 1 ListEntry and added to fragment.comments.
 * An empty page ends paging with finishLoadMoreWithNoMoreData, while a non-empty page refreshes
 * the items and reports a successful load. Failures toast connection or timeout errors and report
 * a failed load. Nothing happens once the fragment is detached, its activity is finishing or the
 * call was cancelled.
 */
package news.detail.comments;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.newsdetail.original.OriginalCommentsFragment;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.dialog.CustomToast;

public class PostCommentsCallback implements Callback<MatchPostInfoResponse> {
    public final OriginalCommentsFragment fragment;

    public PostCommentsCallback(OriginalCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<MatchPostInfoResponse> call, @NonNull Response<MatchPostInfoResponse> response) {
        if (!fragment.isDetached() && null != fragment.activity && !fragment.activity.isFinishing()) {
            if (call.isCanceled()) {
                return;
            }

            // A non-2xx response, or a body lacking result 100 or a post, returns without touching
            // refreshLayout.
            if (!response.isSuccessful()) {
                return;
            }
            final MatchPostInfoResponse body = response.body();
            if (body != null && body.result == 100 && body.post != null) {
                // Entries are collected in a separate list first, so the empty check below
                // reflects only this page and not the comments already held by the fragment.
                final List<ListEntry<Comment>> entries = new ArrayList<>();
                final List<Comment> comments = body.post.comments;
                if (comments != null) {
                    // No entry gets isFirst here, because these entries are appended after the
                    // existing ones.
                    for (Comment comment : comments) {
                        ListEntry<Comment> entry = new ListEntry<>();
                        entry.type = 1;
                        entry.data = comment;
                        entries.add(entry);
                    }
                }
                fragment.comments.addAll(entries);
                // A null comments list lands here too, because it also leaves entries empty.
                if (entries.isEmpty()) {
                    fragment.refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    fragment.refreshItems();
                    fragment.refreshLayout.finishLoadMore(true);
                }
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<MatchPostInfoResponse> call, @NonNull Throwable t) {
        if (!fragment.isDetached() && null != fragment.activity && !fragment.activity.isFinishing()) {
            if (call.isCanceled()) {
                return;
            }

            // ConnectException and UnknownHostException share the no_connect message and
            // SocketTimeoutException gets time_out; any other Throwable shows no toast but still
            // fails the load below.
            if (t instanceof ConnectException) {
                CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(R.string.no_connect), Toast.LENGTH_LONG).show();
            } else if (t instanceof UnknownHostException) {
                CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(R.string.no_connect), Toast.LENGTH_LONG).show();
            } else if (t instanceof SocketTimeoutException) {
                CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(R.string.time_out), Toast.LENGTH_LONG).show();
            }
            fragment.refreshLayout.finishLoadMore(false);
        }
    }
}
