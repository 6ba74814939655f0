/*
 * Shows recommended podcasts as a single-type RecyclerView list over the list passed in, one row
 * per PodcastData. Each bind loads the logo, sets the name and a thousands-formatted view count,
 * stores the data as the row's tag and attaches a PodcastAuthorClickListener built from the holder
 * and the data.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.PodcastAuthorClickListener;
import app.support.StringConcat;
import app.util.ImageUtil;
import app.util2.TextFormatter;

import com.fentedex.news.data.PodcastData;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

public class RecommendPodcastAdapter extends RecyclerView.Adapter {

    /**
     * Held as passed, not copied; getItemCount reads its size directly, so it must not be null and
     * changes to it need the adapter notified.
     */
    public List<PodcastData> podcasts;

    public Activity activity;
    public RecommendPodcastAdapter(List<PodcastData> podcasts, Activity activity) {
        this.podcasts = podcasts;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout, so a constant type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        return podcasts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PodcastHolder baseHolder = (PodcastHolder) holder;
        PodcastData data = podcasts.get(position);
        baseHolder.itemView.setTag(data);
        ImageUtil.loadImage(baseHolder.logoView.getContext(), data.getLogo(), baseHolder.logoView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        baseHolder.nameView.setText(data.getName());
        baseHolder.viewNumView.setText(TextFormatter.formatThousandsInt(data.getViewNum()));
        // A new listener is built on each bind so it holds this position's data, not the data of
        // the row the holder showed before.
        baseHolder.itemView.setOnClickListener(new PodcastAuthorClickListener(baseHolder, data));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PodcastHolder(StringConcat.inflate(parent, R.layout.layout_recommend_podcast_item, parent, false));
    }

    public class PodcastHolder extends RecyclerView.ViewHolder {
        /**
         * Lets code holding only the holder reach the adapter that created it.
         */
        public final RecommendPodcastAdapter adapter = RecommendPodcastAdapter.this;
        public CircleImageView logoView;
        public TextView viewNumView;
        public TextView nameView;

        public PodcastHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.imageView);
            nameView = itemView.findViewById(R.id.title);
            viewNumView = itemView.findViewById(R.id.tvNum);
        }
    }
}
