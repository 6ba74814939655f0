package com.fentedex.news.expandablerecycleradapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ui.adapter.GroupClickListener;
import app.ui.adapter.ItemClickListener;
import app.ui.adapter.ItemLongClickListener;

/**
 * A flat list of groups, each followed by its children while it is expanded, with an optional
 * top row made by topViewProducer. Group rows expand and collapse on tap.
 */
public abstract class BaseExpandableRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_TOP = 1 << 29;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;

    public Set<ClickTarget> expandedGroups = new HashSet<>();
    public ItemListener itemListener;
    public ViewProducer topViewProducer;
    public boolean topViewHidden = true;

    public abstract int getGroupCount();

    public abstract GroupItem getGroup(int index);

    public abstract BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent);

    public abstract void onBindGroupViewHolder(BaseGroupViewHolder holder, GroupItem group, boolean isExpand);

    public abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent);

    public abstract Object getChild(GroupItem group, int childIndex);

    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, GroupItem group, Object child, List payloads) {
    }

    public boolean isGroupExpanded(GroupItem group) {
        return expandedGroups.contains(group);
    }

    public final boolean hasTopView() {
        return topViewProducer != null && !topViewHidden;
    }

    /**
     * Maps an adapter position to {group index, child index}; the child index is -1 on a group
     * row, and both are -1 on the top row.
     */
    public int[] translatePosition(int adapterPosition) {
        int position = adapterPosition - (hasTopView() ? 1 : 0);
        if (position < 0) {
            return new int[]{-1, -1};
        }
        for (int i = 0; i < getGroupCount(); i++) {
            if (position == 0) {
                return new int[]{i, -1};
            }
            position--;
            GroupItem group = getGroup(i);
            if (isGroupExpanded(group)) {
                int childCount = group.getChildCount();
                if (position < childCount) {
                    return new int[]{i, position};
                }
                position -= childCount;
            }
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        int count = hasTopView() ? 1 : 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count++;
            GroupItem group = getGroup(i);
            if (isGroupExpanded(group)) {
                count += group.getChildCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasTopView() && position == 0) {
            return TYPE_TOP;
        }
        return translatePosition(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            return topViewProducer.createViewHolder(parent);
        } else if (viewType == TYPE_GROUP) {
            return onCreateGroupViewHolder(parent);
        }
        return onCreateChildViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_TOP) {
            topViewProducer.bindViewHolder(holder);
            return;
        }
        int[] indexes = translatePosition(position);
        GroupItem group = getGroup(indexes[0]);
        if (indexes[1] < 0) {
            BaseGroupViewHolder groupHolder = (BaseGroupViewHolder) holder;
            onBindGroupViewHolder(groupHolder, group, isGroupExpanded(group));
            if (group.isExpandable()) {
                holder.itemView.setOnClickListener(new GroupClickListener(this, group, groupHolder));
            } else {
                holder.itemView.setOnClickListener(new ItemClickListener(this, group));
            }
            holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, group));
        } else {
            onBindChildViewHolder(holder, group, getChild(group, indexes[1]), null);
        }
    }

    /**
     * What a list of groups needs: how many children it has and whether it opens at all.
     */
    public interface ClickTarget {
        int getChildCount();
    }

    public interface GroupItem<ChildItem> extends ClickTarget {
        boolean isExpandable();
    }

    /**
     * Told about taps on group rows. onInterceptGroupClick returning true keeps the group as it
     * is.
     */
    public interface ItemListener {
        boolean onInterceptGroupClick(ClickTarget group, boolean isExpanded);

        void onGroupClick(ClickTarget group);

        boolean onGroupLongClick(ClickTarget group);
    }

    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {
        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }
    }
}
