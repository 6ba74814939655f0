package app.chat.empty;

import com.transsnet.news.more.ngblog.R;

import app.ui.placeholder.EmptyPlaceholder;

/**
 * Shown on the chat list when there is no conversation; no action button.
 */
public class ConversationEmptyView extends EmptyPlaceholder {
    public ConversationEmptyView() {
        super(R.drawable.oops, R.string.no_messages, 0);
    }
}
