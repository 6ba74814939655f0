/*
 * Shows a cup's standings as one mixed list of StandingsBeanWrapper entries, where each entry's
 * type field picks the row kind and its data field holds that row's object. getItemViewType passes
 * the type to onCreateViewHolder, which builds a match, team, title or empty row. onBindViewHolder
 * then casts data to Match or to a team bean according to the holder it receives. The list is held
 * by reference, so callers that change it must notify the adapter themselves.
 */
package com.fentedex.news.football.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.holder.MatchViewHolder;
import com.fentedex.news.football.data.FootballStandings;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.data.StandingsBeanWrapper;
import com.transsnet.news.more.ngblog.R;
import football.listeners.CupStandingsClickListener;
import app.support.StringConcat;

import java.util.List;

public class CupStandingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each wrapper's type must agree with its data, type 0 with a Match and type 1 with a team
     * bean, or the cast in onBindViewHolder throws ClassCastException.
     */
    public List<StandingsBeanWrapper> groups;

    public CupStandingsAdapter(List<StandingsBeanWrapper> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemViewType(int position) {
        return groups.get(position).type;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Title and empty rows match neither branch, so they show only what their layout inflates.
        if (holder instanceof MatchViewHolder) {
            MatchViewHolder matchHolder = (MatchViewHolder) holder;
            StandingsBeanWrapper wrapper = groups.get(position);
            matchHolder.bindMatch((Match) wrapper.data);
        } else if (holder instanceof TeamHolder) {
            TeamHolder teamHolder = (TeamHolder) holder;
            StandingsBeanWrapper wrapper = groups.get(position);
            teamHolder.bind((FootballStandings.CupBean.GroupBean.TeamsBean) wrapper.data);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is a match row, 1 a team row and 2 a title row; any other value, for example 5,
        // falls to the default empty row.
        switch (viewType) {
            case 0:
                return new MatchViewHolder(parent, "cup_standings");

            case 2:
                return new TitleHolder(StringConcat.inflate(parent, R.layout.item_stadings_title, parent, false));

            case 1:
                return new TeamHolder(StringConcat.inflate(parent, R.layout.item_stadings, parent, false));

            default:
                return new EmptyHolder(StringConcat.inflate(parent, R.layout.empty_item, parent, false));

        }
    }

    public abstract class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class EmptyHolder extends BaseHolder {

        public EmptyHolder(View view) {
            super(view);
        }
    }

    public class TitleHolder extends BaseHolder {

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the seven text views of a standings line once per inflated view, so each rebind
     * only sets text.
     */
    public class TeamHolder extends BaseHolder {

        public TextView teamNameView;
        public TextView playedView;
        public TextView winsView;
        public TextView drawsView;
        public TextView lossesView;
        public TextView goalDiffView;
        public TextView pointsView;

        public TeamHolder(@NonNull View itemView) {
            super(itemView);
            teamNameView = itemView.findViewById(R.id.name);
            playedView = itemView.findViewById(R.id.pl);
            winsView = itemView.findViewById(R.id.w);
            drawsView = itemView.findViewById(R.id.d);
            lossesView = itemView.findViewById(R.id.l);
            goalDiffView = itemView.findViewById(R.id.gd);
            pointsView = itemView.findViewById(R.id.pts);
        }

        /**
         * Fills the name, played, wins, draws, losses, goal difference and points from the bean.
         * It then sets a new CupStandingsClickListener, given this holder, on the name, which
         * replaces the listener left by the previous row the recycled view showed.
         */
        public void bind(FootballStandings.CupBean.GroupBean.TeamsBean bean) {
            teamNameView.setText(bean.getTeamName());
            playedView.setText(bean.getPL());
            winsView.setText(bean.getW());
            drawsView.setText(bean.getD());
            lossesView.setText(bean.getL());
            goalDiffView.setText(bean.getGD());
            pointsView.setText(bean.getPts());
            teamNameView.setOnClickListener(new CupStandingsClickListener(this));
        }
    }
}
