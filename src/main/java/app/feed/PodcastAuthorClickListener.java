/*
 * On click, reports a recommend_list event for the podcast's id and then opens the podcast author
 * screen for that same id from the adapter's activity.
 */
package app.feed;

import android.view.View;

import com.fentedex.news.adapter.RecommendPodcastAdapter;
import com.fentedex.news.data.PodcastData;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;

import app.identity.NewsUtils;
import app.report.Report;

public class PodcastAuthorClickListener implements View.OnClickListener {

    public final RecommendPodcastAdapter.PodcastHolder adapter;
    public final PodcastData podcast;

    public PodcastAuthorClickListener(RecommendPodcastAdapter.PodcastHolder adapter, PodcastData podcast) {
        this.adapter = adapter;
        this.podcast = podcast;
    }

    @Override
    public void onClick(View v) {
        String id = podcast.getId();
        // The report uses source type 5, action 10 and refer recommend_list. It is sent before the
        // author screen starts.
        Report.Builder builder = new Report.Builder();
        builder.itemId = id;
        builder.sourceType = "5";
        builder.action = "10";
        builder.refer = "recommend_list";
        NewsUtils.reportNewsEvent(builder.build());
        PodcastAuthorActivity.start(adapter.adapter.activity, id);
    }
}
