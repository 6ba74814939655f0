/*
 * When the ReadMoreTextView expands or collapses, this posts the fragment's adjustAppBarHeight to
 * the app bar's message queue. The adjustment therefore runs after the current callback returns
 * instead of inside it.
 */
package app.ui.listener2;

import com.fentedex.news.user.UserInfoFragment;
import com.fentedex.news.widget.base.ReadMoreTextView;

public class ReadMoreListener implements ReadMoreTextView.TrimCallback {

    public final UserInfoFragment fragment;

    public ReadMoreListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExpanded() {
        fragment.appBarLayout.post(fragment::adjustAppBarHeight);
    }

    @Override
    public void onCollapsed() {
        fragment.appBarLayout.post(fragment::adjustAppBarHeight);
    }
}
