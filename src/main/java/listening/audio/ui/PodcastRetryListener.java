/*
 * Retry click handler for the podcast detail screen. It shows the loading placeholder and passes
 * the activity's current intent back through handleIntent, so the same input the screen was opened
 * with is processed again.
 */
package listening.audio.ui;

import android.content.Intent;
import android.view.View;

import com.fentedex.news.listening.activity.PodcastDetailActivity;

import app.core.news.ui.loadstate.base.CommentItem;
import app.core.news.ui.state.core.AdapterHelper;
import app.ui.placeholder.LoadingPlaceholder;

public final class PodcastRetryListener implements CommentItem.ViewClickListener {

    public final PodcastDetailActivity activity;


    public PodcastRetryListener(PodcastDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AdapterHelper service = activity.loadService;
        // The placeholder goes up before handleIntent runs, so the error view is replaced first.
        service.loadLayout.showCallback(LoadingPlaceholder.class);

        PodcastDetailActivity podcastActivity = activity;
        Intent intent = podcastActivity.getIntent();
        podcastActivity.handleIntent(intent);
    }
}
