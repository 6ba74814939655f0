/*
 * Deferred action on the podcast detail screen for a MatchPostEvent. It collapses the app bar and,
 * when the event's position is 0, opens the comment input of the bottom comment view.
 */
package listening.audio.ui;

import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.widget.CommentBottomView;
import com.google.android.material.appbar.AppBarLayout;

import app.core.news.IdRes;
import app.message.MatchPostEvent;

public final class PodcastCommentRunnable implements Runnable {

    public final PodcastDetailActivity outer;

    public final MatchPostEvent data;


    public PodcastCommentRunnable(PodcastDetailActivity outer, MatchPostEvent data) {

        this.outer = outer;
        this.data = data;
    }

    @Override
    public final void run() {
        ((AppBarLayout) outer.findViewCached(IdRes.appBarLayout)).setExpanded(false);
        // Any other position only collapses the app bar.
        if (data.position == 0) {
            ((CommentBottomView) outer.findViewCached(IdRes.commentBottomView)).showCommentInput();
        }

    }
}
