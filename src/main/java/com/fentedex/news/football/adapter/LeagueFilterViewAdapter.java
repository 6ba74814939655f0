/*
 * Shows league filters as a list of selectable labels. The label at selectedPosition is drawn
 * white on red, and the rest get a grey outline and dark text. Each label gets a
 * LeagueFilterClickListener holding this adapter and the row position. The highlight is read from
 * selectedPosition only at bind time, so after it changes the affected rows must be rebound before
 * the highlight moves.
 */
package com.fentedex.news.football.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.transsnet.news.more.ngblog.R;
import football.listeners.LeagueFilterClickListener;

import java.util.List;

public class LeagueFilterViewAdapter extends RecyclerView.Adapter {
    /**
     * Starts at 0, so the first label is highlighted before any click.
     */
    public int selectedPosition = 0;
    public Context context;
    public List<FollowLabelData> labels;
    public OnFilterSelectListener filterListener;

    public LeagueFilterViewAdapter(Context context, List<FollowLabelData> labels,
                                   OnFilterSelectListener filterListener) {
        this.context = context;
        this.labels = labels;
        this.filterListener = filterListener;
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds FilterHolder.
        FilterHolder filterHolder = (FilterHolder) holder;
        filterHolder.labelView.setText(labels.get(position).displayName);
        if (selectedPosition == position) {
            filterHolder.labelView.setBackgroundResource(R.drawable.bg_red_refresh_rect);
            filterHolder.labelView.setTextColor(Color.WHITE);
        } else {
            filterHolder.labelView.setBackgroundResource(R.drawable.bg_stroke_grey_16);
            filterHolder.labelView.setTextColor(context.getResources().getColor(R.color.dark));
        }
        // A new listener is set on every bind so the position it holds matches the row a recycled
        // view now shows.
        filterHolder.labelView.setOnClickListener(new LeagueFilterClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(context).inflate(R.layout.item_league_filter, parent, false);
        return new FilterHolder(holder);
    }

    public class FilterHolder extends RecyclerView.ViewHolder {

        public TextView labelView;

        public FilterHolder(View itemView) {
            super(itemView);
            // The cast requires the root of item_league_filter to be a TextView itself.
            labelView = (TextView) itemView;
        }
    }

    public interface OnFilterSelectListener {
        void onItemSelected(int position);
    }
}
