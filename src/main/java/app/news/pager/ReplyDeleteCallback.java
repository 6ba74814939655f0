/*
 * Handles the result of a request to delete a reply comment. A business success posts a PostEvent
 * on the RxBus with the post id and a timestamp, shows the deleted toast and dismisses the
 * fragment. A business failure shows the server's message, or the generic failure text when that
 * message is empty. An HTTP failure, an empty body or a transport failure shows the generic
 * failure toast.
 */
package app.news.pager;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.fragment.ReplyCommentFragment;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.dialog.CustomToast;
import app.message.PostEvent;
import app.util.RxBus;

public class ReplyDeleteCallback implements Callback<BaseResponse> {
    public final ReplyCommentFragment fragment;

    public ReplyDeleteCallback(ReplyCommentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A transport failure shows the failure toast and leaves the fragment open.
     */
    public void onFailure(Call call, Throwable t) {
        CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(R.string.delete_failed), Toast.LENGTH_LONG).show();
    }

    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // A response that arrives after the fragment is detached is ignored, so no event or toast
        // follows.
        if (fragment.isDetached()) return;
        if (response.isSuccessful() && response.body() != null) {
            // An HTTP success can still carry a business failure; only bizCode 10000 counts as
            // deleted.
            if (((BaseResponse) response.body()).bizCode == 10000) {
                PostEvent event = new PostEvent();
                event.selected = true;
                event.timestamp = System.currentTimeMillis();
                int replyCnt = fragment.comment.replyCnt;
                event.content = fragment.postId;
                RxBus.Holder.instance.subject.onNext(event);
                CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(R.string.comment_delete), Toast.LENGTH_LONG).show();
                // dismissAllowingStateLoss lets the dismiss go through even after the fragment's
                // state has been saved, where a plain dismiss would throw.
                fragment.dismissAllowingStateLoss();
            } else {
                String toast = AppContext.context.getString(R.string.delete_failed);
                if (!TextUtils.isEmpty(((BaseResponse) response.body()).message)) {
                    toast = ((BaseResponse) response.body()).message;
                }
                CustomToast.showNormalToast(AppContext.context, toast, Toast.LENGTH_LONG).show();
            }
        } else {
            CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(R.string.delete_failed), Toast.LENGTH_LONG).show();
        }
    }
}
