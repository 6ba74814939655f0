/*
 * Appends pages of follow labels from an RxJava stream to the fragment's list, adapter and state
 * view. onSubscribe hands the Disposable to the fragment's disposables, and onNext and onError do
 * nothing once the fragment is detached. A bizCode other than 10000, or null data, goes to
 * handleLoadError just as a thrown error does.
 */
package app.follow;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.myfollow.MyFollowersFragment;

import java.util.List;

import app.support.StringConcat;
import app.ui.placeholder.FollowersEmptyState;
import app.core.news.ui.state.content.ContentState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FollowersObserver implements Observer<BaseResponse> {
    public final MyFollowersFragment fragment;

    public FollowersObserver(MyFollowersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.disposables.add(d);
    }

    @Override
    public void onNext(BaseResponse response) {
        if (fragment.isDetached()) {
            return;
        }
        //handle label data
        if (response.bizCode == 10000) {
            // Unchecked cast: the response data is taken to be a list of FollowLabelData.
            List<FollowLabelData> list = (List<FollowLabelData>) response.data;
            if (list != null) {
                if (!list.isEmpty()) {
                    // pageCursor takes the id of the item StringConcat.getFromEnd(list, 1)
                    // returns; an empty page leaves the cursor as it was.
                    fragment.pageCursor = ((FollowLabelData) StringConcat.getFromEnd(list, 1)).id;
                }
                // positionStart is read before addAll so only the new rows are notified, e.g. 20
                // existing plus 10 new notifies positions 20 to 29.
                int positionStart = fragment.followLabels.size();
                fragment.followLabels.addAll(list);
                if (list.size() > 0 && fragment.adapter != null) {
                    fragment.adapter.notifyItemRangeInserted(positionStart, list.size());
                }

                if (fragment.followLabels.isEmpty()) {
                    MyFollowersFragment.showStateView(fragment, FollowersEmptyState.class);
                } else if (list.size() > 0) {
                    MyFollowersFragment.showStateView(fragment, ContentState.class);
                    fragment.refreshLayout.finishLoadMore(true);
                } else {
                    // An empty page after earlier pages marks no more data, but only when a footer
                    // exists.
                    if (fragment.footer == null)
                        return;
                    fragment.refreshLayout.finishLoadMoreWithNoMoreData();
                }
                return;
            }
        }
        MyFollowersFragment.handleLoadError(fragment, null, true);
    }

    @Override
    public void onError(Throwable t) {
        if (fragment.isDetached()) {
            return;
        }
        MyFollowersFragment.handleLoadError(fragment, t, true);
    }

    @Override
    public void onComplete() {

    }
}
