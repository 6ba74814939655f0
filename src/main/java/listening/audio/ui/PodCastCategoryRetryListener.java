/*
 * Retry click handler for the podcast category screen: it shows the loading placeholder on the
 * activity's state view and asks the presenter to refresh.
 */
package listening.audio.ui;

import android.view.View;

import com.fentedex.news.listening.activity.PodCastCategoryActivity;

import app.core.news.ui.loadstate.base.CommentItem;
import app.ui.placeholder.LoadingPlaceholder;

public class PodCastCategoryRetryListener implements CommentItem.ViewClickListener {

    public final PodCastCategoryActivity activity;


    public PodCastCategoryRetryListener(PodCastCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Showing the placeholder first replaces the error view before the refresh is requested.
        activity.stateView.loadLayout.showCallback(LoadingPlaceholder.class);
        activity.presenter.refresh();
    }
}
