/*
 * Retry handler for the video list: shows the loading placeholder and then asks the fragment to
 * load data again.
 */
package app.video.comment;

import android.view.View;

import app.core.news.ui.loadstate.base.CommentItem;
import app.ui.placeholder.LoadingPlaceholder;
import com.fentedex.news.video.ui.BaseVideoListFragment;

public final class LoadDataClickListener implements CommentItem.ViewClickListener {

    public final BaseVideoListFragment fragment;

    public LoadDataClickListener(BaseVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The placeholder shows only when itemHelper exists; loadData runs either way.
        if (fragment.itemHelper != null)
            fragment.itemHelper.stateView.showState(LoadingPlaceholder.class);

        fragment.loadData();

    }
}
