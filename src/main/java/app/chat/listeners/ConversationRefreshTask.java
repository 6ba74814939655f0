package app.chat.listeners;

import com.fentedex.news.chat.ConversationFragment;

/**
 * Runs once a new conversation list has been applied to the adapter: shows the empty or the
 * content state for it.
 */
public class ConversationRefreshTask implements Runnable {
    public final ConversationFragment fragment;

    public ConversationRefreshTask(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ConversationFragment.refreshEmptyState(fragment);
    }
}
