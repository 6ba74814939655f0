/*
 * Shows a league table in a RecyclerView. Each Standings entry becomes one row inflated from the
 * standings layout, and StandingsHolder keeps that row's rank, logo, name and three stat views.
 * onCreateViewHolder builds the holder and onBindViewHolder fills it. The rank shown comes from
 * the row's place in the list, so the list must already be in table order.
 */
package com.fentedex.news.football.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.football.data.Standings;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.util.ImageUtil;
import app.support.StringConcat;

public class StandingsAdapter extends RecyclerView.Adapter {

    /**
     * The list the caller passed in, read directly by getItemCount and onBindViewHolder; the
     * adapter keeps the caller's reference rather than its own copy.
     */
    public List<Standings> items;


    public StandingsAdapter(List<Standings> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StandingsHolder standingsHolder = (StandingsHolder) holder;
        Standings standings = items.get(position);
        // the top three rows are highlighted
        if(position < 3) {
            standingsHolder.itemView.setBackgroundColor(standingsHolder.itemView.getResources().getColor(R.color.cyan));
        } else {
            // The white branch is needed because holders are recycled: a row that last showed
            // positions 0 to 2 would otherwise keep the cyan background.
            standingsHolder.itemView.setBackgroundColor(standingsHolder.itemView.getResources().getColor(R.color.white));
        }
        // Rank is position plus one, so index 0 shows 1; it is not read from the Standings data.
        standingsHolder.rank.setText(String.valueOf(position + 1));
        standingsHolder.name.setText(standings.getTeamName());
        standingsHolder.pl.setText(standings.getpL());
        standingsHolder.gd.setText(standings.getgD());
        standingsHolder.pts.setText(standings.getPts());
        // Loads the team logo, with the same default drawable passed for both of the last two
        // arguments.
        ImageUtil.loadViewImage(standingsHolder.logo, standings.getTeamLogo(), null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =
                StringConcat.inflate(parent, R.layout.item_football_standings_normal, parent, false);
        return new StandingsHolder(itemView);
    }

    public class StandingsHolder extends RecyclerView.ViewHolder {

        public TextView rank;

        public ImageView logo;

        public TextView name;

        public TextView pl;

        public TextView gd;

        public TextView pts;

        public StandingsHolder(@NonNull View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.tv_team_rank);
            logo = itemView.findViewById(R.id.iv_team_icon);
            name = itemView.findViewById(R.id.tv_team_name);
            pl = itemView.findViewById(R.id.tv_team_pl);
            gd = itemView.findViewById(R.id.tv_team_GD);
            pts = itemView.findViewById(R.id.tv_team_Pts);
        }
    }
}
