/*
 * Click handler for a group row in a checkable expandable list. It keeps the adapter, the group
 * and its view holder, and on each click passes all three to the adapter's static toggleGroup
 * method.
 */
package app.ui.adapter;

import android.view.View;

import com.fentedex.news.expandablerecycleradapter.BaseCheckableExpandableRecyclerViewAdapter;

public class CheckableGroupClickListener implements View.OnClickListener {

    public final BaseCheckableExpandableRecyclerViewAdapter adapter;
    public final BaseCheckableExpandableRecyclerViewAdapter.ExpandableGroup group;
    public final BaseCheckableExpandableRecyclerViewAdapter.BaseCheckableGroupViewHolder holder;

    public CheckableGroupClickListener(BaseCheckableExpandableRecyclerViewAdapter adapter,
                                       BaseCheckableExpandableRecyclerViewAdapter.ExpandableGroup group,
                                       BaseCheckableExpandableRecyclerViewAdapter.BaseCheckableGroupViewHolder holder) {
        this.adapter = adapter;
        this.group = group;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The holder's flat position is read at click time, so inserts or removals since binding
        // are reflected. translatePosition turns it into an array, and its first element goes to
        // toggleGroup.
        BaseCheckableExpandableRecyclerViewAdapter.toggleGroup(
                adapter, group, holder, adapter.translatePosition(holder.getAdapterPosition())[0]
        );
    }
}
