/*
 * RxJava observer that turns a successful response into a follow recommendation list for the user
 * info view. Only onNext acts. With business code 10000 it wraps the response data in a
 * FollowRecommendListData tagged "mix" and the given type, then passes it to the presenter's view
 * if one is attached. Errors and other codes produce no output.
 */
package app.user.subscriber;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.user.presenter.UserInfoPresenter;

import java.util.List;

import app.user.view.UserInfoView;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FollowRecommendSubscriber implements Observer<BaseResponse> {

    public final UserInfoPresenter presenter;
    public final String type;

    public FollowRecommendSubscriber(UserInfoPresenter presenter, String type) {
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse followLabelDataResponse) {
        if (followLabelDataResponse.bizCode == 10000) {
            FollowRecommendListData followRecommendListData = new FollowRecommendListData("mix", type);
            // The data is cast to a raw List without checks, so a value that is not a list throws
            // ClassCastException here.
            followRecommendListData.followLabels = (List) followLabelDataResponse.data;

            // The presenter can return a null view, for example when none is attached, so the list
            // is shown only when a view is present.
            UserInfoView followRecommendView = presenter.getView();
            if (null != followRecommendView) {
                followRecommendView.showFollowRecommendList(followRecommendListData);
            }
        }
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}
