/*
 * Expanding and collapsing the read-more description both change the header's height, so each
 * callback asks the activity to recompute that height for the page layout.
 */
package app.tribe;

import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.widget.base.ReadMoreTextView;

public class TribeReadMoreListener implements ReadMoreTextView.TrimCallback {
    public final TribeHomePageActivity activity;

    public TribeReadMoreListener(TribeHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExpanded() {
        TribeHomePageActivity.requestHeaderHeightUpdate(activity);
    }

    @Override
    public void onCollapsed() {
        TribeHomePageActivity.requestHeaderHeightUpdate(activity);
    }
}
