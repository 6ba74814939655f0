/*
 * Applies a tribe fame response to TribeHomePagePresenter. onSubscribe registers the subscription
 * with the presenter. onNext acts only when bizCode is 10000; other codes, errors and completion
 * change nothing.
 */
package app.tribe.home;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.tribe.data.TribeFameInfo;
import com.fentedex.news.tribe.presenter.TribeHomePagePresenter;

import app.tribe.view.TribeHomeView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TribeFameObserver implements Observer<BaseResponse<TribeFameInfo>> {

    public final TribeHomePagePresenter presenter;

    public TribeFameObserver(TribeHomePagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(BaseResponse<TribeFameInfo> response) {
        if (response.bizCode == 10000) {
            // The data is stored on the presenter even when the view is gone; the list is shown
            // only while the view is open and the data is non-null.
            presenter.fameInfo = response.data;
            TribeHomeView view = presenter.getView();
            if (view != null && !view.isFinishing()) {
                TribeFameInfo fameInfo = presenter.fameInfo;
                if (fameInfo != null) {
                    view.showFameList(fameInfo.list);
                }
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
