/*
 * Lists listening channels as icon-and-name rows in a RecyclerView. Tapping a row opens
 * ListenChannelActivity for that channel and reports a click event. The adapter reads the public
 * channels list as it stands, so whoever fills the list must also call a notify method. Every row
 * uses the same layout and a single view type.
 */
package com.fentedex.news.listening;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.holder.BaseSimpleViewHolder;
import com.fentedex.news.listening.activity.ListenChannelActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageUtil;
import listening.audio.ListeningChannel;
import app.report.Report;
import app.identity.NewsUtils;

public class ListeningChannelAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public Fragment fragment;

    /**
     * Backing data for the rows; it starts empty, so the list shows no rows until it is filled
     * from outside.
     */
    public List<ListeningChannel> channels = new ArrayList<>();

    public ListeningChannelAdapter(Fragment fragment, Activity activity, String path) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns a ChannelViewHolder, so this cast always holds.
        BaseSimpleViewHolder vh = (BaseSimpleViewHolder) holder;
        vh.bindData(position, channels.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(activity,  fragment, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_listening_channel, parent, false));
    }

    public static class ChannelViewHolder extends BaseSimpleViewHolder {

        public ImageView icon;
        public TextView nameView;

        public ChannelViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
            super(activity, fragment, itemView);
        }

        @Override
        public void initView(@NonNull View itemView) {
            icon = itemView.findViewById(R.id.listening_channel_icon_view);
            nameView = itemView.findViewById(R.id.listening_channel_name_view);
        }

        @Override
        public void bindData(final int position, Object data) {
            ListeningChannel channel = (ListeningChannel) data;
            // A null entry skips binding, and the click handler below does nothing for it.
            if (channel != null) {
                String iconUrl = channel.iconUrl;
                ImageUtil.loadImage(icon.getContext(), iconUrl, icon, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                nameView.setText(channel.displayName);
            }
            // The listener is replaced on every bind, so it always captures the channel for the
            // current position.
            itemView.setOnClickListener(view -> {

                if (channel != null) {
                    // Passes the channel's name and display name as extras, then reports a
                    // button_click event whose refer is listen_list_ plus the name; a channel
                    // named news gives listen_list_news.
                    activity.startActivity(new Intent(activity, ListenChannelActivity.class).putExtra(
                            "EXTRA_KEY_LISTEN_CHANNEL_NAME", channel.name
                    ).putExtra("EXTRA_KEY_LISTEN_CHANNEL_DISPLAY_NAME", channel.displayName));

                    Report.Builder builder = new Report.Builder();
                    builder.action = "button_click";
                    builder.refer = "listen_list_" + channel.name;
                    NewsUtils.reportNewsEvent(builder.build());
                }
            });
        }
    }
}
