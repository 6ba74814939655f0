/*
 * Takes a config response, reads the first object of its JSON array value as banner data, and
 * stores it on the presenter. It then rebuilds the presenter's item list and asks the view to
 * redraw. Errors and completion are ignored.
 */
package app.explore.callback;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.explore.data.ExploreBannerData;
import com.fentedex.news.explore.presenter.ExplorePresenter;

import app.explore.view.ExploreView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BannerObserver implements Observer<BaseResponse<List<CommonConfigResponse>>> {
    public final ExplorePresenter presenter;

    public BannerObserver(ExplorePresenter explorePresenter) {
        this.presenter = explorePresenter;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(BaseResponse<List<CommonConfigResponse>> baseResponse) {
        // Only a bizCode of 10000 is handled; any other response leaves the current banner
        // unchanged.
        if (baseResponse.bizCode != 10000) {
            return;
        }
        List<CommonConfigResponse> list = baseResponse.data;
        if (list == null || list.size() <= 0) {
            return;
        }
        CommonConfigResponse commonConfigResponse = list.get(0);
        if (commonConfigResponse == null) {
            return;
        }
        String configValue = commonConfigResponse.getConfigValue();
        JSONObject jsonObject = null;
        try {
            // Only the first element of the array is used; malformed JSON or an empty array leaves
            // jsonObject null, which ends processing below.
            JSONArray array = new JSONArray(configValue);
            if (array.length() > 0) {
                jsonObject = array.getJSONObject(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing version reads as 0 and is accepted, so only entries with a version above 1 are
        // skipped.
        if (jsonObject == null || jsonObject.optInt("version", 0) > 1) {
            return;
        }
        // Missing fields become empty strings rather than null.
        this.presenter.banner = new ExploreBannerData(jsonObject.optString("logo", ""), jsonObject.optString("linkUrl", ""), jsonObject.optString("desc", ""));
        // The items are rebuilt before refreshContent so the view redraws the list that already
        // includes the new banner.
        ExplorePresenter.rebuildItems(this.presenter);
        ExploreView view = this.presenter.getView();
        if (view != null) {
            view.refreshContent();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Handing the subscription to the presenter lets the presenter dispose it along with its
        // other requests.
        this.presenter.addDisposable(disposable);
    }
}
