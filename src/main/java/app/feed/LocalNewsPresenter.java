/*
 * Presenter for the local-news channel, built on LocalNewsList. It records from the model's load
 * callback whether the area changed. addCommonItem places the chosen location row at the top of
 * the list and shows or removes an area-change hint above it, depending on
 * LocationHelper.fetching. The presenter also drops the mid-refresh row, hides the headline and
 * shows progress when local news is empty.
 */
package app.feed;

import android.text.TextUtils;

import com.fentedex.news.data.AreaChangeHintData;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.LocationModel;
import com.google.gson.Gson;

import java.util.List;

import app.ui.listener.BooleanCallback;
import app.util.CachePrefs;
import app.util2.LocationHelper;
import app.util2.ThreadHelper;

public class LocalNewsPresenter extends ArticleListPresenter<ArticleHandler> {
    public boolean areaChanged;
    public Gson gson;

    public LocalNewsPresenter(FeedView view, String channelId) {
        super(view, new LocalNewsList(channelId), channelId);
        gson = new Gson();
        model.onLoaded(new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                areaChanged = result;
            }
        });
    }

    @Override
    public void addCommonItem(List<BaseData> datas) {
        super.addCommonItem(datas);
        if (mChannelId != null && mChannelId.equals("local") && datas != null) {
            // The chosen location is stored under a key built from the saved cn_per and lan_per
            // values plus selected_location. When that entry is empty, current_location is used,
            // and that in turn falls back to local_default_location.
            String cache = CachePrefs.getNewsPrefs().getString(CachePrefs.getNewsPrefs().getString("cn_per", null) + CachePrefs.getNewsPrefs().getString("lan_per", null) + "selected_location", null);
            String defaultCache = CachePrefs.getNewsPrefs().getString("local_default_location", null);
            String currentCache = CachePrefs.getNewsPrefs().getString("current_location", defaultCache);

            LocationModel locationModel = gson.fromJson(TextUtils.isEmpty(cache) ? currentCache : cache, LocationModel.class);
            LocationHelper.fillLocationDisplayNames(locationModel);
            if (locationModel != null) {
                // A hint at index 0 pushes the location row to index 1. An existing LocationModel
                // at that index is replaced so the row never doubles; for example, [hint,
                // oldLocation, article] becomes [hint, newLocation, article].
                int index = datas.size() > 0 && datas.get(0) instanceof AreaChangeHintData ? 1 : 0;
                if (datas.size() > index && datas.get(index) instanceof LocationModel) {
                    datas.remove(index);
                }
                datas.add(index, locationModel);
            }
            // refresh the location header on the main thread
            ThreadHelper.postMain(new NotifyFirstItemTask(LocalNewsPresenter.this));
        }

        // The hint is added while fetching is set and the area changed, and fetching is then set
        // false. The next call therefore takes the other branch and removes a leading hint.
        if (LocationHelper.fetching && areaChanged) {
            if (datas != null && !datas.isEmpty() && !(datas.get(0) instanceof AreaChangeHintData)) {
                datas.add(0, new AreaChangeHintData());
                LocationHelper.fetching = false;
            }

        } else if (!LocationHelper.fetching) {
            if (datas != null && !datas.isEmpty() && datas.get(0) instanceof AreaChangeHintData) {
                datas.remove(0);
            }
        }

    }

    @Override
    public void addStableItem(List<BaseData> datas) {
        super.addStableItem(datas);
        // The inherited midRefreshData item is taken out after the superclass adds its stable
        // items.
        datas.remove(midRefreshData);
    }

    @Override
    public void localNewsEmpty() {
        view.hideRetryView();
        view.showProgress();
    }

    @Override
    public void refresh() {
        view.setRefreshing(true);
        super.refresh();
    }

    @Override
    public boolean showHeadline() {
        return false;
    }
}
