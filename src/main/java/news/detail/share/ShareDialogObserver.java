/*
 * Observes a single-string response for ShareDialogFragment. When bizCode is 10000 it stores data
 * as the fragment's customText. Other codes, errors, subscription and completion are ignored, so
 * customText keeps its earlier value.
 */
package news.detail.share;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.newsdetail.share.ShareDialogFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ShareDialogObserver implements Observer<BaseResponse<String>> {
    public final ShareDialogFragment fragment;

    public ShareDialogObserver(ShareDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<String> response) {
        if (response.bizCode == 10000) {
            fragment.customText = response.data;
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
