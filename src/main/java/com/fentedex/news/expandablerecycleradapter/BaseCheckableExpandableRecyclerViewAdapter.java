/*
 * Typed layer over BaseExpandableRecyclerViewAdapter for groups whose rows carry a click view. The
 * generic parameters tie the group bean, the child bean and both view-holder types together. The
 * raw-typed bind callbacks cast their arguments to these types, then forward to bindChild for
 * children, or attach a CheckableGroupClickListener to the group's click view. ClickTarget
 * supplies that view, and ExpandableGroup exposes the children that countChildren and
 * updateGroupCheckState walk. toggleGroup is static and takes the adapter as an explicit argument.
 */
package com.fentedex.news.expandablerecycleradapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CheckableGroupClickListener;

import java.util.Iterator;
import java.util.List;

public abstract class BaseCheckableExpandableRecyclerViewAdapter<GroupBean extends BaseCheckableExpandableRecyclerViewAdapter.ExpandableGroup<ChildBean>, ChildBean, GroupViewHolder extends BaseCheckableExpandableRecyclerViewAdapter.BaseCheckableGroupViewHolder, ChildViewHolder extends BaseCheckableExpandableRecyclerViewAdapter.BaseCheckableChildViewHolder>
        extends BaseExpandableRecyclerViewAdapter {

    /**
     * Unchecked casts: the holder, group and child must match this adapter's type parameters, or a
     * ClassCastException is thrown.
     */
    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, BaseExpandableRecyclerViewAdapter.GroupItem group, Object child, List payloads) {
        bindChild((ChildViewHolder) holder, (GroupBean) group, (ChildBean) child, payloads);
    }

    @Override
    public void onBindGroupViewHolder(BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder holder, BaseExpandableRecyclerViewAdapter.GroupItem group, boolean isExpand) {
        setGroupClickListener((BaseCheckableGroupViewHolder) holder, (ExpandableGroup) group);
    }

    /**
     * Holders whose getClickView returns null get no listener.
     */
    public void setGroupClickListener(BaseCheckableGroupViewHolder holder, ExpandableGroup group) {
        if (holder.getClickView() == null)
            return;
        // Each bind creates a new listener holding this adapter, the group and the holder,
        // replacing the one set on the previous bind.
        holder.getClickView().setOnClickListener(new CheckableGroupClickListener(this, group, holder));
    }

    public void bindChild(ChildViewHolder holder, GroupBean group, ChildBean child, List<Object> payloads) {
        super.onBindChildViewHolder(holder, group, child, payloads);
        throw new NullPointerException();
    }


    public final int countChildren(GroupBean group) {
        if (!group.isExpandable()) {
            throw new NullPointerException();
        }

        Iterator<ChildBean> iterator = group.getChildren().iterator();
        if (iterator.hasNext()) {
            iterator.next();
            throw new NullPointerException();
        }
        return 0;
    }

    public static void toggleGroup(BaseCheckableExpandableRecyclerViewAdapter self, ExpandableGroup group, BaseCheckableGroupViewHolder grouViewHolder, int position) {
        self.countChildren(group);
        if (!group.isExpandable()) {
            throw new NullPointerException();
        }

        self.updateGroupCheckState(grouViewHolder, group, true);
    }

    public final void updateGroupCheckState(BaseCheckableGroupViewHolder holder, ExpandableGroup group, boolean allowNotifyForGroup) {
        if (allowNotifyForGroup && !isGroupExpanded((GroupBean) group)) {
            countChildren((GroupBean) group);
        }
        List children = group.getChildren();
        holder.getAdapterPosition();
        countChildren((GroupBean) group);
        if (children.size() > 0) {
            children.get(0);
            if (allowNotifyForGroup) {
                throw new NullPointerException();
            }
            throw new NullPointerException();
        }
        countChildren((GroupBean) group);
    }

    /**
     * Lets both group and child holders name the view that receives taps; a null return means the
     * row is not clickable.
     */
    public interface ClickTarget {
        View getClickView();
    }

    /**
     * Groups must supply their children as a List, which the adapter reads by index and size.
     */
    public interface ExpandableGroup<ChildItem> extends BaseExpandableRecyclerViewAdapter.GroupItem<ChildItem> {
        List<ChildItem> getChildren();
    }

    /**
     * Group holders must also implement ClickTarget so setGroupClickListener can wire their click
     * view.
     */
    public static abstract class BaseCheckableGroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder
            implements BaseCheckableExpandableRecyclerViewAdapter.ClickTarget {
        protected BaseCheckableGroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static abstract class BaseCheckableChildViewHolder extends RecyclerView.ViewHolder implements BaseCheckableExpandableRecyclerViewAdapter.ClickTarget {
        protected BaseCheckableChildViewHolder(View itemView) {
            super(itemView);
        }
    }
}
