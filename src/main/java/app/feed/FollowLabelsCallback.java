/*
 * Receives the league list for FollowListPresenter and stores it in the presenter and in the
 * global AppConfig.followLabels. It then prepends a placeholder label and posts a list refresh to
 * the main thread. Failures are ignored and leave the presenter's labels as they were.
 */
package app.feed;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import app.ads.AppConfig;
import app.util2.ThreadHelper;

public class FollowLabelsCallback implements DataCallback {
    public final FollowListPresenter presenter;

    public FollowLabelsCallback(FollowListPresenter followListPresenter) {
        presenter = followListPresenter;
    }

    @Override
    public void onGetData(Object data) {
        presenter.followLabels = (List) data;
        AppConfig.followLabels.clear();
        AppConfig.followLabels.addAll(presenter.followLabels);
        // placeholder label at the head of the list
        FollowLabelData labelData = new FollowLabelData();
        labelData.id = "match_list_0_1";
        // The placeholder is added after the copy into AppConfig, so the global list never holds
        // it.
        presenter.followLabels.add(0, labelData);

        ThreadHelper.postMain(new NotifyDataChangedTask(FollowLabelsCallback.this));


    }

    @Override
    public void onFailure(Throwable throwable) {
    }
}
