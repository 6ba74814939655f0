/*
 * Receives the related-article request for an OriginalCommentsFragment. When the body's bizCode is
 * 10000 it replaces the fragment's relatedArticles, then calls countDownLoad, the same step the
 * comment and post callbacks in this package take after their loads. A transport failure instead
 * switches the fragment's stateLayout to WithdrawErrorState. Both paths do nothing once the
 * fragment is detached or its activity is gone or finishing.
 */
package news.detail.comments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.original.OriginalCommentsFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.placeholder.WithdrawErrorState;

public class ArticleListCallback implements Callback<BaseResponse<List<ListArticle>>> {
    public final OriginalCommentsFragment fragment;

    public ArticleListCallback(OriginalCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
        // Unlike onFailure, call may be null here; a null call counts as not cancelled.
        if (!fragment.isDetached() && null != fragment.activity && !fragment.activity.isFinishing()
                && (null == call || !call.isCanceled())) {
            if (null != response && response.isSuccessful() && null != response.body()) {
                // Any other bizCode, or a failed or empty response, leaves the previous
                // relatedArticles untouched, yet countDownLoad below still runs.
                if (response.body().bizCode == 10000) {
                    fragment.relatedArticles.clear();
                    fragment.relatedArticles.addAll(response.body().data);
                }
            }
            OriginalCommentsFragment.countDownLoad(fragment);
        }
    }

    @Override
    public void onFailure(@NonNull Call<BaseResponse<List<ListArticle>>> call, @NonNull Throwable t) {
        if (!fragment.isDetached() && null != fragment.activity && !fragment.activity.isFinishing()) {
            if (call.isCanceled()) {
                return;
            }
            fragment.stateLayout.controller.showState(WithdrawErrorState.class);
        }
    }
}
