/*
 * Binds a ranked list of followable labels to rows, each showing a 1-based rank badge, a name
 * prefixed with "#" and a follow button. Row clicks go to FollowPageClickListener and follow
 * clicks go to TopicFollowClickListener, each built with the holder and the item. A partial bind
 * with any payload refreshes only the follow button's texts and state, leaving the rank, name and
 * listeners as they were.
 */
package com.fentedex.news.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.resource.id.ResourceIds;
import app.news.pager.FollowPageClickListener;
import app.news.pager.TopicFollowClickListener;
import app.offline.select.AppUtils;

public final class RankingTopicsAdapter extends RecyclerView.Adapter<RankingTopicsAdapter.ViewHolder> {

    public final String channelId;
    public final FragmentActivity activity;
    public final List<FollowLabelData> mValues;

    public RankingTopicsAdapter(String channelId, FragmentActivity activity, List<? extends FollowLabelData> items) {
        this.channelId = channelId;
        this.activity = activity;
        // The cast keeps the caller's list object itself, so the adapter shows later changes to it
        // once notified.
        this.mValues = (List<FollowLabelData>) items;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The rank is position + 1, so position 0 shows "1".
        holder.rankView.setText(String.valueOf(position + 1));
        int rank1Color = Color.parseColor("#ff3a4f");
        int rank2Color = Color.parseColor("#f8801d");
        int rank3Color = Color.parseColor("#9ca0ab");

        // Position 0 gets the first color, positions 1 and 2 the second, and every later position
        // the third; each badge gets a new rounded rectangle with a 9 dp corner radius.
        switch (position) {
            case 0:
                holder.rankView.setBackground(holder.createBackground(rank1Color, AppUtils.dpToPxInt(holder.rankView.getContext(), 9)));
                break;
            case 1:
            case 2:
                holder.rankView.setBackground(holder.createBackground(rank2Color, AppUtils.dpToPxInt(holder.rankView.getContext(), 9)));
                break;
            default:
                holder.rankView.setBackground(holder.createBackground(rank3Color, AppUtils.dpToPxInt(holder.rankView.getContext(), 9)));
        }
        FollowLabelData item = mValues.get(position);
        // The char '#' joined with the String name gives text such as "#music".
        holder.nameView.setText('#' + item.name);
        holder.itemView.setOnClickListener(new FollowPageClickListener(holder, item));
        FollowButton followButton = holder.followButton;

        // Labels whose followType is exactly "Audio" use subscribe wording and all others use
        // follow wording; a null followType counts as not "Audio". The texts are assigned before
        // setFollowed.
        if (TextUtils.equals("Audio", item.followType)) {
            followButton.followingText = AppContext.context.getString(R.string.btn_subscribed);
            followButton.followText = AppContext.context.getString(R.string.btn_subscribe);
        } else {
            followButton.followingText = AppContext.context.getString(R.string.following);
            followButton.followText = AppContext.context.getString(R.string.follow);
        }

        followButton.setFollowed(item.isFollowed);
        followButton.setFollowListener(new TopicFollowClickListener(holder, item));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads, the base class runs the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // A payload bind repeats only the follow button part of the full bind, so the rank,
            // name and click listeners keep their earlier values.
            FollowLabelData item = mValues.get(position);
            FollowButton followButton = holder.followButton;
            if (TextUtils.equals("Audio", item.followType)) {
                followButton.followingText = AppContext.context.getString(R.string.btn_subscribed);
                followButton.followText = AppContext.context.getString(R.string.btn_subscribe);
            } else {
                followButton.followingText = AppContext.context.getString(R.string.following);
                followButton.followText = AppContext.context.getString(R.string.follow);
            }
            holder.followButton.setFollowed(item.isFollowed);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_topic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView nameView;
        public final TextView rankView;
        public final FollowButton followButton;
        /**
         * Reference to the enclosing adapter instance for code that holds only the holder.
         */
        public final RankingTopicsAdapter adapter = RankingTopicsAdapter.this;

        public ViewHolder(@NonNull View mView) {
            super(mView);
            this.mView = mView;
            // from mView
            TextView name = this.mView.findViewById(ResourceIds.name);
            this.nameView = name;
            TextView tvRank = this.mView.findViewById(ResourceIds.tvRank);
            this.rankView = tvRank;
            FollowButton btn_follow = this.mView.findViewById(ResourceIds.btn_follow);
            this.followButton = btn_follow;
        }

        /**
         * Builds a solid rectangle with rounded corners of radius pixels, and a new one on every
         * call so that badges do not share drawable state.
         */
        public final GradientDrawable createBackground(int color, float radius) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(color);
            drawable.setCornerRadius(radius);
            return drawable;
        }
    }
}
