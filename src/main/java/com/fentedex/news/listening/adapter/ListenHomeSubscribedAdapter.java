/*
 * Shows the user's subscribed labels as icon-and-name cells and adds a trailing "view all" cell
 * when there are more than five. Each bound label is compared with FollowLabelCache by id, and a
 * red circle marks labels updated since the cached copy. Tapping a label opens its author page;
 * tapping "view all" opens the category screen. Every tap also sends a report event.
 */
package com.fentedex.news.listening.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.listening.activity.PodCastCategoryActivity;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.FollowLabelCache;
import app.util.ImageUtil;
import app.report.Report;
import app.identity.NewsUtils;
import app.identity.NewsUtils;

public class ListenHomeSubscribedAdapter extends RecyclerView.Adapter {

    public Activity activity;
    /**
     * Never null after construction, because a null argument is replaced with an empty list.
     */
    public List<FollowLabelData> labels;

    public ListenHomeSubscribedAdapter(Activity activity, List<FollowLabelData> labels) {
        this.activity = activity;
        if (labels != null){
            this.labels = labels;
        } else {
            this.labels = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        // Every label is shown, plus one extra cell only above five; e.g. 6 labels give 7 rows
        // (positions 0–5 are labels, 6 is "view all"), while 5 labels give exactly 5 rows.
        return labels.size() > 5 ? labels.size() + 1 : labels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubscribedItemViewHolder subscribedItemViewHolder = (SubscribedItemViewHolder) holder;
        // This equality can only be true when the extra cell exists, since without it positions
        // stop at size - 1.
        if (position == labels.size()){
            subscribedItemViewHolder.name.setText(subscribedItemViewHolder.itemView.getContext().getString(R.string.view_all));
            subscribedItemViewHolder.icon.setImageResource(R.drawable.ic_view_all);
            // The background is cleared because holders are recycled, and one that last showed a
            // red circle would otherwise keep it.
            subscribedItemViewHolder.container.setBackgroundResource(0);
            // The listener is reassigned on every bind so a recycled holder cannot keep a previous
            // label's click action.
            subscribedItemViewHolder.itemView.setOnClickListener(view -> subscribedItemViewHolder.onViewAllClick(view));
        } else {
            FollowLabelData data = labels.get(position);
            if (data != null) {
                ImageUtil.loadImageWithTransform(subscribedItemViewHolder.icon.getContext(),
                        data.logo, subscribedItemViewHolder.icon,
                        R.drawable.ic_default , R.drawable.ic_default,
                        new CenterCrop(), new RoundedCorners(NewsUtils.dpToPx(subscribedItemViewHolder.itemView.getContext(), 4)));
                subscribedItemViewHolder.name.setText(data.getName());
                subscribedItemViewHolder.itemView.setOnClickListener(view -> subscribedItemViewHolder.onItemClick(data, view));
                // red circle when the label was updated after the cached copy
                boolean isRed = false;
                // Only the first cached entry with the same id counts, and the label turns red
                // only if its lastUpdateTime is strictly newer; e.g. cached 100, current 120 gives
                // red, equal times do not, and a label missing from the cache stays plain.
                List<FollowLabelData> cachedLabels = FollowLabelCache.getFollowCache();
                if (cachedLabels != null) {
                    for (FollowLabelData cached : cachedLabels) {
                        if (TextUtils.equals(cached.id, data.id)) {
                            isRed = data.lastUpdateTime > cached.lastUpdateTime;
                            break;
                        }
                    }
                }
                subscribedItemViewHolder.container.setBackgroundResource(isRed ? R.drawable.shape_circle_red : 0);
            } else {
                // A null entry resets icon, text, listener and background so no stale label shows
                // through a recycled holder.
                subscribedItemViewHolder.icon.setImageResource(R.drawable.ic_default);
                subscribedItemViewHolder.name.setText("");
                subscribedItemViewHolder.itemView.setOnClickListener(null);
                subscribedItemViewHolder.container.setBackgroundResource(0);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_listening_subscribed, parent, false);
        return new SubscribedItemViewHolder(itemView);
    }

    /**
     * An inner, non-static class, so its click handlers can reach the outer activity.
     */
    public class SubscribedItemViewHolder extends RecyclerView.ViewHolder{

        public FrameLayout container;
        public AppCompatImageView icon;
        public TextView name;

        public SubscribedItemViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.containerView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
        }

        /**
         * Opens the category screen with is_pod_cast set to false, then reports the click as a
         * "button_click" event.
         */
        public void onViewAllClick(View view){
            Intent intent = new Intent(activity, PodCastCategoryActivity.class);
            intent.putExtra("is_pod_cast", false);
            activity.startActivity(intent);
            Report.Builder builder = new Report.Builder();
            builder.action = "button_click";
            builder.refer = "listen_sub_viewall";
            NewsUtils.reportNewsEvent(builder.build());
        }

        /**
         * Opens the author page for the label's id, then reports the tap under refer "listen_sub".
         */
        public void onItemClick(FollowLabelData data, View view){
            PodcastAuthorActivity.start(activity, data.id);
            Report.Builder builder = new Report.Builder();
            builder.itemId = data.id;
            builder.sourceType = "5";
            builder.action = "10";
            builder.refer = "listen_sub";
            NewsUtils.reportNewsEvent(builder.build());
        }

    }

}
