/*
 * Shows related tribes, each as a picture and a name, and opens a tribe's home page when it is
 * tapped. Each bind resets both views, fills them from the entry at that position and routes the
 * click to the holder, which ignores null entries.
 */
package com.fentedex.news.tribe.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.util.ImageUtil;

public class TribeRelatedAdapter extends RecyclerView.Adapter {
    public List<TribeInfo> relatedList;

    public TribeRelatedAdapter(List<TribeInfo> relatedList) {
        this.relatedList = relatedList;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so binds only happen for indexes inside relatedList.
        return relatedList == null ? 0 : relatedList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_relate_tribe, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (relatedList == null) {
            return;
        }

        // Read without a bounds check; positions come from getItemCount and so stay inside the
        // list.
        TribeInfo relatedInfo = relatedList.get(position);

        // reset views
        viewHolder.picView.setImageResource(R.drawable.ic_follow_default);
        viewHolder.nameView.setText("");

        // init views
        if (relatedInfo != null) {
            // A null entry keeps the blank name and the default picture from the reset.
            viewHolder.nameView.setText(relatedInfo.name);
            // An empty logo skips loading, so the default picture stays.
            if (!TextUtils.isEmpty(relatedInfo.logo)) {
                ImageUtil.loadImage(
                        viewHolder.itemView.getContext(),
                        relatedInfo.logo,
                        viewHolder.picView,
                        R.drawable.ic_follow_default,
                        R.drawable.ic_follow_default);
            }
        }

        // item click
        viewHolder.itemView.setOnClickListener(v -> viewHolder.onItemClicked(relatedInfo, v));
    }

    /**
     * Holds only the picture and name views found in item_relate_tribe.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView picView;
        public TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_pic);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        /**
         * Only the id is passed to TribeHomePageActivity, and no report is sent, unlike the other
         * tribe lists.
         */
        public void onItemClicked(TribeInfo tribeInfo, View v) {
            if (tribeInfo != null) {
                TribeHomePageActivity.start(itemView.getContext(), tribeInfo.id);
            }
        }
    }
}
