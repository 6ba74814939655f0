/*
 * Shows the outcome of a delete request delivered as an RxJava Observer. Success requires bizCode
 * 10000 and data true, which shows a success toast and dismisses the dialog; anything else,
 * including a stream error, shows a failure toast and leaves it open.
 */
package app.detail.more;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.detailmore.MoreDialogFragment;
import com.transsnet.news.more.ngblog.R;

import app.offline.select.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DeleteResultObserver implements Observer {
    public final MoreDialogFragment dialog;

    public DeleteResultObserver(MoreDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        // Both casts assume the emitted item is a BaseResponse whose data holds a Boolean.
        BaseResponse result = (BaseResponse) o;
        if (result.bizCode == 10000 && (Boolean) result.data) {
            AppUtils.showToastRes(R.string.succeeded);
            MoreDialogFragment.dismissFragment(dialog);
        } else {
            AppUtils.showToastRes(R.string.Failed);
        }
    }

    @Override
    public void onError(Throwable e) {
        AppUtils.showToastRes(R.string.Failed);
    }

    @Override
    public void onComplete() {
    }
}
