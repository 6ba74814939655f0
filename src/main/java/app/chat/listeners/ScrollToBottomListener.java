package app.chat.listeners;

import android.view.View;

import com.fentedex.news.chat.ChatFragment;

/**
 * Tapping the input field brings the newest message (position 0) into view, as focusing it does.
 */
public class ScrollToBottomListener implements View.OnClickListener {
    public final ChatFragment fragment;

    public ScrollToBottomListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.recyclerView != null) {
            fragment.recyclerView.postDelayed(() -> fragment.recyclerView.scrollToPosition(0), 100);
        }
    }
}
