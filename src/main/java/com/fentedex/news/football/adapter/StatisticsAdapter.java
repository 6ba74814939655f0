/*
 * Lists match statistics as rows that compare a home value with an away value. Each
 * StatisticsBean.Statistics item is inflated into an item_statistics row, and
 * StatisticsHolder.bind writes both numbers, the statistic's name and the fill of two
 * ProgressbarViews. onBindViewHolder only looks up the item and hands it to bind, so all per-row
 * logic lives in the holder.
 */
package com.fentedex.news.football.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.football.data.StatisticsBean;
import com.fentedex.news.football.widget.ProgressbarView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.support.StringConcat;

public class StatisticsAdapter  extends RecyclerView.Adapter {

    public List<StatisticsBean.Statistics> items;

    public StatisticsAdapter(List<StatisticsBean.Statistics> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows and onBindViewHolder
        // never reads the list.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StatisticsHolder statisticsHolder = (StatisticsHolder) holder;
        StatisticsBean.Statistics statistics = items.get(position);
        statisticsHolder.bind(statistics);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = StringConcat.inflate(parent, R.layout.item_statistics, parent, false);
        return new StatisticsHolder(itemView);
    }

    public class StatisticsHolder extends RecyclerView.ViewHolder{

        public TextView homeValue;

        public ProgressbarView homeBar;

        public TextView name;

        public ProgressbarView awayBar;

        public TextView awayValue;

        public StatisticsHolder(View itemView) {
            super(itemView);
            homeValue = itemView.findViewById(R.id.homeValue);
            homeBar = itemView.findViewById(R.id.homeBar);
            name = itemView.findViewById(R.id.name);
            awayBar = itemView.findViewById(R.id.awayBar);
            awayValue = itemView.findViewById(R.id.awayValue);
        }

        public void bind(StatisticsBean.Statistics item) {
            int home = item.getHomeTeamValue();
            homeValue.setText(String.valueOf(home));
            int away = item.getAwayTeamValue();
            awayValue.setText(String.valueOf(away));
            // Summing into a float makes the later divisions floating-point, so each bar gets its
            // share of the total rather than an integer quotient. For home 6 and away 4, total is
            // 10.0 and the bars get 0.6 and 0.4.
            float total = home + away;

            name.setText(item.getName());
            homeBar.setDirection(355);
            awayBar.setDirection(904);

            homeBar.setProgress(home / total);
            awayBar.setProgress(away / total);
        }
    }
}
