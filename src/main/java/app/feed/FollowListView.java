/*
 * View contract for a follow list: it shows feedback for a post event and shows the content.
 */
package app.feed;

import event.PostEvent;

public interface FollowListView extends BaseView {
    void showFeedback(PostEvent event);

    void showContent();
}
