/*
 * Expands or collapses one group of an expandable list when its row is clicked. Whether the group
 * is in the adapter's expandedGroups set decides its current state. An item listener may intercept
 * the click. Otherwise the handler flips the state, swaps the arrow icon and tells the adapter
 * which child rows appeared or disappeared.
 */
package app.ui.adapter;

import android.view.View;

import com.fentedex.news.adapter.AreaSelectAdapter;
import com.fentedex.news.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.transsnet.news.more.ngblog.R;

public class GroupClickListener implements View.OnClickListener {

    public final BaseExpandableRecyclerViewAdapter adapter;
    public final BaseExpandableRecyclerViewAdapter.ClickTarget group;
    public final BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder holder;

    public GroupClickListener(BaseExpandableRecyclerViewAdapter adapter, BaseExpandableRecyclerViewAdapter.ClickTarget group, BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder holder) {
        this.adapter = adapter;
        this.group = group;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        boolean expanded = adapter.expandedGroups.contains(group);
        BaseExpandableRecyclerViewAdapter.ItemListener itemListener = adapter.itemListener;
        // With no listener, or one that returns false, the default toggle runs; a listener that
        // returns true consumes the click.
        if (itemListener == null || !itemListener.onInterceptGroupClick(group, expanded)) {
            int index = holder.getAdapterPosition();
            // The cast assumes the holder is an AreaSelectAdapter.StateViewHolder; any other
            // holder type throws ClassCastException.
            AreaSelectAdapter.StateViewHolder stateViewHolder = (AreaSelectAdapter.StateViewHolder) holder;
            stateViewHolder.arrowView.setImageResource(!expanded ? R.drawable.tri_arrow : R.drawable.tri_arrow_copy);
            if (expanded) {
                adapter.expandedGroups.remove(group);
                // Child rows sit directly after the group row. For a group at position 4 with 3
                // children, rows 5 to 7 are removed.
                adapter.notifyItemRangeRemoved(index + 1, group.getChildCount());
            } else {
                adapter.expandedGroups.add(group);
                adapter.notifyItemRangeInserted(index + 1, group.getChildCount());
            }
        }
    }
}
