/*
 * Lists recommended labels as cells with an icon, a name and a compact listen count. Binding each
 * non-null label also sends an impression report, and tapping a cell opens that label's author
 * page and sends a click report. The list comes from the constructor and is never trimmed or
 * extended.
 */
package com.fentedex.news.listening.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageUtil;
import app.report.Report;
import app.identity.NewsUtils;
import app.identity.NewsUtils;
import app.util2.TextFormatter;

public class ListenHomeYouMayLikeAdapter extends RecyclerView.Adapter {

    public Activity activity;
    /**
     * Never null after construction, because a null argument becomes an empty list.
     */
    public List<FollowLabelData> labels;

    public ListenHomeYouMayLikeAdapter(Activity activity, List<FollowLabelData> labels) {
        this.activity = activity;
        if (labels != null){
            this.labels = labels;
        } else {
            this.labels = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        // One cell per label with no extra cells, so null entries still take a row and go through
        // the reset branch.
        return labels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        YouMayLikeItemViewHolder youMayLikeItemViewHolder = (YouMayLikeItemViewHolder) holder;
        FollowLabelData data = labels.get(position);
        if (data != null) {
            ImageUtil.loadImageWithTransform(youMayLikeItemViewHolder.icon.getContext(),
                    data.logo, youMayLikeItemViewHolder.icon,
                    R.drawable.ic_default , R.drawable.ic_default,
                    new CenterCrop(), new RoundedCorners(NewsUtils.dpToPx(youMayLikeItemViewHolder.itemView.getContext(), 4)));
            youMayLikeItemViewHolder.name.setText(data.getName());
            youMayLikeItemViewHolder.listenNum.setText(TextFormatter.formatCompactLong(data.viewNum));
            // The count text is always set, but its container is hidden when viewNum is zero or
            // negative; e.g. viewNum 0 hides the row and 1200 shows it.
            youMayLikeItemViewHolder.playNumContainer.setVisibility(data.viewNum <= 0 ? View.GONE : View.VISIBLE);
            youMayLikeItemViewHolder.itemView.setOnClickListener(view -> youMayLikeItemViewHolder.onItemClick(data, view));
            // track
            Report.Builder builder = new Report.Builder();
            // The impression is sent on every bind, so a cell that scrolls away and is bound again
            // reports again.
            builder.itemId = data.id;
            builder.title = data.name;
            builder.sourceType = "5";
            builder.action = "01";
            builder.refer = "listen_youmaylike";
            NewsUtils.reportNewsEvent(builder.build());
        } else {
            // A null entry clears the visible text and listener so a recycled holder shows nothing
            // stale.
            youMayLikeItemViewHolder.icon.setImageResource(R.drawable.ic_default);
            youMayLikeItemViewHolder.name.setText("");
            youMayLikeItemViewHolder.listenNum.setText("");
            youMayLikeItemViewHolder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_listening_recommend_author, parent, false);
        return new YouMayLikeItemViewHolder(itemView);
    }

    /**
     * An inner, non-static class, so its click handler can use the outer activity.
     */
    public class YouMayLikeItemViewHolder extends RecyclerView.ViewHolder{

        public AppCompatImageView icon;
        public TextView name;
        public TextView listenNum;
        public View playNumContainer;

        public YouMayLikeItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            listenNum = itemView.findViewById(R.id.tv_listen_num);
            playNumContainer = itemView.findViewById(R.id.container_play_num);
        }

        /**
         * The click report carries the same id, title, sourceType and refer as the impression, but
         * uses action "10" instead of "01".
         */
        public void onItemClick(FollowLabelData data, View view){
            PodcastAuthorActivity.start(activity, data.id);
            Report.Builder builder = new Report.Builder();
            builder.itemId = data.id;
            builder.title = data.name;
            builder.sourceType = "5";
            builder.action = "10";
            builder.refer = "listen_youmaylike";
            NewsUtils.reportNewsEvent(builder.build());
        }

    }
}
