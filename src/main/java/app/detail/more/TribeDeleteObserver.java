/*
 * Handles the server reply to deleting a tribe. When bizCode is 10000 and data is true, it posts a
 * UrlEvent with the content id on the RxBus subject, shows a long toast and closes the host. When
 * data is false, it shows the server message or a default. Other codes and stream errors are
 * ignored silently.
 */
package app.detail.more;

import android.text.TextUtils;
import android.widget.Toast;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.detailmore.MoreDialogFragment;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.dialog.CustomToast;
import app.util.RxBus;
import app.message.UrlEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TribeDeleteObserver implements Observer {
    public final MoreDialogFragment dialog;

    public TribeDeleteObserver(MoreDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        BaseResponse response = (BaseResponse) o;
        if (response.bizCode == 10000) {
            boolean result = (boolean) response.data;
            if (result) {
                RxBus rxBus = RxBus.Holder.INSTANCE;
                UrlEvent event = new UrlEvent(dialog.contentId);
                // Subscribers of the shared RxBus subject receive the content id of the deleted
                // item.
                rxBus.subject.onNext(event);
                CustomToast.showNormalToast(AppContext.AppContext, AppContext.AppContext.getString(R.string.tribe_delete), Toast.LENGTH_LONG).show();
                dialog.closeHost();
            } else {
                // A null or empty message falls back to the delete_failed string.
                CustomToast.showNormalToast(AppContext.AppContext, TextUtils.isEmpty(response.message) ? AppContext.AppContext.getString(R.string.delete_failed) : response.message, Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
