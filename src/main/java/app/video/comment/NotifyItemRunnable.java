/*
 * Refreshes one list item with the payload "play", so the adapter can apply a partial bind instead
 * of a full one.
 */
package app.video.comment;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.video.ui.BaseVideoListFragment;

public final class NotifyItemRunnable implements Runnable {
    public final BaseVideoListFragment fragment;
    public final int position;

    public NotifyItemRunnable(BaseVideoListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = fragment.videoAdapter;
        // Nothing happens while the fragment has no adapter.
        if (adapter != null) {
            adapter.notifyItemChanged(this.position, "play");
        }
    }
}
