/*
 * Selects a follow tab on click by storing this listener's fixed position as the adapter's
 * selection. Clicking the tab that is already selected does nothing.
 */
package app.feed;

import android.view.View;

import com.fentedex.news.adapter.FollowTabAdapter;

public final class FollowTabClickListener implements View.OnClickListener {
    public final FollowTabAdapter.MyViewHolder holder;
    public final int position;

    @Override
    public final void onClick(View v) {
        if (!(this.holder.adapter.selectedPosition == this.position)) {
            this.holder.adapter.selectedPosition = this.position;
            // A full refresh is needed so the previously selected tab is redrawn as unselected
            // too.
            this.holder.adapter.notifyDataSetChanged();
        }
    }

    public FollowTabClickListener(FollowTabAdapter.MyViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }
}
