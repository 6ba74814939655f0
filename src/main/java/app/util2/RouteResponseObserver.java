/*
 * RxJava observer for a route lookup. On bizCode 10000 with non-null data, it rewrites the stored
 * deep link with the returned string and opens the result through UIBusService on the main thread.
 * Subscription, errors and completion are ignored.
 */
package app.util2;

import android.net.Uri;

import com.fentedex.common.data.BaseResponse;
import com.netease.tech.uibus.UIBusService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.identity.NewsUtils;
import app.offline.select.AppUtils;

public final class RouteResponseObserver implements Observer<BaseResponse<String>> {

    public final Uri uri;

    public RouteResponseObserver(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<String> resp) {
        if (resp.bizCode == 10000 && resp.data != null) {
            final Uri new_url = AppUtils.rewriteDeepLink(uri, resp.data);
            // Opening is posted to the main thread. If no UIBusService is found, nothing opens.
            ThreadHelper.postMain(() -> {
                final UIBusService service = NewsUtils.getService(UIBusService.class);
                if (service != null) {
                    service.openUri(new_url, null);
                }
            });
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
    }
}
