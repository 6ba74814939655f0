/*
 * Renders one channel row with up to three podcast authors in fixed slots, and routes taps to
 * either the channel's category page or an author page. initViews gathers each slot's views into
 * parallel lists, so index i in every list is the same slot. bindData resets all slots, fills
 * slots 0 to 2 from the follows list and keeps the bound ChannelAuthors in a field that onClick
 * and clickFollow read later. Each filled slot sends an impression report while binding. Each
 * author tap sends a click report with the same entity, title and channel fields.
 */
package com.fentedex.news.listening.adapter.hodler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.listening.activity.PodCastCategoryActivity;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.fentedex.news.listening.data.ChannelAuthors;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;
import app.offline.select.AppUtils;
import app.util2.TextFormatter;

/**
 * Shows a channel's first three podcast authors
 */
public class ChannelAuthorsViewHolder extends ListenBaseViewHolder implements View.OnClickListener {
    public TextView titleView;
    public View headerView;

    /**
     * These five lists are parallel: index 0, 1 and 2 each hold the views of one slot, which is
     * why bindData and clickFollow can share a single index.
     */
    public List<AppCompatImageView> imageViews;
    public List<TextView> titleViews;
    public List<TextView> listenNumViews;
    public List<ViewGroup> infoViews;
    public List<View> viewNumContainers;

    /**
     * The last bound item. It is null until bindData receives a ChannelAuthors, and onClick
     * returns early while it is null. When bindData gets another data type, this field keeps its
     * earlier value.
     */
    public ChannelAuthors channelAuthors;

    public ChannelAuthorsViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initViews(View itemView) {
        imageViews = new ArrayList<>();
        titleViews = new ArrayList<>();
        listenNumViews = new ArrayList<>();
        infoViews = new ArrayList<>();
        viewNumContainers = new ArrayList<>();
        titleView = itemView.findViewById(R.id.tv_title);
        headerView = itemView.findViewById(R.id.view_header);
        // The order of the adds fixes the slot order. image_1, tv_title1 and the other first views
        // must land at index 0 so that the ids mapped in onClick reach the matching author.
        imageViews.add(itemView.findViewById(R.id.image_1));
        imageViews.add(itemView.findViewById(R.id.image_2));
        imageViews.add(itemView.findViewById(R.id.image_3));
        titleViews.add(itemView.findViewById(R.id.tv_title1));
        titleViews.add(itemView.findViewById(R.id.tv_title2));
        titleViews.add(itemView.findViewById(R.id.tv_title3));
        listenNumViews.add(itemView.findViewById(R.id.tv_listen_num1));
        listenNumViews.add(itemView.findViewById(R.id.tv_listen_num2));
        listenNumViews.add(itemView.findViewById(R.id.tv_listen_num3));
        infoViews.add(itemView.findViewById(R.id.info_1));
        infoViews.add(itemView.findViewById(R.id.info_2));
        infoViews.add(itemView.findViewById(R.id.info_3));
        viewNumContainers.add(itemView.findViewById(R.id.view_num_container1));
        viewNumContainers.add(itemView.findViewById(R.id.view_num_container2));
        viewNumContainers.add(itemView.findViewById(R.id.view_num_container3));
        // Taps on the header, the three images and the three info groups all arrive at onClick,
        // which tells them apart by view id.
        headerView.setOnClickListener(this);
        for (AppCompatImageView imageView : imageViews) {
            imageView.setOnClickListener(this);
        }
        for (ViewGroup infoView : infoViews) {
            infoView.setOnClickListener(this);
        }
    }

