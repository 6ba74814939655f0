/*
 * Observer for a video list request that appends results to the presenter's list. A bizCode other
 * than 10000, or an error, shows the network-failed message and hides loading. An empty list calls
 * onEmpty; otherwise the batch is trimmed to an even size, appended, and the view is refreshed.
 */
package app.ui.video;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class VideoListObserver implements Observer<BaseResponse<List<ListVideo>>> {
    public final VideoListPresenter presenter;

    public VideoListObserver(VideoListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable error) {
        presenter.view.onCountChanged(R.string.network_failed);
        presenter.view.hideLoading();
    }

    @Override
    public void onNext(BaseResponse<List<ListVideo>> listBaseResponse) {
        if (10000 != listBaseResponse.bizCode) {
            presenter.view.onCountChanged(R.string.network_failed);
            presenter.view.hideLoading();
            return;
        }
        // data is expected to be non-null whenever bizCode is 10000.
        if (listBaseResponse.data.isEmpty()) {
            presenter.view.onEmpty();
        } else {
            // Drop the first item so the count is even
            if (listBaseResponse.data.size() % 2 != 0) {
                // Example: a batch of 7 items loses index 0 and 6 are appended.
                listBaseResponse.data.remove(0);
            }
            // This appends without clearing, so earlier videos in the presenter stay.
            presenter.videoList.addAll(listBaseResponse.data);
            presenter.view.onRefresh();
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
