package app.video.comment;

import com.fentedex.news.video.ui.VideoDetailFragment;

import app.offline.select.AppUtils;

/**
 * Posted once a comment page replaced the list footer: brings the comment list into view
 * (type 0 after a page of comments, type 1 after an empty page).
 */
public final class CommentListRunnable implements Runnable {
    public final int type;
    public final CommentListCallback callback;

    public CommentListRunnable(int type, CommentListCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        VideoDetailFragment fragment = callback.getFragment();
        if (AppUtils.isFragmentActive(fragment)) {
            fragment.scrollToComments();
        }
    }
}
