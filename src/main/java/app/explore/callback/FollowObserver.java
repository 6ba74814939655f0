/*
 * Appends one page of followed labels to the explore list. Each label is wrapped as follow data,
 * added to both the presenter's follow data and its shared item list, and only the inserted range
 * is reported to the adapter. The view then switches to an error, content or empty state. Load
 * failures are passed to the presenter's error handling.
 */
package app.explore.callback;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.explore.data.ExploreFollowData;
import com.fentedex.news.explore.presenter.ExplorePresenter;

import app.explore.view.ExploreView;
import app.ui.placeholder.RefreshErrorState;
import app.core.news.ui.state.content.ContentState;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FollowObserver implements Observer<BaseResponse<List<FollowLabelData>>> {
    public final ExplorePresenter presenter;

    public FollowObserver(ExplorePresenter explorePresenter) {
        this.presenter = explorePresenter;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // The true flag is passed through to the presenter's error handling as it stands.
        ExplorePresenter.handleLoadError(this.presenter, e, true);
    }

    @Override
    public void onNext(BaseResponse<List<FollowLabelData>> baseResponse) {
        if (baseResponse.bizCode != 10000) {
            return;
        }
        List<FollowLabelData> data = baseResponse.data;
        // A null page is treated as empty, so the state choice below still runs.
        if (data == null) {
            data = new ArrayList<>();
        }
        if (!data.isEmpty()) {
            // The last label of a non-empty page is kept on the presenter; an empty page leaves
            // the previous value in place.
            this.presenter.lastFollowLabel = data.get(data.size() - 1);
        }
        ArrayList followItems = new ArrayList();
        for (FollowLabelData followLabelData : data) {
            followItems.add(new ExploreFollowData(followLabelData));
        }
        this.presenter.followData.addAll(followItems);
        // The old size is read before appending because it is the start of the inserted range:
        // with 5 items and 3 new labels, positions 5 to 7 are reported.
        int size = this.presenter.items.size();
        this.presenter.items.addAll(followItems);
        this.presenter.adapter.notifyItemRangeInserted(size, followItems.size());
        ExploreView view = this.presenter.getView();
        if (view != null) {
            // No items at all shows the error placeholder; a non-empty page shows content; earlier
            // items with an empty new page call showEmpty.
            if (this.presenter.items.isEmpty()) {
                view.showItemType(RefreshErrorState.class);
            } else if (data.size() > 0) {
                view.showItemType(ContentState.class);
                view.showContent();
            } else {
                view.showEmpty();
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.presenter.addDisposable(disposable);
    }
}
