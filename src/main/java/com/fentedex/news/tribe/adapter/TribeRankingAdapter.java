/*
 * Ranks users in a list with a position badge, a name, like and post counts, a VIP-aware avatar
 * and a follow button. onBindViewHolder stores the bound TribeRankInfo on the holder. The holder
 * acts as the button's FollowListener and uses that stored item to match asynchronous follow
 * results to the row still on screen. Tapping a row opens that user's follow page with the
 * "tribe_fame" source.
 */
package com.fentedex.news.tribe.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.tribe.data.TribeRankInfo;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.account.AccountHelper;
import app.util.ImageUtil;
import app.follow2.FollowManager;
import app.util2.TextFormatter;
import app.offline.select.AppUtils;
import app.chat.helper.AppHelper;

public class TribeRankingAdapter extends RecyclerView.Adapter {
    public List<TribeRankInfo> rankList;

    public TribeRankingAdapter(List<TribeRankInfo> rankList) {
        this.rankList = rankList;
    }

    @Override
    public int getItemCount() {
        return rankList == null ? 0 : rankList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_fame_hall_rank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (rankList == null) {
            return;
        }

        TribeRankInfo rankInfo = rankList.get(position);
        // Must be set before the follow listener can fire, since onFollowClick reads it; each
        // rebind replaces it, which is how callbacks for an earlier item are detected.
        viewHolder.rankInfo = rankInfo;

        // reset views
        viewHolder.rankView.setText("");
        viewHolder.nameView.setText("");
        viewHolder.infoView.setText("");
        viewHolder.logoView.setImageResource(R.drawable.ic_follow_default);
        viewHolder.logoView.setVip(rankInfo.isVip, rankInfo.role);
        // INVISIBLE still reserves the button's space; the button becomes visible below only for
        // other users.
        viewHolder.followButton.setVisibility(View.INVISIBLE);

        // init views
        viewHolder.rankView.setText(String.valueOf(rankInfo.rank));
        viewHolder.nameView.setText(AppUtils.firstNonEmptyOrMasked(rankInfo.nickname, rankInfo.id));
        // The format string receives both counts already formatted, likes first and then posts.
        viewHolder.infoView.setText(AppContext.context.getString(R.string.x_likes_x_posts,
                TextFormatter.formatThousandsInt(rankInfo.likes),
                TextFormatter.formatThousandsInt(rankInfo.posts)));
        if (!TextUtils.isEmpty(rankInfo.logo)) {
            ImageUtil.loadViewImage(
                    viewHolder.logoView,
                    rankInfo.logo,
                    null,
                    R.drawable.ic_follow_default,
                    R.drawable.ic_follow_default);
        }
        // The signed-in user's own row gets no visible button and no listener, so they cannot
        // follow themselves from here.
        if (!TextUtils.equals(rankInfo.id, AccountHelper.getInstance().userId)) {
            viewHolder.followButton.setFollowed(rankInfo.isFollowed);
            viewHolder.followButton.setVisibility(View.VISIBLE);
            viewHolder.followButton.setFollowListener(viewHolder);
        }
        // Ranks 1 to 3 get the orange badge with white text, while rank 4 or a rank of 0 falls to
        // grey with black text.
        if (rankInfo.rank >= 1 && rankInfo.rank <= 3) {
            viewHolder.rankView.setBackgroundResource(R.drawable.ic_rank_orange);
            viewHolder.rankView.setTextColor(Color.WHITE);
        } else {
            viewHolder.rankView.setBackgroundResource(R.drawable.ic_rank_grey);
            viewHolder.rankView.setTextColor(Color.BLACK);
        }

        // item click
        viewHolder.itemView.setOnClickListener(v -> viewHolder.onItemClicked(rankInfo, v));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements FollowButton.FollowListener {
        public TextView rankView;
        public TextView nameView;
        public TextView infoView;
        public CircleImageView logoView;
        public FollowButton followButton;
        /**
         * The item this holder currently shows, written on each bind and compared by reference in
         * follow callbacks.
         */
        public TribeRankInfo rankInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_rank);
            nameView = itemView.findViewById(R.id.tv_name);
            infoView = itemView.findViewById(R.id.tv_info);
            logoView = itemView.findViewById(R.id.iv_logo);
            followButton = itemView.findViewById(R.id.btn_follow);
        }

        public void onItemClicked(TribeRankInfo rankInfo, View view) {
            if (rankInfo != null) {
                FollowLabelData followLabel = new FollowLabelData();
                followLabel.id = rankInfo.id;
                followLabel.followType = rankInfo.followType;
                // Only id and followType are filled in, and "tribe_fame" is passed as the third
                // argument to openFollowPage.
                AppHelper.openFollowPage(itemView.getContext(), followLabel, "tribe_fame");
            }
        }

        @Override
        public void onFollowClick(FollowButton v) {
            if (rankInfo != null) {
                // Captured so the result is stored on the item that was tapped, even if the holder
                // is rebound to another item before the callback arrives.
                final TribeRankInfo clickedInfo = rankInfo;
                FollowLabelData followLabel = new FollowLabelData();
                followLabel.id = rankInfo.id;
                followLabel.isFollowed = rankInfo.isFollowed;
                followLabel.name = rankInfo.nickname;
                followLabel.displayName = rankInfo.nickname;
                followLabel.logo = rankInfo.logo;
                followLabel.followType = rankInfo.followType;
                // The label mirrors the tapped item, including its current isFollowed, before it
                // is handed to FollowManager.
                FollowManager.getInstance().follow(followLabel, new FollowManager.FollowCallback() {
                    @Override
                    public void onFollowChanged(boolean followChanged) {
                        // The callback's boolean becomes the item's stored follow state. The
                        // button changes only if this holder still shows the same item, so a
                        // recycled row is left alone.
                        clickedInfo.isFollowed = followChanged;
                        if (rankInfo == clickedInfo) {
                            v.setFollowed(followChanged);
                        }
                    }

                    @Override
                    public void onError(@Nullable Throwable t) {
                        if (rankInfo == clickedInfo) {
                            // On failure the item is untouched and the button is set back to its
                            // stored isFollowed.
                            v.setFollowed(clickedInfo.isFollowed);
                        }
                    }
                });
            }
        }
    }
}
