/*
 * Runnable that calls RepliesFragment.openCommentInput for the stored fragment each time it runs.
 */
package app.news.pager;

import com.fentedex.news.fragment.RepliesFragment;

public class RepliesRefreshTask implements Runnable {
    public final RepliesFragment fragment;

    public RepliesRefreshTask(RepliesFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        RepliesFragment.openCommentInput(fragment);
    }
}
