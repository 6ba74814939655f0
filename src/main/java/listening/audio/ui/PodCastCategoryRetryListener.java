package listening.audio.ui;

import android.view.View;

import com.fentedex.news.listening.activity.PodCastCategoryActivity;

import u.a.b.c1.k0.a.a;
import app.ui.placeholder.f;

public class PodCastCategoryRetryListener implements a.b {

    public final PodCastCategoryActivity activity;


    public PodCastCategoryRetryListener(PodCastCategoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the placeholder state before asking the presenter to refresh.
     */
    @Override
    public void a(View view) {
        activity.stateView.a.b(f.class);
        activity.presenter.refresh();
    }
}
