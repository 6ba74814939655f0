/*
 * Shows one listening channel as an icon and a display name, and any other data type hides the
 * row. A tap opens the channel screen and reports the tap.
 */
package com.fentedex.news.listening.adapter.hodler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.listening.activity.ListenChannelActivity;
import com.transsnet.news.more.ngblog.R;

import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;
import listening.audio.ListeningChannel;

/**
 * Channel
 */
public class ListenChannelViewHolder extends ListenBaseViewHolder {

    public AppCompatImageView channelIcon;
    public TextView channelName;

    public ListenChannelViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initViews(View itemView) {
        channelIcon = itemView.findViewById(R.id.iv_channel_icon);
        channelName = itemView.findViewById(R.id.tv_chanel_name);
    }

    @Override
    public void bindData(BaseData data) {
        if (data instanceof ListeningChannel) {
            ListeningChannel listeningChannel = (ListeningChannel) data;

            // ic_follow_default serves as both the placeholder and the error drawable while the
            // icon loads.
            ImageUtil.loadImage(channelIcon.getContext(),
                    listeningChannel.iconUrl,
                    channelIcon,
                    R.drawable.ic_follow_default,
                    R.drawable.ic_follow_default);
            channelName.setText(listeningChannel.displayName);

            // Each bind sets a new listener that replaces the old one, so the captured
            // listeningChannel always matches the item currently shown.
            itemView.setOnClickListener(v -> {
                // The channel screen receives the internal name and the display name as separate
                // extras. The report likewise uses the name as item id and the display name as
                // title.
                activity.startActivity(new Intent(activity, ListenChannelActivity.class)
                        .putExtra("EXTRA_KEY_LISTEN_CHANNEL_NAME", listeningChannel.name)
                        .putExtra("EXTRA_KEY_LISTEN_CHANNEL_DISPLAY_NAME", listeningChannel.displayName));

                Report.Builder builder = new Report.Builder();
                builder.itemId = listeningChannel.name;
                builder.title = listeningChannel.displayName;
                builder.action = "button_click";
                builder.refer = "listen_news";
                NewsUtils.reportNewsEvent(builder.build());
            });
            // Visibility is set in both branches because a recycled itemView may still be hidden
            // from an earlier bind of another type.
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }
}
