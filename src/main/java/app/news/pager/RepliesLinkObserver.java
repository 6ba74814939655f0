/*
 * Observes the request for a post's detail link and drives the replies fragment's detailLink view.
 * The view is hidden on an error or on a response without a usable link. Otherwise it is shown
 * with a click handler that reports the click and opens the link through the UI routing service.
 */
package app.news.pager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.PostLinkInfo;
import com.fentedex.news.fragment.RepliesFragment;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;

import app.identity.NewsUtils;
import app.report.Report;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class RepliesLinkObserver implements Observer<BaseResponse<PostLinkInfo>> {
    public final RepliesFragment fragment;

    public RepliesLinkObserver(RepliesFragment fragment) {
        this.fragment = fragment;
    }

    public void onSubscribe(Disposable d) {
    }

    public void onNext(BaseResponse<PostLinkInfo> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) return;
        // A usable response needs bizCode 10000, non-null data and a non-empty link. A bizCode of
        // 10000 with an empty link still hides the view.
        if (response == null || response.bizCode != 10000 || response.data == null || TextUtils.isEmpty(response.data.link)) {
            fragment.detailLink.setVisibility(View.GONE);
        } else {
            fragment.detailLink.setVisibility(View.VISIBLE);
            // The lambda captures this response, so each usable response replaces the click
            // handler with one for its own link.
            fragment.detailLink.setOnClickListener(v -> {
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.itemId = fragment.postId;
                builder.actionParam = response.data.link;
                builder.refer = "reply_detail";
                NewsUtils.reportNewsEvent(builder.build());

                UIRouter router = (UIBusService) NewsUtils.getService(UIBusService.class);
                // Without a registered routing service, the click is still reported but nothing
                // opens.
                if (router != null) {
                    router.openUri(response.data.link, null);
                }
            });
        }
    }

    /**
     * Unlike onNext, this path does not check the activity before hiding the view.
     */
    public void onError(Throwable e) {
        fragment.detailLink.setVisibility(View.GONE);
    }

    public void onComplete() {
    }
}