    /**
     * Opens the author page for slot pos and reports the tap. It does nothing when no item is
     * bound, when follows is null, when pos is past the end or when the entry is null. For
     * example, with two follows, clickFollow(2) is ignored.
     */
    public final void clickFollow(int pos) {
        if (channelAuthors != null
                && channelAuthors.follows != null
                && pos < channelAuthors.follows.size()) {
            FollowLabelData followLabelData = channelAuthors.follows.get(pos);
            if (followLabelData != null) {
                PodcastAuthorActivity.start(activity, followLabelData.id);
                Report.Builder builder = new Report.Builder();
                builder.entityId = followLabelData.id;
                builder.title = followLabelData.name;
                builder.itemId = channelAuthors.channelId;
                // position and refer are the same fixed strings as in the impression report in
                // bindData; only action differs between a tap and an impression.
                builder.position = "5";
                builder.action = "10";
                builder.refer = "listen_podcast";
                NewsUtils.reportNewsEvent(builder.build());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (channelAuthors == null) {
            return;
        }
        switch (v.getId()) {
            // A header tap opens the category list for this channel with its id and name as
            // extras, then reports the channel id as both item and entity.
            case R.id.view_header: {
                Intent intent = new Intent(activity, PodCastCategoryActivity.class);
                intent.putExtra("is_pod_cast", true);
                intent.putExtra("channel_id", channelAuthors.channelId);
                intent.putExtra("channel_name", channelAuthors.channelName);
                activity.startActivity(intent);

                Report.Builder builder = new Report.Builder();
                builder.title = channelAuthors.channelName;
                builder.itemId = builder.entityId = channelAuthors.channelId;
                builder.action = "button_click";
                builder.refer = "listen_podcast_more";
                NewsUtils.reportNewsEvent(builder.build());
                break;
            }
            // The image and the info group of a slot lead to the same author index.
            case R.id.image_1:
            case R.id.info_1:
                clickFollow(0);
                break;
            case R.id.image_2:
            case R.id.info_2:
                clickFollow(1);
                break;
            case R.id.image_3:
            case R.id.info_3:
                clickFollow(2);
                break;
        }
    }

    @Override
    public void bindData(BaseData data) {
        // Every slot is cleared first because holders are recycled. Without this, a channel with
        // one author would still show the second and third authors of the item bound before it.
        titleView.setText("");
        for (AppCompatImageView imageView : imageViews) {
            imageView.setImageDrawable(null);
        }
        for (TextView titleView : titleViews) {
            titleView.setText("");
        }
        for (TextView listenNumView : listenNumViews) {
            listenNumView.setText("");
        }
        for (ViewGroup infoView : infoViews) {
            // INVISIBLE keeps the empty slot's space in the layout, unlike GONE.
            infoView.setVisibility(View.INVISIBLE);
        }
        if (data instanceof ChannelAuthors) {
            channelAuthors = (ChannelAuthors) data;
            itemView.setVisibility(View.VISIBLE);
            titleView.setText(channelAuthors.channelName);
            if (channelAuthors.follows != null) {
                // Only the first three entries are shown. With five follows, entries 0 to 2 fill
                // the slots and entries 3 and 4 are skipped.
                for (int i = 0; i < channelAuthors.follows.size(); i++) {
                    if (i >= 3) {
                        break;
                    }
                    FollowLabelData followLabelData = channelAuthors.follows.get(i);
                    if (followLabelData != null) {
                        // The logo is center-cropped and its corners are rounded by 4 dp converted
                        // to pixels; ic_default serves as both the placeholder and the error
                        // image.
                        ImageUtil.loadImageWithTransform(itemView.getContext(), followLabelData.logo, imageViews.get(i), R.drawable.ic_default, R.drawable.ic_default, new CenterCrop(), new RoundedCorners(AppUtils.dpToPxInt(itemView.getContext(), 4)));
                        titleViews.get(i).setText(followLabelData.getName());
                        // viewNum is shown in compact form. Its container is hidden when viewNum
                        // is zero or negative, so such an author shows only a name.
                        listenNumViews.get(i).setText(TextFormatter.formatCompactLong(followLabelData.viewNum));
                        viewNumContainers.get(i).setVisibility(followLabelData.viewNum > 0 ? View.VISIBLE : View.GONE);
                        infoViews.get(i).setVisibility(View.VISIBLE);

                        // The impression report is sent on every bind, so a slot that scrolls back
                        // into view reports again.
                        Report.Builder builder = new Report.Builder();
                        builder.entityId = followLabelData.id;
                        builder.title = followLabelData.name;
                        builder.itemId = channelAuthors.channelId;
                        builder.position = "5";
                        builder.action = "01";
                        builder.refer = "listen_podcast";
                        NewsUtils.reportNewsEvent(builder.build());

                    } else {
                        // A null entry leaves the slot with the default image, empty text and a
                        // hidden info group, and sends no report.
                        imageViews.get(i).setImageResource(R.drawable.ic_default);
                        titleViews.get(i).setText("");
                        listenNumViews.get(i).setText("");
                        infoViews.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // Any other data type hides the whole row.
            itemView.setVisibility(View.GONE);
        }
    }
}
