/*
 * Supplies podcast category data: refresh, load another page, and return the loaded follow labels.
 */
package app.podcast.view.contract;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

public interface PodcastCategoryDataSource {

    void refresh();
    void loadMore();
    List<FollowLabelData> getFollowLabelData();
}
