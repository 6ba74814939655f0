/*
 * Shows a horizontal list of tribe cards and, after them, one extra "discover" card. The adapter
 * binds each position by first resetting the recycled views. It then shows the discover panel for
 * the last slot, or fills in one tribe's logo, background, counts and join state. Each view holder
 * keeps the listener and channel it was created with and handles its own clicks. Discover, tribe
 * and join clicks each send a report event and may open a screen, and opening a tribe also
 * notifies the OnTribeActionListener when one is set.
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
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.widget.FollowButton;
import com.bumptech.glide.Glide;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.report.Report;
import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.util2.TextFormatter;
import app.tribe.TribeJoinManager;
import app.tribe.image.TribeLogoTarget;

public class TribesForYouAdapter extends RecyclerView.Adapter {

    public List<TribeInfo> tribes;
    public OnTribeActionListener listener;
    public String channel;

    public TribesForYouAdapter(List<TribeInfo> tribes, OnTribeActionListener listener, String channel) {
        this.tribes = tribes;
        this.listener = listener;
        this.channel = channel;
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives 0, so the discover card never appears alone. Otherwise one
        // extra slot is added: with 3 tribes the count is 4, positions 0 to 2 are tribes and
        // position 3 is discover.
        if (tribes == null || tribes.size() == 0) {
            return 0;
        }
        // discover
        return tribes.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;

        // Holders are recycled, so every view goes back to its default before binding. Without
        // this, the previous tribe's logo, text or background would remain, and the early returns
        // below rely on these defaults.
        viewHolder.colorView.setBackgroundColor(AppContext.context.getResources().getColor(R.color.tribe_bg_color_default));
        viewHolder.logoView.setImageResource(R.drawable.ic_follow_default);
        viewHolder.nameView.setText("");
        viewHolder.membersView.setText("");
        viewHolder.postsView.setText("");
        viewHolder.backgroundView.setVisibility(View.GONE);
        viewHolder.discoverContainer.setVisibility(View.GONE);

        // Invalid data
        if (tribes == null || tribes.size() == 0 || position < 0 || position >= tribes.size() + 1) {
            return;
        }

        // The discover slot is the index equal to the list size, which is always the last
        // position.
        boolean isDiscover = position == tribes.size();
        if (isDiscover) {
            viewHolder.tribeContainer.setVisibility(View.GONE);
            viewHolder.discoverContainer.setVisibility(View.VISIBLE);
            // The lambda captures the position being bound, which onDiscoverClick reports as a
            // 1-based value.
            viewHolder.itemView.setOnClickListener(v -> {
                viewHolder.onDiscoverClick(position, v);
            });
        }
        else {
            viewHolder.tribeContainer.setVisibility(View.VISIBLE);
            viewHolder.discoverContainer.setVisibility(View.GONE);

            TribeInfo tribe = tribes.get(position);
            // For a null entry, the click and follow listeners are cleared so a recycled holder
            // cannot act on the tribe it showed before. The card stays visible with its reset,
            // blank content.
            if (tribe == null) {
                viewHolder.itemView.setOnClickListener(null);
                viewHolder.followButton.setFollowListener(null);
                viewHolder.followButton.setFollowed(false);
                return;
            }

            //Report
            Report.Builder builder = new Report.Builder();
            // The channel comes from the holder, which copied it when it was created. This event
            // is sent on every bind, including rebinds caused by notifyItemChanged.
            builder.channelId = viewHolder.channel;
            builder.itemId = tribe.id;
            builder.sourceType = "11";
            builder.action = "01";
            builder.refer = "tribes_for_you";
            NewsUtils.reportNewsEvent(builder.build());

            if (!TextUtils.isEmpty(tribe.logo)) {
                // Both views are tagged with the logo URL before the asynchronous load starts, so
                // the tags hold the URL of the most recent bind.
                viewHolder.logoView.setTag(tribe.logo);
                viewHolder.colorView.setTag(tribe.logo);
                Glide.with(viewHolder.itemView.getContext()).asBitmap().load(tribe.logo).into(new TribeLogoTarget(viewHolder, tribe));
            }

            // The background is shown only when a URL exists; otherwise it stays GONE from the
            // reset. The same drawable serves as both placeholder and error image.
            if (!TextUtils.isEmpty(tribe.background)) {
                viewHolder.backgroundView.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(viewHolder.itemView.getContext(), tribe.background, viewHolder.backgroundView, R.drawable.shape_bg_tribe_default, R.drawable.shape_bg_tribe_default);
            }
            viewHolder.nameView.setText(tribe.name);

            // The member line appears only at 10 members or more. For example, 9 members hides it,
            // while 10 shows it through formatThousandsInt.
            if (tribe.members >= 10) {
                viewHolder.membersView.setText(AppContext.context.getString(R.string.x_members, TextFormatter.formatThousandsInt(tribe.members)));
                viewHolder.membersView.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.membersView.setText("");
                viewHolder.membersView.setVisibility(View.GONE);
            }

            // The post count is always shown, even when it is 0.
            viewHolder.postsView.setText(AppContext.context.getString(R.string.n_posts, TextFormatter.formatCompactCount(tribe.posts)));
            viewHolder.followButton.setFollowed(tribe.isJoined);
            // The click passes the button itself, so onFollowClick can read its current followed
            // state.
            viewHolder.followButton.setFollowListener(button -> {
                viewHolder.onFollowClick(tribe, button);
            });

            viewHolder.itemView.setOnClickListener(v -> {
                viewHolder.onTribeClick(tribe, v);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each holder receives the adapter's listener and channel at creation. Reassigning those
        // adapter fields later does not reach holders that already exist.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tribes_for_you_item, viewGroup, false), listener, channel);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView logoView;
        public AppCompatImageView backgroundView;
        public TextView nameView;
        public TextView membersView;
        public TextView postsView;
        public FollowButton followButton;
        public ViewGroup tribeContainer;
        public ViewGroup discoverContainer;
        public View colorView;

        public OnTribeActionListener listener;
        public String channel;

        public MyViewHolder(@NonNull View itemView, OnTribeActionListener listener, String channel) {
            super(itemView);
            this.listener = listener;
            this.channel = channel;
            colorView = itemView.findViewById(R.id.view_color);
            logoView = itemView.findViewById(R.id.iv_logo);
            backgroundView = itemView.findViewById(R.id.iv_bg);
            nameView = itemView.findViewById(R.id.tv_name);
            membersView = itemView.findViewById(R.id.tv_members);
            postsView = itemView.findViewById(R.id.tv_posts);
            followButton = itemView.findViewById(R.id.followButton);
            tribeContainer = itemView.findViewById(R.id.tribe_container);
            discoverContainer = itemView.findViewById(R.id.discover_container);

            // The button labels are set once per holder and use the join/joined strings instead of
            // the button's own text.
            String joinedText = AppContext.context.getString(R.string.joined);
            String joinText = AppContext.context.getString(R.string.join);
            followButton.followingText = joinedText;
            followButton.followText = joinText;
        }

        /**
         * Opens MainActivity on navigation item 1 with the "tribes" channel and
         * FLAG_ACTIVITY_CLEAR_TOP. The report's actionParam is position + 1, so with 3 tribes the
         * discover card at position 3 reports "4".
         */
        public void onDiscoverClick(int position, View v) {
            Intent intent = new Intent(itemView.getContext(), MainActivity.class);
            intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
            intent.putExtra("default_channel_item", "tribes");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itemView.getContext().startActivity(intent);

            Report.Builder builder = new Report.Builder();
            builder.action = "button_click";
            builder.actionParam = String.valueOf(position + 1);
            builder.refer = "discover_tribes";
            NewsUtils.reportNewsEvent(builder.build());
        }

        public void onTribeClick(TribeInfo tribe, View v) {
            openTribe(tribe);
        }

        /**
         * Sends two events around starting the tribe page: a click event carrying the channel,
         * then an open_tribe_page event without one. Only after both does it notify the listener.
         */
        public final void openTribe(TribeInfo tribe) {
            Report.Builder builder = new Report.Builder();
            builder.channelId = channel;
            builder.itemId = tribe.id;
            builder.sourceType = "11";
            builder.action = "10";
            builder.refer = "tribes_for_you";
            NewsUtils.reportNewsEvent(builder.build());

            TribeHomePageActivity.start(itemView.getContext(), tribe.id);

            //report open_tribe_page event
            Report.Builder openTribeBuilder = new Report.Builder();
            openTribeBuilder.itemId = tribe.id;
            openTribeBuilder.sourceType = "11";
            openTribeBuilder.action = "open_tribe_page";
            openTribeBuilder.refer = "tribes_for_you";
            NewsUtils.reportNewsEvent(openTribeBuilder.build());

            if (listener!=null) {
                listener.onTribeOpened();
            }
        }

        /**
         * If the tribe is not joined, it calls toggleJoin with no callback and reports "join",
         * without changing the button here. If it is already joined, the tap keeps the button
         * followed and opens the tribe instead.
         */
        public void onFollowClick(TribeInfo tribe, FollowButton v) {
            if (!v.followed) {
                TribeJoinManager.getInstance().toggleJoin(tribe, null);

                Report.Builder builder = new Report.Builder();
                builder.channelId = channel;
                builder.itemId = tribe.id;
                builder.sourceType = "11";
                builder.action = "join";
                builder.refer = "tribes_for_you";
                NewsUtils.reportNewsEvent(builder.build());
            }
            else {
                v.setFollowed(true);
                openTribe(tribe);
            }
        }
    }

    /**
     * Called from openTribe after a tribe page has been started and reported.
     */
    public interface OnTribeActionListener {
        void onTribeOpened();
    }
}
