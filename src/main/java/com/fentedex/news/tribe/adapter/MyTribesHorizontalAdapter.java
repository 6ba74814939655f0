/*
 * Shows a horizontal strip of the user's tribes from one MyTribesInfo, followed by an optional
 * "more" tile and a final "discover" tile. getItemCount and getItemViewType work out the slots
 * from the tribe list size and hasMoreTribes. Every slot uses the same item layout, and
 * onBindViewHolder first hides everything, then turns on the views its view type needs. Each bind
 * sets a click listener that calls a MyViewHolder handler, which starts an activity and, for
 * tribes and discover, sends a report event.
 */
package com.fentedex.news.tribe.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.tribe.MyTribesActivity;
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.tribe.data.MyTribesInfo;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.report.ReportBuilder;
import app.util2.TextFormatter;

public class MyTribesHorizontalAdapter extends RecyclerView.Adapter {
    public MyTribesInfo tribesInfo;
    /**
     * True when totalTribes exceeds getSize(), which adds the "more" tile; for example 8 and 5
     * give 3 > 0, so it is true, while equal values give false. It is set only in the constructor,
     * so reassigning tribesInfo later does not recompute it.
     */
    public boolean hasMoreTribes;

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_MORE = 2;
    private static final int TYPE_DISCOVER = 3;

    public MyTribesHorizontalAdapter(MyTribesInfo tribesInfo) {
        this.tribesInfo = tribesInfo;
        hasMoreTribes = tribesInfo.totalTribes - tribesInfo.getSize() > 0;
    }

