/*
 * Passes the related-tribe list from a response to the static RelatedTribesPanel.bindData for the
 * given panel, but only when bizCode is 10000; other codes, errors and completion do nothing.
 */
package app.tribe.related;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.view.RelatedTribesPanel;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RelatedTribesObserver implements Observer<BaseResponse<List<TribeInfo>>> {

    public final RelatedTribesPanel panel;

    public RelatedTribesObserver(RelatedTribesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<List<TribeInfo>> response) {
        if (response.bizCode == 10000) {
            RelatedTribesPanel.bindData(panel, response.data);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
