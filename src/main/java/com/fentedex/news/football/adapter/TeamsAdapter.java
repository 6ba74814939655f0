/*
 * Lists a competition's teams so the user can follow them. Each Competition.Team row shows a name,
 * a logo and a check view that is visible only when the team is followed. A full bind also
 * attaches a TeamFollowClickListener built from the holder and the team. The payload overload of
 * onBindViewHolder refreshes only the check view, so a change in follow state can be redrawn
 * without reloading the logo.
 */
package com.fentedex.news.football.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.Competition;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.util.ImageUtil;
import football.listeners.TeamFollowClickListener;
import app.support.StringConcat;

public class TeamsAdapter extends RecyclerView.Adapter {

    public OnTeamClickListener listener;

    public List<Competition.Team> teams;

    public interface OnTeamClickListener{
        public void onTeamClick(Competition.Team follow);
    }

    public TeamsAdapter(List<Competition.Team> teams, @NonNull OnTeamClickListener listener) {
        this.listener = listener;
        this.teams = teams;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return teams == null ? 0 : teams.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TeamHolder teamHolder = (TeamHolder) holder;
        Competition.Team team = teams.get(position);
        teamHolder.name.setText(team.getTeamName());
        ImageUtil.loadViewImage(teamHolder.logo, team.getTeamLogo(), null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        // GONE rather than INVISIBLE, so an unfollowed row leaves no space for the check view.
        teamHolder.selectBtn.setVisibility(team.isIsFollowed() ? View.VISIBLE : View.GONE);
        // A new listener is set on every full bind, so a recycled row never acts on the team it
        // showed before.
        teamHolder.itemView.setOnClickListener(new TeamFollowClickListener(teamHolder, team));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = StringConcat.inflate(parent, R.layout.item_select_team, parent, false);
        return new TeamHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        TeamHolder teamHolder = (TeamHolder) holder;
        // An empty payload list means a full rebind, and the base class then calls the
        // two-argument onBindViewHolder. Any non-empty payload takes the partial path, whatever it
        // holds, and keeps the name, logo and click listener from the last full bind.
        if(payloads.isEmpty()) {
            super.onBindViewHolder(teamHolder, position, payloads);
        } else {
            // partial update: only the follow state changed
            Competition.Team team = teams.get(position);
            teamHolder.selectBtn.setVisibility(team.isIsFollowed()? View.VISIBLE : View.GONE);
        }
    }

    public class TeamHolder extends RecyclerView.ViewHolder{

        /**
         * Gives code that holds only a TeamHolder a reference to the adapter that created it.
         */
        public final TeamsAdapter adapter = TeamsAdapter.this;

        public CircleImageView logo;

        public TextView name;

        public AppCompatImageView selectBtn;

        public TeamHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            name = itemView.findViewById(R.id.name);
            selectBtn = itemView.findViewById(R.id.select_btn);
        }
    }
}
