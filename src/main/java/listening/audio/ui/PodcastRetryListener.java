package listening.audio.ui;

import android.content.Intent;
import android.view.View;

import com.fentedex.news.listening.activity.PodcastDetailActivity;

import u.a.b.c1.k0.a.a;
import u.a.b.c1.k0.b.d;
import app.ui.placeholder.f;

public final class PodcastRetryListener implements a.b {

    public final PodcastDetailActivity activity;


    public PodcastRetryListener(PodcastDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the placeholder state, then handles the activity's current intent again to reload the
     * page.
     */
    @Override
    public final void a(View view) {
        d service = activity.loadService;
        service.a.b(f.class);

        PodcastDetailActivity podcastActivity = activity;
        Intent intent = podcastActivity.getIntent();
        podcastActivity.handleIntent(intent);
    }
}
