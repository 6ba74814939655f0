/*
 * Shows tribes as vertical rows whose extras depend on how the adapter was built. A sourceType of
 * "popular_on_more" turns on numbered rank badges, "my_tribes" lets rows show an admin marker, and
 * the showRank flag controls the new-post badge. Both flags are fixed into each holder when it is
 * created. onBindViewHolder fills the row and hands clicks to the holder, which clears the badge,
 * opens the tribe page and reports the open with sourceType as the channel.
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

import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.report.ReportBuilder;

public class TribeListAdapter extends RecyclerView.Adapter {
    /**
     * Compared with "popular_on_more" when holders are created and with "my_tribes" on each bind,
     * and also sent as the report channel.
     */
    public String sourceType;
    public List<TribeInfo> tribes;
    /**
     * Passed to each holder as showNewPost, so it gates the new-post badge rather than the order
     * badge.
     */
    public boolean showRank;

    public TribeListAdapter(String sourceType, List<TribeInfo> tribes, boolean showRank) {
        this.sourceType = sourceType;
        this.tribes = tribes;
        this.showRank = showRank;
    }

    @Override
    public int getItemCount() {
        return tribes == null ? 0 : tribes.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tribe_list_item, parent, false);
        // The flags are captured at creation, so changing sourceType or showRank afterwards only
        // affects holders created later.
        return new ViewHolder(view,
                TextUtils.equals(sourceType, "popular_on_more"), showRank);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // A null list or an out-of-range position gives a null tribe, which leaves the row as
        // reset and makes its click do nothing.
        TribeInfo tribe = tribes == null || position < 0 || position >= tribes.size()
                ? null
                : tribes.get(position);

        // Copied at bind time so the click reports the value in effect when the row was bound.
        String sourceType = this.sourceType;

        // order
        if (viewHolder.showOrder) {
            // The rank is 1-based: position 0 shows "1" on watermelon, positions 1 and 2 show "2"
            // and "3" on orange, and position 4 shows "5" on grey.
            viewHolder.orderView.setText(String.valueOf(position + 1));
            viewHolder.orderView.setVisibility(View.VISIBLE);
            switch (position) {
                case 0: {
                    viewHolder.orderView.setBackgroundResource(R.drawable.bg_watermelon_8);
                }
                break;

                case 1:
                case 2: {
                    viewHolder.orderView.setBackgroundResource(R.drawable.bg_orange_8);
                }
                break;

                default: {
                    viewHolder.orderView.setBackgroundResource(R.drawable.bg_bluey_grey_8);
                }
            }
        } else {
            viewHolder.orderView.setVisibility(View.GONE);
        }

        // reset all views
        viewHolder.logoView.setImageResource(R.drawable.ic_default);
        viewHolder.nameView.setText("");
        viewHolder.adminContainer.setVisibility(View.GONE);
        viewHolder.newPostView.setVisibility(View.GONE);

        if (tribe != null) {
            viewHolder.nameView.setText(tribe.name);
            ImageUtil.loadImage(
                    viewHolder.itemView.getContext(),
                    tribe.logo,
                    viewHolder.logoView,
                    R.drawable.ic_follow_default,
                    R.drawable.ic_follow_default);

            if (TextUtils.equals(sourceType, "my_tribes")) {
                // Only role 11 shows the admin marker; for other sources the reset leaves it
                // hidden.
                if (tribe.role == 11) {
                    viewHolder.adminContainer.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.adminContainer.setVisibility(View.GONE);
                }
            }

            if (viewHolder.showNewPost && tribe.getNewPost() > 0) {
                int newPostNum = tribe.getNewPost();
                // The same cap as elsewhere applies: 1 to 9 show as digits, and 10 or more show as
                // "9+".
                viewHolder.newPostView.setText(newPostNum < 10 ? String.valueOf(newPostNum) : "9+");
                viewHolder.newPostView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newPostView.setVisibility(View.GONE);
            }
        }

        TribeInfo finalTribe = tribe;
        viewHolder.itemView.setOnClickListener(v -> viewHolder.onItemClicked(finalTribe, sourceType, v));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView orderView;
        public TextView nameView;
        public AppCompatImageView logoView;
        public TextView newPostView;
        public ViewGroup adminContainer;
        /**
         * Set by the constructor and fixed for the life of the holder; see onCreateViewHolder.
         */
        public boolean showOrder;
        public boolean showNewPost;

        public ViewHolder(@NonNull View itemView, boolean showOrder, boolean showNewPost) {
            super(itemView);
            this.showOrder = showOrder;
            this.showNewPost = showNewPost;
            orderView = itemView.findViewById(R.id.tv_order);
            nameView = itemView.findViewById(R.id.tv_name);
            logoView = itemView.findViewById(R.id.iv_logo);
            newPostView = itemView.findViewById(R.id.tv_new);
            adminContainer = itemView.findViewById(R.id.container_admin);
        }

        public void onItemClicked(TribeInfo tribe, String sourceType, View view) {
            if (tribe == null) {
                return;
            }

            // The update runs only when the badge is visible: posts is copied into lastPost on the
            // shared TribeInfo and the badge hides before the page opens.
            if( newPostView.getVisibility() == View.VISIBLE) {
                tribe.lastPost = tribe.posts;
                newPostView.setVisibility(View.GONE);
            }
            TribeHomePageActivity.start(itemView.getContext(), tribe.id);

            // report
            ReportBuilder report = new ReportBuilder();
            report.itemId = tribe.id;
            // channelId carries the adapter's sourceType, such as "my_tribes", while refer is
            // always "tribes_list" for this adapter.
            report.channelId = sourceType;
            report.sourceType = "11";
            report.action = "open_tribe_page";
            report.refer = "tribes_list";
            NewsUtils.reportNewsEvent(report.build());
        }
    }
}