    @Override
    public int getItemCount() {
        if (tribesInfo == null || tribesInfo.tribes == null || tribesInfo.tribes.size() == 0) {
            return 0;
        }
        // One extra slot holds the discover tile, and a second holds the more tile. Example: 5
        // tribes with hasMoreTribes true give 7 slots: 0–4 are tribes, 5 is more and 6 is
        // discover. An empty or missing list gives 0, so neither tile appears.
        return hasMoreTribes ? tribesInfo.tribes.size() + 2 : tribesInfo.tribes.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The trailing tiles are found by counting back from the end, so tribe positions map
        // straight onto list indexes starting at 0. Without hasMoreTribes only the last slot is
        // special.
        if (hasMoreTribes && position == getItemCount() - 2) {
            return TYPE_MORE;
        } else if (position == getItemCount() - 1) {
            return TYPE_DISCOVER;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves all three view types; the type only decides which of its child views
        // onBindViewHolder shows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_tribes_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        MyTribesInfo myTribesInfo = tribesInfo;
        // Holders are recycled between tribe, more and discover slots, so every bind clears the
        // views below before the chosen type switches its own views back on.
        int viewType = getItemViewType(position);

        // reset all views
        myHolder.picView.setImageResource(R.drawable.ic_follow_default);
        myHolder.logoView.setVisibility(View.GONE);
        myHolder.tribeIconView.setVisibility(View.GONE);
        myHolder.newPostView.setVisibility(View.GONE);
        myHolder.maskView.setVisibility(View.GONE);
        myHolder.nameView.setText("");
        myHolder.moreNumView.setText("");
        myHolder.tipView.setText("");

        // init views
        if (myTribesInfo == null || myTribesInfo.tribes == null || myTribesInfo.getSize() == 0) {
            return;
        }
        switch (viewType){
            case TYPE_DISCOVER: {
                // The discover tile gets a fixed picture, a logo overlay and tip text, and its
                // click reports this tile's position.
                myHolder.picView.setImageResource(R.drawable.shape_discover_tribes);
                myHolder.logoView.setVisibility(View.VISIBLE);
                myHolder.tipView.setText(R.string.discover_tribes);

                // item click
                myHolder.itemView.setOnClickListener(v -> myHolder.onDiscoverClicked(position, v));
            }
            break;

            case TYPE_MORE: {
                // Recomputed from the current data rather than read from hasMoreTribes. For 8
                // total and 5 held, the tile shows "+" followed by the formatted 3 over a visible
                // mask.
                int moreCount = myTribesInfo.totalTribes - myTribesInfo.getSize();
                if (moreCount > 0) {
                    myHolder.maskView.setVisibility(View.VISIBLE);
                    myHolder.moreNumView.setText(String.format("+%s", TextFormatter.formatThousandsInt(moreCount)));

                    // item click
                    myHolder.itemView.setOnClickListener(v -> myHolder.onMoreClicked(v));
                }
            }
            break;

            case TYPE_ITEM: {
                List<TribeInfo> tribes = myTribesInfo.tribes;
                // Guards the list index; for tribe slots the adapter position is the index into
                // tribes.
                if (position >= 0 && position < tribes.size()) {
                    TribeInfo info = tribes.get(position);
                    if (!TextUtils.isEmpty(info.logo)) {
                        ImageUtil.loadImage(
                                myHolder.itemView.getContext(),
                                info.logo,
                                myHolder.picView,
                                R.drawable.ic_follow_default,
                                R.drawable.ic_follow_default);
                    }
                    myHolder.nameView.setText(info.name);
                    myHolder.tribeIconView.setVisibility(View.VISIBLE);

                    if (info.getNewPost() > 0) {
                        int newPostNum = info.getNewPost();
                        // Counts of 1 to 9 show as digits and anything from 10 up shows "9+", so
                        // 12 becomes "9+".
                        myHolder.newPostView.setText(newPostNum < 10 ? String.valueOf(newPostNum) : "9+");
                        myHolder.newPostView.setVisibility(View.VISIBLE);
                    } else {
                        myHolder.newPostView.setVisibility(View.GONE);
                    }

                    // item click
                    myHolder.itemView.setOnClickListener(v -> myHolder.onTribeClicked(info, v));
                }
            }
            break;
        }

    }

    /**
     * Looks up every child of my_tribes_item, since each view type toggles a different subset of
     * them, and carries the click handlers that the adapter's listeners call.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView picView;
        public AppCompatImageView logoView;
        public AppCompatImageView tribeIconView;
        public TextView newPostView;
        public View maskView;
        public TextView nameView;
        public TextView moreNumView;
        public TextView tipView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_pic);
            logoView = itemView.findViewById(R.id.iv_logo);
            tribeIconView = itemView.findViewById(R.id.iv_tribe_icon);
            newPostView = itemView.findViewById(R.id.tv_new);
            maskView = itemView.findViewById(R.id.view_mask);
            nameView = itemView.findViewById(R.id.tv_name);
            moreNumView = itemView.findViewById(R.id.tv_more_num);
            tipView = itemView.findViewById(R.id.tv_tip);
        }

        public void onDiscoverClicked(int position, View view) {
            // go to discover tribe
            Intent intent = new Intent(itemView.getContext(), MainActivity.class);
            // The extras name a navigation item and channel for MainActivity; CLEAR_TOP finishes
            // any activities above an existing MainActivity in the task instead of stacking a new
            // screen on top of them.
            intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
            intent.putExtra("default_channel_item", "tribes");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itemView.getContext().startActivity(intent);

            // report
            ReportBuilder report = new ReportBuilder();
            report.action = "button_click";
            // Sent as a 1-based slot, so position 6 in the example above is reported as "7".
            report.actionParam = String.valueOf(position+1);
            report.refer = "discover_tribes";
            NewsUtils.reportNewsEvent(report.build());
        }

        /**
         * Opens the full list for the signed-in user's id from AccountHelper, and sends no report.
         */
        public void onMoreClicked(View parent) {
            // go to my tribes
            MyTribesActivity.start(itemView.getContext(), AccountHelper.getInstance().userId);
        }

        public void onTribeClicked(TribeInfo tribeInfo, View view) {
            // go to tribe detail
            TribeHomePageActivity.start(itemView.getContext(), tribeInfo.id);
            // Copies posts into lastPost on the shared TribeInfo and hides the badge at once, so
            // the change shows without a rebind.
            tribeInfo.lastPost = tribeInfo.posts;
            newPostView.setVisibility(View.GONE);

            // report
            ReportBuilder report = new ReportBuilder();
            report.itemId = tribeInfo.id;
            report.sourceType = "11";
            report.action = "open_tribe_page";
            report.refer = "feed_my_tribes";
            NewsUtils.reportNewsEvent(report.build());
        }

    }
}
