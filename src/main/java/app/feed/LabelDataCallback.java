/*
 * Takes a loaded list of followed labels and puts an add-button placeholder item in front of them.
 * It stores the result as the presenter's team header section and asks the presenter to refresh. A
 * failure leaves the existing header and view as they were.
 */
package app.feed;

import com.fentedex.common.data.FollowLabelData;

import java.util.ArrayList;
import java.util.List;

import app.feed.item.LabelSectionData;

/**
 * Callback to receive {@link FollowLabelData} data loading response.
 */
public class LabelDataCallback implements DataCallback {
    public final FootballListPresenter adapter;

    public LabelDataCallback(FootballListPresenter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGetData(Object data) {
        List<FollowLabelData> labels = (List<FollowLabelData>) data;
        if (labels != null) {
            adapter.myTeamHeader = new LabelSectionData();
            List<FollowLabelData> list = new ArrayList();
            // The placeholder with id add_icon goes at index 0, so labels [A, B] become [add_icon,
            // A, B]. A null list skips all of this, so the header is not replaced.
            FollowLabelData addItem = new FollowLabelData();
            addItem.id = "add_icon";
            list.add(addItem);
            list.addAll(labels);
            adapter.myTeamHeader.labels = list;
            adapter.notifyDataChange();
        }
    }

    @Override
    public void onFailure(Throwable t) {

    }
}
