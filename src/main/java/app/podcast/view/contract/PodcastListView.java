/*
 * View side of a podcast list: shows podcast data, the audio now playing, an empty state and a
 * loading indicator.
 */
package app.podcast.view.contract;

import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.PodcastData;

import java.util.List;

public interface PodcastListView extends BaseView {

    void showPodcastList(List<? extends PodcastData> data);
    void showLoading();
    void hideLoading();
    void showPlayingAudio(final AudioVO audio);
    void showEmptyState();
}
