/*
 * Reads the module list from a config response whose value is a JSON array and replaces the
 * presenter's module data with one entry per usable element. After that it rebuilds the
 * presenter's item list and asks the view to redraw. A non-matching bizCode, an empty response or
 * unparsable JSON leaves the existing modules untouched. Errors and completion are ignored.
 */
package app.explore.callback;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.CommonConfigResponse;
import com.fentedex.news.explore.data.ExploreModuleData;
import com.fentedex.news.explore.presenter.ExplorePresenter;

import app.explore.view.ExploreView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ModuleListObserver implements Observer<BaseResponse<List<CommonConfigResponse>>> {
    public final ExplorePresenter presenter;

    public ModuleListObserver(ExplorePresenter explorePresenter) {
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
        JSONArray array;
        // Only a bizCode of 10000 is handled; other responses change nothing.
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
        try {
            array = new JSONArray(configValue);
        } catch (JSONException e) {
            e.printStackTrace();
            array = null;
        }
        // The old modules are cleared only after the array parses, so a malformed config value
        // keeps the previous list.
        if (array == null) {
            return;
        }
        this.presenter.moduleData.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = array.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Elements that are not objects or have a version above 1 are dropped and the rest
            // keep their order; versions 0, 2 and 1 give two modules. A missing version counts as
            // 0.
            if (jsonObject != null && jsonObject.optInt("version", 0) <= 1) {
                // Missing fields become empty strings.
                this.presenter.moduleData.add(new ExploreModuleData(jsonObject.optString("id", ""), jsonObject.optString("logo", ""), jsonObject.optString("linkUrl", ""), jsonObject.optString("displayName", ""), jsonObject.optString("backgroundPic", "")));
            }
        }
        // Rebuilding before refreshContent makes the view draw the new module set.
        ExplorePresenter.rebuildItems(this.presenter);
        ExploreView view = this.presenter.getView();
        if (view != null) {
            view.refreshContent();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.presenter.addDisposable(disposable);
    }
}
