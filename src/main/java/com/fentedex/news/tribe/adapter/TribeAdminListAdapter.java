/*
 * Lists FollowLabelData entries as rows with a name and a circular logo, and opens an entry's
 * follow page when its row is tapped. onBindViewHolder clears the row, fills it from the entry at
 * that position and binds the click to the holder's handler, which skips null entries.
 */
package com.fentedex.news.tribe.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.util.ImageUtil;
import app.offline.select.AppUtils;
import app.chat.helper.AppHelper;

public class TribeAdminListAdapter extends RecyclerView.Adapter {
    public List<FollowLabelData> followLabels;

    public TribeAdminListAdapter(List<FollowLabelData> followLabels) {
        this.followLabels = followLabels;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks onBindViewHolder for a position.
        return followLabels == null ? 0 : followLabels.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_admin_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (followLabels == null) {
            return;
        }

        FollowLabelData followLabel = followLabels.get(position);

        // Cleared before filling because rows are recycled; a null entry is left with a blank name
        // and the default logo.
        viewHolder.nameView.setText("");
        viewHolder.logoView.setImageResource(R.drawable.ic_follow_default);

        if (followLabel != null) {
            // The text comes from AppUtils.firstNonEmptyOrMasked, given the name first and then
            // the id.
            viewHolder.nameView.setText(AppUtils.firstNonEmptyOrMasked(followLabel.name, followLabel.id));
            // An empty logo is skipped, so the default drawable from the reset stays.
            if (!TextUtils.isEmpty(followLabel.logo)) {
                ImageUtil.loadViewImage(
                    viewHolder.logoView,
                    followLabel.logo,
                    null,
                    R.drawable.ic_follow_default,
                    R.drawable.ic_follow_default);
            }
        }

        // The listener is set even for a null entry; onItemClicked then does nothing.
        viewHolder.itemView.setOnClickListener(v -> viewHolder.onItemClicked(followLabel, v));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public CircleImageView logoView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            logoView = itemView.findViewById(R.id.iv_logo);
        }

        public void onItemClicked(FollowLabelData followLabel, View view) {
            if (followLabel != null) {
                AppHelper.openFollowPage(itemView.getContext(), followLabel);
            }
        }
    }
}
