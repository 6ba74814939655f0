/*
 * Turns the league recommendation reply into a "mix" FollowRecommendListData for the channel given
 * at construction, and hands it to the view's recommendation list.
 */
package u.a.b.a0.presenter;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.football.presenter.LeaguePresenter;
import football.view.FollowView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LeagueRecommendObserver implements Observer {
    public final LeaguePresenter presenter;
    public final String channelId;

    public LeagueRecommendObserver(LeaguePresenter presenter, String channelId) {
        this.presenter = presenter;
        this.channelId = channelId;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        BaseResponse result = (BaseResponse) o;
        if (result.bizCode == 10000) {
            FollowRecommendListData data = new FollowRecommendListData("mix", channelId);
            // The payload is cast unchecked to a raw List; its element type is not checked here.
            data.followLabels = (List) result.data;
            FollowView view = presenter.getView();
            // With no view attached the built data is dropped.
            if (view != null) {
                view.showRecommendList(data);
            }
        }
    }

    /**
     * Stream errors show nothing, just as replies with a bizCode other than 10000 do.
     */
    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
    }
}
